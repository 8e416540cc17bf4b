/*
 * Holds one shared ad layout reference; it stays null until other code assigns it.
 */
package com.zaldaren.gravity;

import com.zaldaren.adhandler.AdHandlerLayout;

public class AdBanner{
	
	public static AdHandlerLayout adLayout = null;
	
}

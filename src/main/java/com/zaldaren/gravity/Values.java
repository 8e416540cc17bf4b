package com.zaldaren.gravity;

/**
 * Values shared between screens.
 */
public class Values {
	/**
	 * True while LoadingScreen's loader runs, so a second one is not started.
	 */
	public static boolean startLoading = false;
}

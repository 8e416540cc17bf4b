/*
 * Stand-in for the ad service's banner view: it shows the default banner picture and nothing
 * else, and fetches no ads. The real ad handler is an outside service and is not part of this
 * project.
 */
package com.zaldaren.adhandler;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AdHandlerLayout extends ImageView {

	public AdHandlerLayout(Context context, String appId, int width, int height,
			String backgroundColor, String textColor, int defaultBanner) {
		super(context);
		setImageResource(defaultBanner);
	}

	/**
	 * Takes the banner off the screen it was shown on.
	 */
	public void killAdHandler() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}

package com.zaldaren.gravity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaren.gravity.activities.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The program's start: MainMenuScreen in its host, Robolectric. The host's part is only to make
 * media playable (MediaPlayer.create gives nothing until media is registered); then the activity
 * is created and resumed, and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuStart {

	@Test
	public void start() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		MainMenuScreen menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
		System.out.println("Screen " + GravityView.mWidth + "x" + GravityView.mHeight + ", music playing: "
				+ MainMenuScreen.music.isPlaying() + ", sound on: " + MainMenuScreen.soundOn);
		print(menu.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
		String shows = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
				: view instanceof ImageView && ((ImageView) view).getDrawable() != null ? " (picture)" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + shows
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}

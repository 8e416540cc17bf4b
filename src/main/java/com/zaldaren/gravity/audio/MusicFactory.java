package com.zaldaren.gravity.audio;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicFactory {

	/**
	 * Creates a prepared MediaPlayer for a raw resource and registers the new Music with the
	 * manager.
	 */
	public static Music createMusicFromResource(final MusicManager pMusicManager,
			final Context pContext, final int pMusicResID) {
		final Music music = new Music(pMusicManager, MediaPlayer.create(pContext, pMusicResID));
		pMusicManager.add(music);
		return music;
	}
}

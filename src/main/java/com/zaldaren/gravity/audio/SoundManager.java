package com.zaldaren.gravity.audio;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Holds the SoundPool that all game effects are loaded into.
 */
public class SoundManager extends BaseAudioManager<Sound> {

	private static final int MAX_SIMULTANEOUS_STREAMS = 8;

	private final SoundPool mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS,
			AudioManager.STREAM_MUSIC, 0);

	SoundPool getSoundPool() {
		return mSoundPool;
	}

	@Override
	public void releaseAll() {
		super.releaseAll();
		mSoundPool.release();
	}
}

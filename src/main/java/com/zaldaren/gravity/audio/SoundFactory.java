package com.zaldaren.gravity.audio;

import android.content.Context;

public class SoundFactory {

	/**
	 * Loads a raw resource into the manager's SoundPool and registers the new Sound with it.
	 */
	public static Sound createSoundFromResource(final SoundManager pSoundManager,
			final Context pContext, final int pSoundResID) {
		final int soundID = pSoundManager.getSoundPool().load(pContext, pSoundResID, 1);
		final Sound sound = new Sound(pSoundManager, soundID);
		pSoundManager.add(sound);
		return sound;
	}
}

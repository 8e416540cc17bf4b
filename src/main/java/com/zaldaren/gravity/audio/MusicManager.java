package com.zaldaren.gravity.audio;

/**
 * @see BaseAudioManager
 */
public class MusicManager extends BaseAudioManager<Music> {
	// replace with true if you want to keep playing background music between
	// levels or false if you want it to start from the beginning
	public static boolean musicKeepPlaying = false;
}

/*
 * Wraps an Android MediaPlayer as a music entity owned by a MusicManager. Play and resume both
 * call start, while stop and pause guard against player-state errors. Every volume change is
 * scaled by the manager's master volume before it reaches the player. When the master volume
 * changes, onMasterVolumeChanged reapplies the entity's own left and right volumes so the new
 * factor takes effect.
 */
package com.zaldaren.gravity.audio;

import android.media.MediaPlayer;

public class Music extends BaseAudioEntity {
	public static boolean isplay = true;
	public static boolean mute = false;
	// ===========================================================
	// Fields
	// ===========================================================

	private final MediaPlayer mMediaPlayer;

	// ===========================================================
	// Constructors
	// ===========================================================

	Music(MusicManager pMusicManager, MediaPlayer pMediaPlayer) {
		super(pMusicManager);
		mMediaPlayer = pMediaPlayer;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public boolean isPlaying() {
		return this.mMediaPlayer.isPlaying();
	}

	@Override
	protected MusicManager getAudioManager() {
		return (MusicManager) super.getAudioManager();
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void play() {
		this.mMediaPlayer.start();
	}

	@Override
	public void stop() {
		// MediaPlayer.stop throws IllegalStateException if the player is in a state that cannot
		// stop; reset returns the player to its idle state instead.
		try {
			this.mMediaPlayer.stop();
		} catch (final IllegalStateException e) {
			this.mMediaPlayer.reset();
		}
	}

	@Override
	public void resume() {
		this.mMediaPlayer.start();
	}

	@Override
	public void pause() {
		// Exceptions from isPlaying or pause are ignored, so pausing a player that is not ready
		// does nothing.
		try {
			if (this.isPlaying()) {
				this.mMediaPlayer.pause();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void release() {
		this.mMediaPlayer.release();
	}

	@Override
	public void setLooping(final boolean pLooping) {
		this.mMediaPlayer.setLooping(pLooping);
	}

	@Override
	public void setVolume(final float pLeftVolume, final float pRightVolume) {
		super.setVolume(pLeftVolume, pRightVolume);

		// For example, a left volume of 0.8 with a master volume of 0.5 sends 0.4 to the player.
		final float masterVolume = this.getAudioManager().getMasterVolume();
		final float actualLeftVolume = pLeftVolume * masterVolume;
		final float actualRightVolume = pRightVolume * masterVolume;
		this.mMediaPlayer.setVolume(actualLeftVolume, actualRightVolume);
	}

	@Override
	public void onMasterVolumeChanged(final float pMasterVolume) {
		this.setVolume(this.mLeftVolume, this.mRightVolume);
	}
}

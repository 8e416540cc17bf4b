/*
 * Wraps one SoundPool sample id: play starts a new stream at each channel's volume times the
 * manager's master volume and keeps its stream id, which stop, pause and resume then act on.
 */
package com.zaldaren.gravity.audio;

/**
 * A short effect loaded into the SoundPool of its SoundManager.
 */
public class Sound extends BaseAudioEntity {

	private final int mSoundID;
	/**
	 * 0 until play succeeds, since SoundPool returns 0 for a failed play; the guards below skip
	 * the pool while it is 0.
	 */
	private int mStreamID = 0;
	private int mLoopCount = 0;

	Sound(final SoundManager pSoundManager, final int pSoundID) {
		super(pSoundManager);
		mSoundID = pSoundID;
	}

	@Override
	protected SoundManager getAudioManager() {
		return (SoundManager) super.getAudioManager();
	}

	@Override
	public void play() {
		final float masterVolume = getAudioManager().getMasterVolume();
		// Priority 1 and normal rate; each play replaces mStreamID, so stop, pause and resume
		// reach only the latest stream.
		mStreamID = getAudioManager().getSoundPool().play(mSoundID, mLeftVolume * masterVolume,
				mRightVolume * masterVolume, 1, mLoopCount, 1.0f);
	}

	@Override
	public void stop() {
		if (mStreamID != 0) {
			getAudioManager().getSoundPool().stop(mStreamID);
		}
	}

	@Override
	public void resume() {
		if (mStreamID != 0) {
			getAudioManager().getSoundPool().resume(mStreamID);
		}
	}

	@Override
	public void pause() {
		if (mStreamID != 0) {
			getAudioManager().getSoundPool().pause(mStreamID);
		}
	}

	@Override
	public void release() {
		getAudioManager().getSoundPool().unload(mSoundID);
	}

	@Override
	public void setLooping(final boolean pLooping) {
		// SoundPool's loop count: -1 repeats until stopped, 0 plays once; it applies from the next
		// play.
		mLoopCount = pLooping ? -1 : 0;
	}

	@Override
	public void onMasterVolumeChanged(final float pMasterVolume) {
		// A sound takes the master volume when it is next played.
	}
}

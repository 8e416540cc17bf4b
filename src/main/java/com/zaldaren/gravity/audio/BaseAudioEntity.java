package com.zaldaren.gravity.audio;

/**
 * One sound or music track with its own left and right volume. The volume that reaches the player
 * is that volume scaled by the master volume of the manager it belongs to.
 */
public abstract class BaseAudioEntity {

	private final BaseAudioManager<? extends BaseAudioEntity> mAudioManager;

	protected float mLeftVolume = 1.0f;
	protected float mRightVolume = 1.0f;

	BaseAudioEntity(final BaseAudioManager<? extends BaseAudioEntity> pAudioManager) {
		mAudioManager = pAudioManager;
	}

	protected BaseAudioManager<? extends BaseAudioEntity> getAudioManager() {
		return mAudioManager;
	}

	/**
	 * The mean of the left and right volume, before the master volume.
	 */
	public float getVolume() {
		return (mLeftVolume + mRightVolume) * 0.5f;
	}

	public void setVolume(final float pVolume) {
		setVolume(pVolume, pVolume);
	}

	public void setVolume(final float pLeftVolume, final float pRightVolume) {
		mLeftVolume = pLeftVolume;
		mRightVolume = pRightVolume;
	}

	public abstract void play();

	public abstract void stop();

	public abstract void resume();

	public abstract void pause();

	public abstract void release();

	public abstract void setLooping(boolean pLooping);

	public abstract void onMasterVolumeChanged(float pMasterVolume);
}

package com.zaldaren.gravity.audio;

import java.util.ArrayList;

/**
 * Keeps the entities it created and a master volume that scales all of them.
 */
public abstract class BaseAudioManager<T extends BaseAudioEntity> {

	protected final ArrayList<T> mAudioEntities = new ArrayList<T>();

	protected float mMasterVolume = 1.0f;

	public float getMasterVolume() {
		return mMasterVolume;
	}

	/**
	 * Every entity is told, so the new master volume applies to what is already playing.
	 */
	public void setMasterVolume(final float pMasterVolume) {
		mMasterVolume = pMasterVolume;
		for (int i = 0; i < mAudioEntities.size(); i++) {
			mAudioEntities.get(i).onMasterVolumeChanged(pMasterVolume);
		}
	}

	public void add(final T pAudioEntity) {
		mAudioEntities.add(pAudioEntity);
	}

	/**
	 * Stops and releases every entity and forgets them; a released entity can't play again.
	 */
	public void releaseAll() {
		for (int i = 0; i < mAudioEntities.size(); i++) {
			final T audioEntity = mAudioEntities.get(i);
			audioEntity.stop();
			audioEntity.release();
		}
		mAudioEntities.clear();
	}
}

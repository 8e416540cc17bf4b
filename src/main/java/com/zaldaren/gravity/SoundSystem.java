/*
 * Loads every game sound from the raw resources into static fields, all registered with one shared
 * SoundManager, so any class can play them without holding a reference. init must run with a
 * Context before any field is used; until then the fields are null. reset releases everything
 * through the current manager and clears isInited, while the fields keep pointing at the released
 * objects until init runs again.
 */
package com.zaldaren.gravity;

import android.content.Context;

import com.zaldaren.gravity.audio.Sound;
import com.zaldaren.gravity.audio.SoundFactory;
import com.zaldaren.gravity.audio.SoundManager;

/**
 * Loads and holds the collection of standard game sounds
 * 
 */
public class SoundSystem {

	/**
	 * Created when the class loads and replaced by a new manager on every init; reset calls
	 * releaseAll on whichever manager is current at that moment.
	 */
	public static SoundManager sm = new SoundManager();

	/**
	 * These stay null until init, which assigns each of them once per run.
	 */
	public static Sound SOUND_ON_METAL_HIT;
	public static Sound SOUND_ON_GLASS_HIT;
	public static Sound SOUND_ON_WOOD_HIT;
	public static Sound SOUND_ON_BRICK_HIT;
	public static Sound SOUND_ON_STONE_HIT;
	public static Sound SOUND_ON_LANDSCAPE_HIT;
	public static Sound SOUND_ON_PANDA_HIT;
	public static Sound SOUND_ON_NINJA_HIT;
	public static Sound SOUND_ON_METAL_DESTROY;
	public static Sound SOUND_ON_GLASS_DESTROY;
	public static Sound SOUND_ON_WOOD_DESTROY;
	public static Sound SOUND_ON_BRICK_DESTROY;
	public static Sound SOUND_ON_STONE_DESTROY;
	public static Sound SOUND_ON_PANDA_DESTROY;
	public static Sound SOUND_ON_NINJA_STRONG_DESTROY;
	public static Sound SOUND_ON_NINJA_REINFORCED_DESTROY;
	public static Sound SOUND_ON_NINJA_NORMAL_DESTROY;
	public static Sound SOUND_ON_ABILITY;
	public static Sound SOUND_ON_FLY;
	public static Sound SOUND_ON_WIN;
	public static Sound SOUND_ON_LOST;
	public static Sound SOUND_ON_BUTTON_CLICK;
	public static Sound SOUND_ON_LAUNCH_OFF;
	public static Sound SOUND_ON_LAUNCH_ON;
	public static Sound SOUND_ON_LAUNCH_CANNON;
	public static Sound SOUND_ON_LAUNCHING1;
	public static Sound SOUND_ON_LAUNCHING2;
	public static Sound SOUND_ON_LAUNCHING3;
	public static Sound SOUND_ON_LAUNCHING4;
	public static Sound SOUND_ON_PANDA1_CRY;
	public static Sound SOUND_ON_PANDA2_CRY;
	public static Sound SOUND_ON_PANDA3_CRY;
	public static Sound SOUND_ON_PANDA4_CRY;
	public static Sound SOUND_ON_TIMER;
	public static Sound SOUND_ON_PANDA_EXPLOSION;
	public static Sound SOUND_ON_NINJA_WAITING1;
	public static Sound SOUND_ON_NINJA_WAITING2;
	public static Sound SOUND_ON_NINJA_WAITING3;
	public static Sound SOUND_ON_NINJA_WAITING4;
	public static Sound SOUND_ON_NINJA_WAITING5;
	public static Sound SOUND_ON_NINJA_WAITING6;
	
	
	/**
	 * Set only as init's last step and cleared by reset, so it is true only after an init that ran
	 * to its end with no reset since; if a load throws partway, it stays false.
	 */
	public static boolean isInited = false;
	
	public SoundSystem() {
	
	}
	public static void init(Context mContext) {
		// A fresh manager each time, so every sound below is registered with this one and not with
		// the one from the field initializer.
		sm = new SoundManager(); 
		// main sounds
		SOUND_ON_METAL_HIT = SoundFactory.createSoundFromResource(sm, mContext,
				R.raw.metal_hit);
		SOUND_ON_GLASS_HIT = SoundFactory.createSoundFromResource(sm, mContext,
				R.raw.glass_hit);
		// Wood hits use the bamboo resource.
		SOUND_ON_WOOD_HIT = SoundFactory.createSoundFromResource(sm, mContext,
				R.raw.bamboo_hit);
		SOUND_ON_BRICK_HIT = SoundFactory.createSoundFromResource(sm, mContext,
				R.raw.brick_hit);
		SOUND_ON_STONE_HIT = SoundFactory.createSoundFromResource(sm, mContext,
				R.raw.stone_hit);

		// Landscape, panda and ninja hits load the same hit1 resource through three separate
		// calls.
		SOUND_ON_LANDSCAPE_HIT = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.hit1);
		SOUND_ON_PANDA_HIT = SoundFactory.createSoundFromResource(sm, mContext,
				R.raw.hit1);
		SOUND_ON_NINJA_HIT = SoundFactory.createSoundFromResource(sm, mContext,
				R.raw.hit1);

		SOUND_ON_METAL_DESTROY = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.flamemagic);
		SOUND_ON_GLASS_DESTROY = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.glass_explosion);
		SOUND_ON_WOOD_DESTROY = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.bamboo_explosion);
		SOUND_ON_BRICK_DESTROY = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.brik_explosion);
		SOUND_ON_STONE_DESTROY = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.stone_explosion);

		SOUND_ON_PANDA_DESTROY = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.bossdeath);
		// All three ninja destruction strengths use the bigbossdeath resource.
		SOUND_ON_NINJA_STRONG_DESTROY = SoundFactory.createSoundFromResource(
				sm, mContext, R.raw.bigbossdeath);
		SOUND_ON_NINJA_REINFORCED_DESTROY = SoundFactory
				.createSoundFromResource(sm, mContext, R.raw.bigbossdeath);
		SOUND_ON_NINJA_NORMAL_DESTROY = SoundFactory.createSoundFromResource(
				sm, mContext, R.raw.bigbossdeath);

		SOUND_ON_ABILITY = SoundFactory.createSoundFromResource(sm, mContext,
				R.raw.panda_super);
		SOUND_ON_FLY = SoundFactory.createSoundFromResource(sm, mContext,
				R.raw.funkyzap);
		// Win and loss both load metal_hit, the same resource as the metal hit sound.
		SOUND_ON_WIN = SoundFactory.createSoundFromResource(sm, mContext,
				R.raw.metal_hit);
		SOUND_ON_LOST = SoundFactory.createSoundFromResource(sm, mContext,
				R.raw.metal_hit);

		SOUND_ON_BUTTON_CLICK = SoundFactory
				.createSoundFromResource(sm, mContext, R.raw.heal8_bit);
		SOUND_ON_LAUNCH_OFF = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.stormmagic);
		SOUND_ON_LAUNCH_ON = SoundFactory.createSoundFromResource(sm, mContext,
				R.raw.menu8_bit);
		SOUND_ON_LAUNCH_CANNON = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.cannon_launch);

		// Launching sounds 1 to 4 load foot_steps1 to foot_steps4 in order; the cry and ninja
		// waiting sets below are numbered the same way against their resources.
		SOUND_ON_LAUNCHING1 = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.foot_steps1);
		SOUND_ON_LAUNCHING2 = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.foot_steps2);
		SOUND_ON_LAUNCHING3 = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.foot_steps3);
		SOUND_ON_LAUNCHING4 = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.foot_steps4);

		SOUND_ON_PANDA1_CRY = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.pandaswaiting1);
		SOUND_ON_PANDA2_CRY = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.pandaswaiting2);
		SOUND_ON_PANDA3_CRY = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.pandaswaiting3);
		SOUND_ON_PANDA4_CRY = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.pandaswaiting4);

		SOUND_ON_TIMER = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.timertic);
		
		SOUND_ON_PANDA_EXPLOSION = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.panda_bomb_explosion);
		
		
		SOUND_ON_NINJA_WAITING1 = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.ninja_waiting_1);
		SOUND_ON_NINJA_WAITING2 = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.ninja_waiting_2);
		SOUND_ON_NINJA_WAITING3 = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.ninja_waiting_3);
		SOUND_ON_NINJA_WAITING4 = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.ninja_waiting_4);
		SOUND_ON_NINJA_WAITING5 = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.ninja_waiting_5);
		SOUND_ON_NINJA_WAITING6 = SoundFactory.createSoundFromResource(sm,
				mContext, R.raw.ninja_waiting_6);
		isInited = true;
	}
	
	public static void reset() {
		// Runs on the manager from the latest init, or the one from class loading if init never
		// ran; calling reset twice calls releaseAll twice on the same manager.
		sm.releaseAll();	
		isInited = false;
	}
}

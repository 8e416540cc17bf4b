/*
 * Android activity that hosts GravityView and controls the game thread, music and sound across the
 * activity lifecycle. onCreate records a static reference to itself, fills a pool of input objects
 * and opens the shared preferences that onResume reads. onResume builds the looping music for the
 * current scenario once (guarded by musicInit), applies the volumes stored in preferences,
 * unpauses the game thread, and restarts the surface only on resumes that do not follow onCreate
 * directly. onPause moves the in-game UI to the pause UI, stops the game thread and pauses the
 * music. onStop either uses up the musicKeepPlaying flag or releases all music. Touch events
 * become pooled InputObjects handed to the game thread.
 */
package com.zaldaren.gravity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.SelectScenarios;
import com.zaldaren.gravity.audio.MusicFactory;
import com.zaldaren.gravity.audio.MusicManager;

import java.util.concurrent.ArrayBlockingQueue;

public class Gravity extends Activity implements View.OnClickListener {
	public static int defaultWidth = 480;
	public static int defaultHeight = 320;
	/**
	 * Set true at the end of onCreate and cleared by the next onResume. This is how onResume tells
	 * a first resume from a return after onPause.
	 */
	public static boolean onCreate = false;
	public static boolean onPause = false;
	public static boolean onResume = false;
	/**
	 * Once true, onResume skips creating the music. onStop sets it back to false when it releases
	 * all music.
	 */
	public static boolean musicInit = false;

	public static final int INPUT_QUEUE_SIZE = 30;
	private ArrayBlockingQueue<InputObject> inputObjectPool;
	public static Gravity activity;

	private GravityView mGravityView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		if (MainMenuScreen.showLogActivity)
			Log.i("Gravity 85", "onCreate Gravity");

		this.onLowMemory();
		BatteryManager.getInstance((PowerManager) getSystemService(Context.POWER_SERVICE));
		activity = this;
		mGravityView = (GravityView) findViewById(R.id.gravity);

		createInputObjectPool();

		if (MainMenuScreen.showLogLoadLevel) {
			Log.i("Gravity 99", "gravity");
			Log.i("-", "" + MainMenuScreen.vr.getExternalBytesAllocated());
		}
		// The preferences are opened here because onResume reads soundOn and the volumes from
		// them.
		MainMenuScreen.settings = getSharedPreferences(MainMenuScreen.PREFS_NAME, 0);
		MainMenuScreen.editor = MainMenuScreen.settings.edit();

		
		onCreate = true; 
	}

	@Override
	public void onPause() {

		super.onPause();
		onPause = true;
		onResume = false;
		// A game that was showing its in-game UI comes back showing the pause UI instead.
		if (GravityView.gravityThread.menuUI != null)
			if (Menu.isDrawGameUI) {
				Menu.resetButtonsOnGameUI();
				Menu.isDrawGameUI = false;
				Menu.isDrawPauseUI = true;

				Menu.onUItouched = true;
			}

		if (MainMenuScreen.showLogActivity)
			Log.i("Gravity 196", "onPause Gravity");
		if (MainMenuScreen.showLogMusic)
			Log.i("Gravity 198", "before musicKeepPlaying="
					+ String.valueOf(MusicManager.musicKeepPlaying)
					+ " musicInit=" + String.valueOf(musicInit));
		mGravityView.killGameThread();
		
		MainMenuScreen.music.pause();

		if (MainMenuScreen.showLogMusic)
		Log.i("Gravity 213", "after musicKeepPlaying="
				+ String.valueOf(MusicManager.musicKeepPlaying) + " musicInit="
				+ String.valueOf(musicInit));
	}

	@Override
	public void onResume() {
		BatteryManager.getInstance((PowerManager) getSystemService(Context.POWER_SERVICE));
		onPause = false;
		onResume = true;
		if (MainMenuScreen.showLogActivity)
			Log.i("Gravity 225", "Gravity onResume()");
		if (MainMenuScreen.showLogMusic) {
			Log.i("Gravity 227", "before musicKeepPlaying="
					+ String.valueOf(MusicManager.musicKeepPlaying)
					+ " musicInit=" + String.valueOf(musicInit));
		}
		// musicInit is set only after loading and volume setup succeed. If an exception is raised
		// earlier, it is caught and the flag stays false, so the next resume tries again.
		if (!musicInit) {
			try {
				//////////////////////music per scenario
				switch(SelectScenarios.indexCurrentScenario){
				case 0:
					MainMenuScreen.music = MusicFactory
							.createMusicFromResource(MainMenuScreen.MM, this,
									R.raw.music_scenario1);
					break;
				case 1:
					MainMenuScreen.music = MusicFactory
							.createMusicFromResource(MainMenuScreen.MM, this,
									R.raw.music_scenario2);
					break;
				case 2:
					MainMenuScreen.music = MusicFactory
							.createMusicFromResource(MainMenuScreen.MM, this,
									R.raw.music_scenario3);
					break;
				case 3:
					MainMenuScreen.music = MusicFactory
							.createMusicFromResource(MainMenuScreen.MM, this,
									R.raw.music_scenario4);
					break;
				default:
					MainMenuScreen.music = MusicFactory
							.createMusicFromResource(MainMenuScreen.MM, this,
									R.raw.music);
					break;
				}
				

				// Sound defaults to on, and both volumes default to 1.0. With sound off, both
				// volumes are forced to 0.0 without changing the stored values.
				MainMenuScreen.soundOn = MainMenuScreen.settings.getBoolean("soundOn",
						true);

				if (MainMenuScreen.soundOn) {
					MainMenuScreen.musicVolume = MainMenuScreen.settings.getFloat("musicVolume", 1.0f);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					MainMenuScreen.effectVolume = MainMenuScreen.settings.getFloat("effectVolume", 1.0f);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				} else {
					MainMenuScreen.musicVolume = 0.0f;
					MainMenuScreen.effectVolume = 0.0f;
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				}

				musicInit = true;
				MainMenuScreen.music.setLooping(true);
				MainMenuScreen.music.play();
			} catch (Exception e) {
				e.getMessage();
			}
		} else {
			// When music was kept playing across the pause, the volumes are re-read from
			// preferences before playback resumes.
			if (MusicManager.musicKeepPlaying) {
				
				MainMenuScreen.soundOn = MainMenuScreen.settings.getBoolean("soundOn",
						true);
				if (MainMenuScreen.soundOn) {
					MainMenuScreen.musicVolume = MainMenuScreen.settings.getFloat("musicVolume", 1.0f);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					MainMenuScreen.effectVolume = MainMenuScreen.settings.getFloat("effectVolume", 1.0f);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				} else {
					MainMenuScreen.musicVolume = 0.0f;
					MainMenuScreen.effectVolume = 0.0f;
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				}

				MainMenuScreen.music.play();
			}
		}

		// Play is requested again on every resume whenever music exists, whichever branch ran
		// above.
		if (MainMenuScreen.music != null)
			MainMenuScreen.music.play();
		if (SoundSystem.isInited == false)
			SoundSystem.init(this);

		if (GravityView.gravityThread != null) {
			if (MainMenuScreen.showLogActivity)
				Log.i("Gravity 300", "thread set paused false");
			GravityView.gravityThread.setPaused(false);
			if (MainMenuScreen.showLogActivity)
				Log.i("Gr 303",
						"GravityThread.paused="
								+ String.valueOf(GravityView.gravityThread.paused));
		}
		// On the resume that directly follows onCreate, surfaceRun is skipped. Later resumes call
		// it to restart the game surface.
		if (!onCreate) {
			if (MainMenuScreen.showLogActivity)
				Log.i("Gravity 306", " bafore surface run onCreate="
						+ String.valueOf(onCreate));
			mGravityView.surfaceRun();
		}
		if (MainMenuScreen.showLogActivity)
			Log.i("Gr 311", "GravityThread.paused="
					+ String.valueOf(GravityView.gravityThread.paused));
		if (onCreate) {
			onCreate = false;
			if (MainMenuScreen.showLogActivity)
				Log.i("Gravity 311", "onCreate=" + String.valueOf(onCreate));
		}
		super.onResume();

		// Volumes are applied again after super.onResume, using the values decided above.
		MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
		SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);

		if (MainMenuScreen.showLogMusic)
			Log.i("Gravity 317", "after musicKeepPlaying="
					+ String.valueOf(MusicManager.musicKeepPlaying) + " musicInit="
					+ String.valueOf(musicInit));
		if (MainMenuScreen.showLogActivity)
			Log.i("Gr 323", "GravityThread.paused="
					+ String.valueOf(GravityView.gravityThread.paused));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (MainMenuScreen.showLogActivity)
			Log.i("Gravity 311", "Gravity onDestroy()");
		if (MainMenuScreen.showLogMusic)
			Log.i("313", "before musicKeepPlaying="
					+ String.valueOf(MusicManager.musicKeepPlaying) + " musicInit="
					+ String.valueOf(musicInit));
		SoundSystem.reset();
		if (MainMenuScreen.showLogMusic)
			Log.i("318", "after musicKeepPlaying="
					+ String.valueOf(MusicManager.musicKeepPlaying) + " musicInit="
					+ String.valueOf(musicInit));

	}

	@Override
	public void onStop() {
		if (MainMenuScreen.showLogActivity)
			Log.i("Gravity 325", "Gravity onStop()");
		if (MainMenuScreen.showLogMusic)
			Log.i("Gravity 327", "before musicKeepPlaying="
					+ String.valueOf(MusicManager.musicKeepPlaying) + " musicInit="
					+ String.valueOf(musicInit));
		// musicKeepPlaying lets exactly one stop keep the music. The flag is cleared, and the
		// following stop releases all music, resets musicInit and cleans up BatteryManager.
		if (MusicManager.musicKeepPlaying) {
			MusicManager.musicKeepPlaying = false;
		} else {
			MainMenuScreen.MM.releaseAll();
			musicInit = false;
			BatteryManager.cleanup();
		}

		SoundSystem.reset();
		mGravityView.killGameThread();

		super.onStop();

		if (MainMenuScreen.showLogMusic)
			Log.i("Gravity 349", "after musicKeepPlaying="
					+ String.valueOf(MusicManager.musicKeepPlaying) + " musicInit="
					+ String.valueOf(musicInit));

		if (MainMenuScreen.showLogMusic)
			Log.i("Gravity 352", "mV="
					+ String.valueOf(MainMenuScreen.music.getVolume()) + " eV="
					+ String.valueOf(SoundSystem.sm.getMasterVolume()));
	}

	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * The queue is filled to its capacity of 30, and each InputObject is built with a reference to
	 * this pool.
	 */
	private void createInputObjectPool() {
		inputObjectPool = new ArrayBlockingQueue<InputObject>(INPUT_QUEUE_SIZE);
		for (int i = 0; i < INPUT_QUEUE_SIZE; i++) {
			inputObjectPool.add(new InputObject(inputObjectPool));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {

		InputObject input;
		int hist;
		try {
			// Batched historical samples are fed before the current sample, so the game thread
			// receives the points in order. take blocks while the pool is empty.
			hist = me.getHistorySize();
			if (hist > 0) {
				for (int i = 0; i < hist; i++) {
					input = inputObjectPool.take();
					input.useEventHistory(me, i);
					GravityView.gravityThread.feedInput(input);
				}
			}
			input = inputObjectPool.take();
			input.useEvent(me);
			GravityView.gravityThread.feedInput(input);

		} catch (InterruptedException e) {
		}

		try {
			// Each touch event holds the calling thread for 100 ms before returning true.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			;
		}
		return true;
	}
}

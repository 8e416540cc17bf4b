package com.zaldaren.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.SelectScenarios;
import com.zaldaren.gravity.audio.MusicManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

/**
 * Shared start for the menu screen tests: a program start with empty preferences and files, and
 * the moves between screens as a device makes them.
 */
public abstract class MenuTestBase {

	protected Application app;

	@Before
	public void startOfProgram() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		newProcess();
	}

	/** The static state a new process of the program starts with. */
	protected static void newProcess() {
		Gravity.musicInit = false;
		MusicManager.musicKeepPlaying = false;
		SelectScenarios.scenarios = null;
		SelectScenarios.currentScenario = null;
		SelectScenarios.indexCurrentScenario = 0;
		SelectScenarios.indexLoadedScenario = -1;
		SelectScenarios.isLoadedScenarioBacks = false;
		AdBanner.adLayout = null;
		MainMenuScreen.activity = null;
		MainMenuScreen.soundOn = false;
		MainMenuScreen.musicVolume = 0;
		MainMenuScreen.effectVolume = 0;
		SoundSystem.sm.setMasterVolume(1);
	}

	protected static ActivityController<MainMenuScreen> menu() {
		return Robolectric.buildActivity(MainMenuScreen.class).setup();
	}

	/**
	 * Runs pending animations, takes the screen the activity started and brings it up in a
	 * device's order: the old screen pauses, the new one is created and resumed, then the old one
	 * stops (and is destroyed if it finished).
	 */
	protected static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> expected) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		assertNotNull("no screen started by " + from.get().getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		from.pause();
		ActivityController<T> to = Robolectric.buildActivity(expected, intent).setup();
		from.stop();
		if (from.get().isFinishing()) from.destroy();
		return to;
	}

	protected static <T extends Activity> ActivityController<T> click(ActivityController<?> on, int id, Class<T> expected) {
		on.get().findViewById(id).performClick();
		return follow(on, expected);
	}

	/** The resource a picture on screen came from, set as a resource or decoded from one. */
	protected static int picture(Activity activity, int id) {
		Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
		assertNotNull("no picture in " + activity.getResources().getResourceEntryName(id), drawable);
		int res = shadowOf(drawable).getCreatedFromResId();
		if (res == 0 && drawable instanceof BitmapDrawable) res = shadowOf(((BitmapDrawable) drawable).getBitmap()).getCreatedFromResId();
		return res;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences(MainMenuScreen.PREFS_NAME, 0);
	}

	/** A file in the app's files, as the program saves its progress. */
	protected void save(String name, String content) throws Exception {
		try (FileOutputStream out = app.openFileOutput(name, 0)) {
			out.write(content.getBytes("UTF-8"));
		}
	}
}

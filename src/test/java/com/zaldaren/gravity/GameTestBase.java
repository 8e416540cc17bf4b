package com.zaldaren.gravity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.SelectScenarios;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays levels as a user would from the main menu. The host's part: media is registered, the
 * game view's surface callbacks are called (Robolectric makes no surface), and touches go
 * through Gravity.onTouchEvent.
 */
public abstract class GameTestBase {
	static final int FRAME = 33;
	Gravity gravity;

	@Before
	public void host() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SelectScenarios.scenarios = null;
	}

	@After
	public void stopGame() {
		if (GravityView.gravityThread != null) {
			GravityView.gravityThread.isRunning = false;
			try {
				GravityView.gravityThread.join();
			} catch (InterruptedException e) {
			}
		}
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Main menu, Play, the scenario, the level's label; PauseMenu loads the level and opens
	 * Gravity, whose surface is then made. Scenario and level count from 1; a closed one is opened
	 * first, as saved progress would.
	 */
	void play(int scenario, int level) {
		MainMenuScreen menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
		menu.findViewById(R.id.PlayButton).performClick();
		SelectScenarios scenarios = next(menu, SelectScenarios.class);
		SelectScenarios.scenarios.get(scenario - 1).isOpen = true;
		SelectScenarios.scenarios.get(scenario - 1).level.get(level - 1).isOpen = true;
		scenarios = Robolectric.buildActivity(SelectScenarios.class).setup().get();
		scenarios.findViewById(idOf("scenario" + scenario)).performClick();
		Activity levels = next(scenarios, com.zaldaren.gravity.activities.SelectLevels.class);
		levels.findViewById(idOf("level" + level + "T")).performClick();
		Activity loader = next(levels, com.zaldaren.gravity.activities.PauseMenu.class);
		gravity = next(loader, Gravity.class);
		GravityView view = (GravityView) gravity.findViewById(R.id.gravity);
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, GravityView.mWidth, GravityView.mHeight);
	}

	static int idOf(String name) {
		try {
			return R.id.class.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void waitFor(String what, long ms, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
			}
		}
	}

	void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		gravity.onTouchEvent(event);
		event.recycle();
	}

	/**
	 * A drag from the cannon to a point and a release there.
	 */
	void drag(float dx, float dy) {
		float x = Launcher.shot_position.x + Camera.currentPosition3.x;
		float y = Launcher.shot_position.y - Camera.currentPosition.y;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/**
	 * Moves the host's clock one frame at a time and waits for the game thread to play each.
	 */
	static void frames(int count) {
		for (int i = 0; i < count; i++) {
			long last = GravityThread.mLastTime;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
			waitFor("a frame", 5000, () -> !GravityView.gravityThread.isAlive() || GravityThread.mLastTime > last
					&& GravityView.gravityThread.getState() == Thread.State.TIMED_WAITING);
		}
	}

	/**
	 * Plays frames until the condition holds, at most the given number.
	 */
	static void framesUntil(String what, int count, BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == count)
				throw new AssertionError("no " + what + " after " + count + " frames");
			frames(1);
		}
	}

	void waitUntilReady() {
		framesUntil("panda on the cannon", 300, () -> !Level.onLevelStart && Box2d.level.currentPanda != null
				&& !pandaSetup.settingUp);
	}
}

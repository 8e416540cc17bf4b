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
		stopGame();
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

	/**
	 * Drags from the cannon so that the panda, which leaves at 0.12 m/s for each pixel of pull,
	 * reaches the point (level pixels) after the given flight time, the world moving in steps of
	 * a frame.
	 */
	void aim(float x, float y, float seconds) {
		float step = FRAME / 1000f;
		float vx = (x - Launcher.shot_position.x) / 100f / seconds;
		float vy = ((y - Launcher.shot_position.y) / 100f - 9.5f * seconds * (seconds + step)) / seconds;
		drag(-vx / 0.12f, -vy / 0.12f);
	}

	/**
	 * The first live object of the type in the level.
	 */
	static <T extends PhysicalGameObject> T first(Class<T> type) {
		for (PhysicalGameObject object : Box2d.level.physicalGameObjects)
			if (type.isInstance(object))
				return type.cast(object);
		return null;
	}

	static float pixelX(PhysicalGameObject object) {
		return Box2d.getCenterX(object.box2dId) * 100;
	}

	static float pixelY(PhysicalGameObject object) {
		return Box2d.getCenterY(object.box2dId) * 100;
	}

	static int field(Object object, String name) {
		try {
			java.lang.reflect.Field field = object.getClass().getSuperclass().getDeclaredField(name);
			field.setAccessible(true);
			return field.getInt(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A tap on the screen: down and up at one point.
	 */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	void closeTutorial() {
		frames(1);
		if (Level.onTutorial)
			tap(GravityView.mWidth / 2, GravityView.mHeight / 2);
	}

	/**
	 * Plays until the end-level overlay shows.
	 */
	static void playToTheEnd() {
		framesUntil("end of level", 600, () -> Menu.isDrawEndLevelUI);
	}

	static int count(Class<?> type) {
		int count = 0;
		for (PhysicalGameObject object : Box2d.level.physicalGameObjects)
			if (type.isInstance(object))
				count++;
		return count;
	}
}

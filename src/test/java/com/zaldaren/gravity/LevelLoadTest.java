/*
 * Checks that PauseMenu loads the picked level into the native world and then starts Gravity. One
 * test checks the loaded bodies, their positions and the level's totals. Another checks that the
 * load still completes and opens Gravity after its screen is paused, stopped or recreated. A third
 * loads the first level of each other scenario.
 */
package com.zaldaren.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaldaren.gravity.activities.LoadingScreen;
import com.zaldaren.gravity.activities.PauseMenu;
import com.zaldaren.gravity.activities.SelectScenarios;
import com.zaldaren.gravity.ninjas.NinjaNormal;
import com.zaldaren.gravity.obstacles.Landscape;
import com.zaldaren.gravity.obstacles.Obstacle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * PauseMenu loads the picked level from res/xml into the native world, then opens Gravity.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelLoadTest extends GameTestBase {

	@Test
	public void pickingALevelLoadsItIntoTheWorldAndOpensTheGame() {
		play(1, 1);
		assertTrue(Box2d.isLevelLoaded);
		assertTrue(GravityView.gravityThread.isAlive());
		// The cannon sits at 180,220 in level pixels.
		assertEquals(180, Launcher.shot_position.x);
		assertEquals(220, Launcher.shot_position.y);
		assertEquals(3, Box2d.level.wPandas.size());
		assertEquals(3, Box2d.level.lives);
		assertEquals(1, count(NinjaNormal.class));
		assertEquals(1, Box2d.level.livesDisapearedNinja);
		assertEquals(1, count(Obstacle.class));
		assertEquals(1, count(Landscape.class));
		// The order of physicalGameObjects matches the body ids, so an index into the list is also
		// the native body's id.
		assertEquals("landscape, obstacle, ninja and the ground box", 4, Box2d.level.physicalGameObjects.size());
		for (int i = 0; i < Box2d.level.physicalGameObjects.size(); i++)
			assertEquals("body ids are list indexes", i, Box2d.level.physicalGameObjects.get(i).box2dId);
		NinjaNormal ninja = first(NinjaNormal.class);
		// pixelX multiplies the metre coordinate by 100, so this means 6.77 m.
		assertEquals(677, pixelX(ninja), 0.5f);
		assertEquals(280, pixelY(ninja), 0.5f);
		assertTrue(Box2d.getMass(ninja.box2dId) > 0);
		assertEquals(940, Level.levelSize);
		assertEquals(11000, Level.gold);
	}

	/**
	 * The user leaves the loader while it loads, by the home key or by a new instance of the
	 * screen; the level still loads and the game opens.
	 */
	@Test
	public void aLoadThatItsScreenLeavesStillOpensTheGame() {
		play(1, 1);
		stopGame();
		java.util.ArrayList<Runnable> loads = new java.util.ArrayList<Runnable>();
		// The load task is collected instead of run, so the loader can be paused and stopped
		// before the load is run by hand.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		Box2d.isLevelLoaded = false;
		ActivityController<PauseMenu> loader = Robolectric.buildActivity(PauseMenu.class).setup();
		loader.pause().stop();
		loads.get(0).run();
		next(loader.get(), Gravity.class);
		assertTrue(Box2d.isLevelLoaded);
		stopGame();

		// Here the load runs on a real thread while LoadingScreen is recreated in the middle of
		// it.
		ShadowPausedAsyncTask.overrideExecutor(load -> new Thread(load).start());
		Box2d.isLevelLoaded = false;
		ActivityController<LoadingScreen> loading = Robolectric.buildActivity(LoadingScreen.class).setup();
		waitFor("the load", 5000, () -> Values.startLoading);
		loading.recreate();
		// The main looper is idled on every poll so that work posted by the load can run.
		// Values.startLoading is true while loading and goes false when the load ends.
		waitFor("its end", 10000, () -> {
			shadowOf(Looper.getMainLooper()).idle();
			return !Values.startLoading;
		});
		assertTrue(Box2d.isLevelLoaded);
		assertTrue(loading.get().isFinishing());
		assertEquals(Gravity.class.getName(), shadowOf(loading.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLevelOfEveryOtherScenarioLoadsOnceProgressOpensIt() {
		// play opens each scenario and its first level before picking them. indexLoadedScenario
		// counts from 0, and lives start at the number of waiting pandas.
		for (int scenario = 2; scenario <= 4; scenario++) {
			play(scenario, 1);
			assertTrue(Box2d.isLevelLoaded);
			assertEquals(scenario - 1, SelectScenarios.indexLoadedScenario);
			assertNotNull(first(NinjaNormal.class));
			assertEquals(Box2d.level.wPandas.size(), Box2d.level.lives);
		}
	}
}

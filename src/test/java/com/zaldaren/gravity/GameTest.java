/*
 * Plays whole levels through Gravity's touch handling and the game thread, using GameTestBase's
 * helpers. play opens a level from the main menu, waitUntilReady waits for a panda on the cannon,
 * drag or aim shoots it, and frames advances the host clock one game step at a time. The
 * assertions read static state that the game shares: Box2d.level, the Level flags, Menu's overlay
 * flags and SelectScenarios' progress. The end-level and pause overlays are reached by tapping
 * points computed from the textures they use, so a layout change in Menu needs the matching helper
 * here changed.
 */
package com.zaldaren.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zaldaren.gravity.activities.SelectLevels;
import com.zaldaren.gravity.activities.SelectScenarios;
import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.ninjas.NinjaNormal;
import com.zaldaren.gravity.obstacles.ObstacleWood;
import com.zaldaren.gravity.pandas.PandaAccelerate;
import com.zaldaren.gravity.pandas.PandaExplode;
import com.zaldaren.gravity.pandas.PandaMini;
import com.zaldaren.gravity.pandas.PandaTriple;
import com.zaldaren.gravity.pandas.PandaNormal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Playing levels through Gravity and its view, over the real native world.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends GameTestBase {

	/**
	 * The end-level buttons' hit areas, as Menu lays them out: restart, then next, then exit, in
	 * a column at three quarters of the width.
	 */
	static float endButtonsX() {
		// For example, a width of 800 puts the column at x 600.
		return GravityView.mWidth * 3 / 4;
	}

	static float endRestartY() {
		// This is 0.73 of the restart texture's height from the top, which falls inside the first
		// button. For example, a height of 200 gives 146.
		return Textures.endlevelRestart.getHeight() * 0.73f;
	}

	static float endNextY() {
		// The next button starts where the restart texture ends, and this is its middle. For
		// example, restart 200 and next 100 give 250.
		return Textures.endlevelRestart.getHeight() + Textures.endlevelNextOff.getHeight() / 2;
	}

	static float endExitY() {
		// This goes from the next button's middle to its bottom, then half of the exit texture
		// down. For example, 250 + 50 + 60 = 360 for an exit height of 120.
		return endNextY() + Textures.endlevelNextOff.getHeight() / 2 + Textures.endlevelExit.getHeight() / 2;
	}

	@Test
	public void aDragFromTheCannonLaunchesThePandaAndTheNextMovesUp() {
		play(1, 1);
		closeTutorial();
		waitUntilReady();
		// A press and release at the cannon with no movement must launch nothing:
		// playerObjectIndex stays at -1 and all 3 lives remain.
		drag(0, 0);
		frames(1);
		assertEquals("a release without a drag launches nothing", -1, Box2d.level.playerObjectIndex);
		assertEquals(3, Box2d.level.lives);

		// The launch itself takes a life, 3 to 2, so lives counts the pandas still waiting to be
		// shot.
		drag(-60, 40);
		frames(1);
		PandaNormal panda = (PandaNormal) Box2d.level.physicalGameObjects.get(Box2d.level.playerObjectIndex);
		assertEquals(2, Box2d.level.lives);
		assertTrue(Level.onFly);
		float x = pixelX(panda);
		// Records the waiting panda's x before the next frame, to show that it starts toward the
		// cannon while the first one flies.
		int waitingX = Level.shot_panda.position.x;
		frames(1);
		assertTrue(pixelX(panda) > x);
		assertTrue("the next panda moves to the cannon", Level.shot_panda.position.x > waitingX);
		waitUntilReady();
		assertEquals(Box2d.level.playerCoord, Level.shot_panda.position);

		drag(-60, 40);
		frames(1);
		waitUntilReady();
		drag(-60, 40);
		frames(1);
		// Takes the object count after the last panda is spent, so the fourth drag can be shown to
		// add no body.
		int pandas = Box2d.level.physicalGameObjects.size();
		assertEquals(0, Box2d.level.lives);
		frames(40);
		drag(-60, 40);
		frames(1);
		assertEquals("no panda left, nothing launched", pandas, Box2d.level.physicalGameObjects.size());
	}

	@Test
	public void hittingTheLastNinjaWinsTheLevelAndOpensTheNext() {
		play(1, 1);
		closeTutorial();
		waitUntilReady();
		NinjaNormal ninja = first(NinjaNormal.class);
		aim(pixelX(ninja), pixelY(ninja), 0.8f);
		// health is read by reflection from NinjaNormal's superclass. Below 1 counts as the hit,
		// within 60 frames of an aim that takes 0.8 s.
		framesUntil("a hit", 60, () -> field(ninja, "health") < 1);
		framesUntil("points shown", 90, () -> Box2d.level.physicalGameObjects.indexOf(ninja) == -1);
		// livesDisapearedNinja counts the ninjas still standing: it is 1 when this level loads and
		// 0 once its only ninja is gone.
		assertEquals(0, Box2d.level.livesDisapearedNinja);
		assertEquals(1, SelectScenarios.currentScenario.level.get(0).ninjas);
		assertTrue(Level.score >= 1000);
		assertTrue(Level.onWin);
		playToTheEnd();
		// The score is 1000 for the ninja plus 5000 for each panda left: 3 lives minus the 1 shot
		// leaves 2, so 11000.
		assertEquals("unused pandas pay on a win", 1000 + 2 * 5000, Level.score);
		assertEquals(1, Score.mScore[1]);
		assertTrue(SelectScenarios.currentScenario.level.get(0).isComplete);

		// Clears the in-memory scenario list before leaving, so the lit lantern, the open level 2
		// and the 11000 high score checked below cannot come from that list.
		SelectScenarios.scenarios = null;
		tap(endButtonsX(), endExitY());
		SelectLevels levels = next(gravity, SelectLevels.class);
		assertEquals(R.drawable.lantern_on_gold, MenuTestBase.picture(levels, R.id.level1));
		assertTrue(((TextView) levels.findViewById(R.id.level2T)).hasOnClickListeners());
		assertEquals(11000, SelectScenarios.currentScenario.level.get(0).hightscore);
	}

	@Test
	public void spendingEveryPandaLosesAndRestartReloadsTheLevel() {
		play(1, 1);
		closeTutorial();
		// Three drags of +60,+40, the reverse of the pulls that launch toward the ninja, spend
		// every panda without killing it, as the loss asserted below shows.
		for (int shot = 0; shot < 3; shot++) {
			waitUntilReady();
			drag(60, 40);
			frames(1);
		}
		playToTheEnd();
		assertTrue(Level.onLost);
		assertFalse(Level.onWin);
		assertFalse(SelectScenarios.currentScenario.level.get(0).isComplete);
		// After a loss, a tap on next leaves the end overlay drawn.
		tap(endButtonsX(), endNextY());
		assertTrue("next is locked after a loss", Menu.isDrawEndLevelUI);

		tap(endButtonsX(), endRestartY());
		// The flag is cleared first so that the assert after the PauseMenu hop proves a fresh load
		// rather than the old level.
		Box2d.isLevelLoaded = false;
		gravity = next(next(gravity, com.zaldaren.gravity.activities.PauseMenu.class), Gravity.class);
		assertTrue(Box2d.isLevelLoaded);
		// currentLevelInt counts from 0, so level 1 reloaded reads 0.
		assertEquals(0, Level.currentLevelInt);
		assertEquals(3, Box2d.level.lives);
		assertFalse(Level.onLost);
	}

	/**
	 * Plays a level whose one ninja stands in the open and shoots the first panda at it.
	 */
	void winByHittingItsNinja(int scenario, int level) {
		play(scenario, level);
		closeTutorial();
		waitUntilReady();
		NinjaNormal ninja = first(NinjaNormal.class);
		aim(pixelX(ninja), pixelY(ninja), 0.8f);
		playToTheEnd();
	}

	@Test
	public void nextAfterAWinPlaysTheNextLevel() {
		winByHittingItsNinja(1, 1);
		tap(endButtonsX(), endNextY());
		Box2d.isLevelLoaded = false;
		gravity = next(next(gravity, com.zaldaren.gravity.activities.PauseMenu.class), Gravity.class);
		assertTrue(Box2d.isLevelLoaded);
		// Level 2 is index 1 in currentLevelInt and "2" in currentLevelStr, and it holds two
		// ninjas.
		assertEquals(1, Level.currentLevelInt);
		assertEquals("2", Level.currentLevelStr);
		assertEquals(2, count(NinjaNormal.class));
	}

	@Test
	public void winningTheLastLevelOfAScenarioOpensTheNextScenario() {
		winByHittingItsNinja(1, 25);
		assertTrue(Level.onWin);
		// Winning level 25 of scenario 1 opens scenario 2 and its first level.
		assertTrue(SelectScenarios.scenarios.get(1).isOpen);
		assertTrue(SelectScenarios.scenarios.get(1).level.get(0).isOpen);

		// Here next goes to SelectLevels for scenario index 1, not through the loader.
		tap(endButtonsX(), endNextY());
		SelectLevels levels = next(gravity, SelectLevels.class);
		assertEquals(1, SelectScenarios.indexCurrentScenario);
		assertEquals(R.drawable.select_scenario_winter_off, MenuTestBase.picture(levels, R.id.ScenarioPikto));
		assertTrue(((TextView) levels.findViewById(R.id.level1T)).hasOnClickListeners());
		// The list is cleared and SelectScenarios is rebuilt, so scenario 2's picture is shown to
		// come back from saved progress.
		SelectScenarios.scenarios = null;
		SelectScenarios scenarios = org.robolectric.Robolectric.buildActivity(SelectScenarios.class).setup().get();
		assertEquals("read back from the saved files", R.drawable.select_scenario_winter_off,
				MenuTestBase.picture(scenarios, R.id.scenario2));
	}

	@Test
	public void nextAfterTheLastLevelOfTheLastScenarioShowsTheStatistics() {
		// Scenario 4, level 25. next() throws unless the activity started is ShowStatistics.
		winByHittingItsNinja(4, 25);
		tap(endButtonsX(), endNextY());
		next(gravity, com.zaldaren.gravity.activities.ShowStatistics.class);
	}

	private static PhysicalGameObject flying() {
		return Box2d.level.physicalGameObjects.get(Box2d.level.playerObjectIndex);
	}

	@Test
	public void aTapInFlightCallsThePandasAbility() {
		play(1, 8);
		waitUntilReady();
		drag(-50, 50);
		frames(3);
		PandaAccelerate accelerate = (PandaAccelerate) flying();
		float speed = Box2d.getLinearVelocityX(accelerate.box2dId);
		tap(400, 100);
		// A tap in flight adds speed·18/mass/30 to the x velocity. For example, speed 6 and mass 2
		// give 6 + 108/2/30 = 7.8.
		assertEquals(speed + 18 * speed / accelerate.mass / 30, Box2d.getLinearVelocityX(accelerate.box2dId), 0.001f);

		play(1, 22);
		waitUntilReady();
		drag(-50, 50);
		frames(3);
		PandaTriple triple = (PandaTriple) flying();
		int pandas = Box2d.level.livesDisapearedPanda;
		tap(400, 100);
		// The triple panda leaves the list, three PandaMini bodies appear, livesDisapearedPanda
		// rises by 2, and the flown object becomes a mini.
		assertEquals(-1, Box2d.level.physicalGameObjects.indexOf(triple));
		int minis = 0;
		for (PhysicalGameObject object : Box2d.level.physicalGameObjects)
			if (object instanceof PandaMini)
				minis++;
		assertEquals(3, minis);
		assertEquals(pandas + 2, Box2d.level.livesDisapearedPanda);
		assertTrue(flying() instanceof PandaMini);

		play(1, 7);
		waitUntilReady();
		PhysicalGameObject wall = first(ObstacleWood.class);
		float wallX = pixelX(wall);
		// Aims 30 px short of the wall's centre at height 260, so the panda is near the wall when
		// it is tapped.
		aim(wallX - 30, 260, 0.8f);
		frames(3);
		PandaExplode explode = (PandaExplode) flying();
		tap(400, 100);
		// The test takes the body's x reading -100 as the sign that the explosion happened, and
		// waits up to 120 frames for it.
		framesUntil("the explosion", 120, () -> Box2d.getX(explode.box2dId) == -100);
		frames(3);
		assertTrue("the blast pushes what is near", pixelX(wall) != wallX
				|| Box2d.level.physicalGameObjects.indexOf(wall) == -1);
	}

	/**
	 * Menu's pause overlay: a column of buttons under the title, back at the bottom left, sound
	 * at the bottom right.
	 */
	static float pauseColumnY(int button) {
		// button 0 is restart, 1 is select level and 2 is main menu. For example, a title of 100
		// and buttons of 80 give 100 + 80 + 80 + 40 = 300 for button 2. Any index above 2 leaves
		// the array.
		float y = Textures.pausePause.getHeight();
		android.graphics.Bitmap[] column = { Textures.pauseRestart, Textures.pauseSelectLevel, Textures.pauseMainMenu };
		for (int i = 0; i < button; i++)
			y += column[i].getHeight();
		return y + column[button].getHeight() / 2;
	}

	@Test
	public void thePauseButtonStopsThePlayAndItsOverlayResumesTogglesSoundAndLeaves() {
		play(1, 1);
		closeTutorial();
		waitUntilReady();
		drag(-60, 60);
		frames(2);
		PhysicalGameObject panda = flying();
		// The test taps at 20,20 as the pause button.
		tap(20, 20);
		assertTrue(Menu.isDrawPauseUI);
		float x = pixelX(panda);
		frames(5);
		// While paused, five frames leave the panda's x exactly unchanged.
		assertEquals(x, pixelX(panda), 0);
		tap(Textures.pauseBack.getWidth() / 2, GravityView.mHeight - Textures.pauseBack.getHeight() / 2);
		assertTrue(Menu.isDrawGameUI);
		// The tap on back plays one frame, which is enough for the panda to move again.
		assertTrue(pixelX(panda) > x);

		tap(20, 20);
		// The sound button's centre is at 80% of the width and 75% of the height, offset by half
		// the texture. For example, an 800×480 screen and a 64×64 texture give 672,392.
		float soundX = GravityView.mWidth * 8 / 10 + Textures.pauseSoundOn.getWidth() / 2;
		float soundY = GravityView.mHeight * 6 / 8 + Textures.pauseSoundOn.getHeight() / 2;
		tap(soundX, soundY);
		assertFalse(MainMenuScreen.soundOn);
		assertFalse(MainMenuScreen.settings.getBoolean("soundOn", true));
		// The first tap mutes the sound and saves that choice, and the music's effective volume
		// becomes zero.
		assertEquals(0, MainMenuScreen.music.getVolume() * MainMenuScreen.MM.getMasterVolume(), 0);
		tap(soundX, soundY);
		assertTrue(MainMenuScreen.settings.getBoolean("soundOn", false));
		assertEquals(1, MainMenuScreen.music.getVolume(), 0);

		tap(GravityView.mWidth / 2, pauseColumnY(2));
		next(gravity, MainMenuScreen.class);

		Class<?>[] screens = { com.zaldaren.gravity.activities.PauseMenu.class, SelectLevels.class };
		for (int button = 0; button < 2; button++) {
			play(1, 1);
			frames(1);
			tap(20, 20);
			tap(GravityView.mWidth / 2, pauseColumnY(button));
			// Button 0 (restart) must lead to the PauseMenu loader and button 1 to SelectLevels.
			// asSubclass turns the Class<?> entries into the Activity type that next() requires.
			next(gravity, screens[button].asSubclass(android.app.Activity.class));
		}
	}

	@Test
	public void theLevelSetsWindSnowAndTutorial() {
		play(1, 1);
		frames(1);
		assertTrue(Level.onTutorial);
		// Each level sets WindFluger.type, and the test reads it for levels 1, 2 and 7.
		assertEquals(3, WindFluger.type);
		drag(-60, 40);
		frames(1);
		// While the tutorial shows, the first drag only closes it: no life is spent.
		assertEquals("the tutorial takes the first touch", 3, Box2d.level.lives);
		assertFalse(Level.onTutorial);

		play(1, 2);
		assertEquals(2, WindFluger.type);

		play(1, 7);
		assertEquals(6, WindFluger.type);
		waitUntilReady();
		drag(-30, 90);
		frames(2);
		PhysicalGameObject panda = flying();
		float speed = Box2d.getLinearVelocityX(panda.box2dId);
		framesUntil("wind", 40, () -> Box2d.getLinearVelocityX(panda.box2dId) != speed);
		assertTrue(Level.onFly);
		// On level 7 the x velocity changes once, by 5/mass/30. For example, a mass of 2 gives
		// about 0.083.
		assertEquals("a strong tailwind pushes once a second", speed + 5 / panda.mass / 30,
				Box2d.getLinearVelocityX(panda.box2dId), 0.001f);

		play(2, 1);
		SnowFlake flake = Snow.mSnow.get(0);
		int y = flake.position.y;
		frames(3);
		// Three frames in scenario 2 move the first flake to a larger y.
		assertTrue("snow falls in scenario 2", flake.position.y > y);
	}
}

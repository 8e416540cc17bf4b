package com.zaldaren.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zaldaren.gravity.activities.SelectLevels;
import com.zaldaren.gravity.activities.SelectScenarios;
import com.zaldaren.gravity.ninjas.NinjaNormal;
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
		return GravityView.mWidth * 3 / 4;
	}

	static float endRestartY() {
		return Textures.endlevelRestart.getHeight() * 0.73f;
	}

	static float endNextY() {
		return Textures.endlevelRestart.getHeight() + Textures.endlevelNextOff.getHeight() / 2;
	}

	static float endExitY() {
		return endNextY() + Textures.endlevelNextOff.getHeight() / 2 + Textures.endlevelExit.getHeight() / 2;
	}

	@Test
	public void aDragFromTheCannonLaunchesThePandaAndTheNextMovesUp() {
		play(1, 1);
		closeTutorial();
		waitUntilReady();
		drag(0, 0);
		frames(1);
		assertEquals("a release without a drag launches nothing", -1, Box2d.level.playerObjectIndex);
		assertEquals(3, Box2d.level.lives);

		drag(-60, 40);
		frames(1);
		PandaNormal panda = (PandaNormal) Box2d.level.physicalGameObjects.get(Box2d.level.playerObjectIndex);
		assertEquals(2, Box2d.level.lives);
		assertTrue(Level.onFly);
		float x = pixelX(panda);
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
		framesUntil("a hit", 60, () -> field(ninja, "health") < 1);
		framesUntil("points shown", 90, () -> Box2d.level.physicalGameObjects.indexOf(ninja) == -1);
		assertEquals(0, Box2d.level.livesDisapearedNinja);
		assertEquals(1, SelectScenarios.currentScenario.level.get(0).ninjas);
		assertTrue(Level.score >= 1000);
		assertTrue(Level.onWin);
		playToTheEnd();
		assertEquals("unused pandas pay on a win", 1000 + 2 * 5000, Level.score);
		assertEquals(1, Score.mScore[1]);
		assertTrue(SelectScenarios.currentScenario.level.get(0).isComplete);

		SelectScenarios.scenarios = null;
		tap(endButtonsX(), endExitY());
		SelectLevels levels = next(gravity, SelectLevels.class);
		assertEquals(R.drawable.lantern_on_gold, MenuTestBase.picture(levels, R.id.level1));
		assertTrue(((TextView) levels.findViewById(R.id.level2T)).hasOnClickListeners());
		assertEquals(11000, SelectScenarios.currentScenario.level.get(0).hightscore);
	}
}

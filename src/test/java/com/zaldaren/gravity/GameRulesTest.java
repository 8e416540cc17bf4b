/*
 * Checks when checkEndLevel sets the win and loss flags, what saveResult stores for a level
 * (medal, highscore, completion count, the next level opened) and a statistics file round trip.
 * Level state is static, so each test starts with Box2d.clearAll and sets every field the code
 * under test reads.
 */
package com.zaldaren.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The rules a level's end rests on: when it is won or lost, and what a win saves.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	@Before
	public void newLevel() {
		Box2d.clearAll();
	}

	@Test
	public void theLastNinjaWinsEvenWithTheLastPandaAndAnEndedLevelStaysEnded() {
		// No ninja left while no panda is left either: still a win, not a complete loss.
		Box2d.level.livesDisapearedNinja = 0;
		Box2d.level.livesDisapearedPanda = 0;
		Box2d.level.checkEndLevel();
		assertTrue(Level.onWin);
		assertFalse(Level.onCompleteLost);

		Box2d.clearAll();
		// Ninjas left when the last panda is gone: a complete loss.
		Box2d.level.livesDisapearedNinja = 2;
		Box2d.level.livesDisapearedPanda = 0;
		Box2d.level.checkEndLevel();
		assertFalse(Level.onWin);
		assertTrue("lost once the last panda is gone", Level.onCompleteLost);

		// Once onLost is set, a later count of zero ninjas no longer gives a win.
		Level.onLost = true;
		Box2d.level.livesDisapearedNinja = 0;
		Box2d.level.checkEndLevel();
		assertFalse(Level.onWin);
	}

	private static Scenario scenario() {
		// Two levels with only the first open, so the test can see the win open the second.
		Scenario scenario = new Scenario(0, "scenario1", true, 2, 0, 0);
		scenario.level = new ArrayList<LevelCompleteStat>();
		for (int i = 1; i <= 2; i++)
			scenario.level.add(new LevelCompleteStat("level" + i, 0, 0, i == 1, false, 0, "no", 0, 0, 0, 0, 0));
		// Bronze from 3000, silver from 6000, gold from 9000.
		Level.gold = 9000;
		Level.silver = 6000;
		Level.bronze = 3000;
		return scenario;
	}

	@Test
	public void aWinSavesTheMedalOfItsScoreTheBetterHighscoreAndOpensTheNextLevel() {
		Scenario scenario = scenario();
		Level.currentLevelInt = 0;
		Level.onWin = true;
		// Each score is the lowest of its medal's band, and 2999 one below bronze; the highscore
		// sits one lower so each save raises it.
		int[] scores = { 2999, 3000, 6000, 9000 };
		String[] medals = { "no", "bronze", "silver", "gold" };
		for (int i = 0; i < scores.length; i++) {
			Level.score = scores[i];
			Level.highscore = scores[i] - 1;
			scenario.saveResult();
			assertEquals(medals[i], scenario.level.get(0).medal);
			assertEquals(scores[i], scenario.level.get(0).hightscore);
		}
		assertTrue(scenario.level.get(0).isComplete);
		assertEquals("a level counts once", 1, scenario.levelsComplete);
		assertTrue(scenario.level.get(1).isOpen);

		Level.score = 6000;
		Level.highscore = 9000;
		scenario.saveResult();
		assertEquals("a lower score keeps the highscore", 9000, scenario.level.get(0).hightscore);
		assertEquals("and the better medal", "gold", scenario.level.get(0).medal);

		// Index 1 is the second level, opened by the first level's win.
		Level.currentLevelInt = 1;
		Level.onWin = false;
		Level.score = 9500;
		Level.highscore = 0;
		scenario.saveResult();
		assertFalse("only a win completes", scenario.level.get(1).isComplete);
		assertEquals(9500, scenario.level.get(1).hightscore);
	}

	@Test
	public void statisticsWrittenToTheirFileAreReadBack() {
		android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		XMLStatisticsRW.writeStatisticsFile(context, new Statistics("scenario1", 12000, 1, 2, 3, 4, 5, 6, 7));
		// A fresh object with the same scenario name, filled only from the file.
		Statistics read = new Statistics("scenario1");
		XMLStatisticsRW.readStatisticsReserved(context, read);
		assertEquals(12000, read.score);
		assertEquals(2, read.medalSilver);
		assertEquals(5, read.pandaNotUsed);
		assertEquals(6, read.ninjas);
		assertEquals(7, read.obstacles);
	}
}

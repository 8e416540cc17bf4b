/*
 * Checks the scenario and level choosers against saved progress. Tests reach SelectScenarios from
 * the menu and SelectLevels by clicking a scenario, and judge each entry by its picture resource
 * and, for levels, by whether its label has a listener and red text. One test writes progress
 * through XMLScenarioRW, resets static state with newProcess as a restart would, and checks that
 * the screens read that progress back. The ids for the 25 levels are looked up by name once, in a
 * static block.
 */
package com.zaldaren.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.PauseMenu;
import com.zaldaren.gravity.activities.SelectLevels;
import com.zaldaren.gravity.activities.SelectScenarios;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** SelectScenarios, SelectLevels, and the open/closed states they read from saved progress. */
@RunWith(RobolectricTestRunner.class)
public class ScenarioScreensTest extends MenuTestBase {

	/**
	 * Index i holds the ids for level i+1: the lantern picture from
	 * LevelCompleteStat.getIdFromName and the number label from R.id.
	 */
	private static final int[] LEVEL = new int[25], LABEL = new int[25];
	static {
		for (int i = 0; i < 25; i++) {
			LEVEL[i] = LevelCompleteStat.getIdFromName("level" + (i + 1));
			LABEL[i] = idOf("level" + (i + 1) + "T");
		}
	}

	/**
	 * Reads a generated R.id field by name; a missing name throws AssertionError, and because the
	 * static block calls this, the class then fails to initialise.
	 */
	private static int idOf(String name) {
		try {
			return R.id.class.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static ActivityController<SelectScenarios> scenarios() {
		return click(menu(), R.id.PlayButton, SelectScenarios.class);
	}

	/**
	 * A level counts as open only if its label both has a click listener and shows the Red colour;
	 * either one alone is not enough.
	 */
	private static boolean open(SelectLevels levels, int i) {
		TextView label = levels.findViewById(LABEL[i]);
		return label.hasOnClickListeners() && label.getCurrentTextColor() == levels.getResources().getColor(R.color.Red);
	}

	/** On a first run scenario 1 is open and 2 to 4 closed, whatever old files say; back to the menu. */
	@Test
	public void firstRunShowsOnlyScenarioOneOpen() throws Exception {
		// Old progress claims scenario 2 is open, but with no full preference saved the start
		// counts as a first run: the file is deleted and full becomes 2, so scenario 2 stays
		// closed.
		save("scenarios.xml", "<scenarios><scenario name=\"scenario1\" isOpen=\"true\" countLevels=\"25\" levelsComplete=\"0\" totalScore=\"0\"/>"
				+ "<scenario name=\"scenario2\" isOpen=\"true\" countLevels=\"25\" levelsComplete=\"0\" totalScore=\"0\"/></scenarios>");
		ActivityController<SelectScenarios> scenarios = scenarios();
		SelectScenarios s = scenarios.get();
		assertFalse(app.getFileStreamPath("scenarios.xml").exists());
		assertEquals(2, prefs().getInt("full", 1));
		assertEquals(R.drawable.select_scenario_bamboo_off, picture(s, R.id.scenario1));
		assertEquals(R.drawable.select_scenario_winter_closed, picture(s, R.id.scenario2));
		assertEquals(R.drawable.select_scenario_village_closed, picture(s, R.id.scenario3));
		assertEquals(R.drawable.select_scenario_cave_closed, picture(s, R.id.scenario4));
		assertTrue(s.findViewById(R.id.scenario1).hasOnClickListeners());
		// performClick returns false when no listener is set, so each closed scenario ignores a
		// tap.
		for (int closed : new int[] {R.id.scenario2, R.id.scenario3, R.id.scenario4})
			assertFalse(s.findViewById(closed).performClick());

		click(scenarios, R.id.BackScenario, MainMenuScreen.class);
		assertTrue(MainMenuScreen.music.isPlaying());
	}

	/** Scenario 1 opens SelectLevels with level 1 open, 2 to 25 closed; back; again, and level 1 starts its loader. */
	@Test
	public void scenarioOneOpensLevelsWithOnlyLevelOneOpen() {
		// Going in, back and in again checks that a second visit builds the same level states as
		// the first.
		ActivityController<SelectLevels> levels = click(scenarios(), R.id.scenario1, SelectLevels.class);
		ActivityController<SelectScenarios> scenarios = click(levels, R.id.BackSelectLevels, SelectScenarios.class);
		levels = click(scenarios, R.id.scenario1, SelectLevels.class);
		SelectLevels l = levels.get();
		assertEquals(R.drawable.select_scenario_bamboo_off, picture(l, R.id.ScenarioPikto));
		assertEquals(R.drawable.lantern_on, picture(l, LEVEL[0]));
		assertTrue(open(l, 0));
		for (int i = 1; i < 25; i++) {
			assertEquals("level " + (i + 1), R.drawable.lantern_off, picture(l, LEVEL[i]));
			assertFalse("level " + (i + 1), open(l, i));
			assertEquals(String.valueOf(i + 1), text(l, LABEL[i]));
		}
		ViewGroup ad = l.findViewById(R.id.Ad);
		assertTrue(ad.getChildAt(0) instanceof AdHandlerLayout);

		// Clicking level 1's label starts PauseMenu and sets currentLevelInt to the 0-based index
		// and currentLevelStr to the 1-based number.
		l.findViewById(LABEL[0]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PauseMenu.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, Level.currentLevelInt);
		assertEquals("1", Level.currentLevelStr);
		assertTrue(MainMenuScreen.music.isPlaying());
	}

	/**
	 * Progress as the game saves it (XMLScenarioRW after a won level and after a finished
	 * scenario) decides on the next start which scenarios and levels are open and which medal each
	 * lantern shows; a scenario without a saved file keeps its bundled defaults.
	 */
	@Test
	public void savedProgressDecidesScenarioAndLevelStates() {
		// One visit with the back button loads the default list into SelectScenarios.scenarios;
		// the menu is then torn down so the list can be edited with no screen open.
		click(scenarios(), R.id.BackScenario, MainMenuScreen.class).pause().stop().destroy();
		Scenario second = SelectScenarios.scenarios.get(1);
		// Scenario 2 gets its first four levels won with medals gold, silver, bronze and no, and
		// level 5 open but not complete.
		second.isOpen = true;
		String[] medals = {"gold", "silver", "bronze", "no"};
		for (int i = 0; i < medals.length; i++) {
			second.level.get(i).isOpen = true;
			second.level.get(i).isComplete = true;
			second.level.get(i).medal = medals[i];
		}
		second.level.get(4).isOpen = true;
		// Writes the scenario list with scenario 2 open, then scenario 2's own level file, as the
		// game saves them.
		XMLScenarioRW.writeScenariosFile(app);
		XMLScenarioRW.writeScenarioFile(app, second);

		// newProcess clears the cached list so it must be read back from the files; the full
		// preference from the first visit keeps this start from being a first run, so the files
		// are kept.
		newProcess();
		ActivityController<SelectScenarios> scenarios = scenarios();
		SelectScenarios s = scenarios.get();
		assertEquals(R.drawable.select_scenario_bamboo_off, picture(s, R.id.scenario1));
		assertEquals(R.drawable.select_scenario_winter_off, picture(s, R.id.scenario2));
		assertEquals(R.drawable.select_scenario_village_closed, picture(s, R.id.scenario3));
		assertEquals(R.drawable.select_scenario_cave_closed, picture(s, R.id.scenario4));
		// Scenario 1 has no file of its own and keeps its 25 default levels with level 1 open.
		assertEquals(25, SelectScenarios.scenarios.get(0).level.size());
		assertTrue(SelectScenarios.scenarios.get(0).level.get(0).isOpen);

		ActivityController<SelectLevels> levels = click(scenarios, R.id.scenario2, SelectLevels.class);
		SelectLevels l = levels.get();
		assertEquals(R.drawable.select_scenario_winter_off, picture(l, R.id.ScenarioPikto));
		// Expected lanterns: gold, silver and bronze get their own pictures, "no" the plain lit
		// lantern like the open level 5, and level 6 stays off; only the first five are open.
		int[] lanterns = {R.drawable.lantern_on_gold, R.drawable.lantern_on_silver, R.drawable.lantern_on_bronz,
				R.drawable.lantern_on, R.drawable.lantern_on, R.drawable.lantern_off};
		for (int i = 0; i < lanterns.length; i++) {
			assertEquals("level " + (i + 1), lanterns[i], picture(l, LEVEL[i]));
			assertEquals("level " + (i + 1), i < 5, open(l, i));
		}
		// Level 5 can be started: currentLevelInt 4, currentLevelStr "5", and the current scenario
		// index 1 for scenario 2.
		l.findViewById(LABEL[4]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PauseMenu.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
		assertEquals(4, Level.currentLevelInt);
		assertEquals("5", Level.currentLevelStr);
		assertEquals(1, SelectScenarios.indexCurrentScenario);
	}
}

/*
 * Drives the Options screen through the helpers of MenuTestBase: each test starts at the main
 * menu, clicks into Options, presses volume or clear buttons, then clicks back, and follow brings
 * each new screen up in a device's order. The checks compare three places that must agree: the
 * labels on screen, the live volumes in MainMenuScreen.music and SoundSystem.sm, and the
 * preferences written when Options is left. Saved progress is set up by writing files and the full
 * preference before the menu starts, so the clear button's effect shows on a later visit to
 * SelectScenarios.
 */
package com.zaldaren.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.Options;
import com.zaldaren.gravity.activities.SelectScenarios;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Options: volumes and clearing saved progress. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest extends MenuTestBase {

	/**
	 * performClick runs the listener before returning, so after the loop the label and the live
	 * volume already reflect every press; zero times does nothing.
	 */
	private static void press(ActivityController<Options> options, int button, int times) {
		for (int i = 0; i < times; i++) options.get().findViewById(button).performClick();
	}

	/** -/+ change the shown volumes; they are saved when Options is left and shown again. */
	@Test
	public void volumesChangeAndAreKeptWhenOptionsIsOpenedAgain() {
		// With empty preferences both labels start at 1.0, the point from which the later step
		// counts are reckoned.
		ActivityController<Options> options = click(menu(), R.id.OptionButton, Options.class);
		assertEquals("1.0", text(options.get(), R.id.MusicVolumeValue));
		assertEquals("1.0", text(options.get(), R.id.EffectVolumeValue));

		// Three music steps down and one effect step down: 1.0 - 3 × 0.1 = 0.7 and 1.0 - 0.1 =
		// 0.9, and the live volumes change at once, before anything is saved.
		press(options, R.id.MusicVolumeMinus, 3);
		press(options, R.id.EffectVolumeMinus, 1);
		assertEquals("0.7", text(options.get(), R.id.MusicVolumeValue));
		assertEquals("0.9", text(options.get(), R.id.EffectVolumeValue));
		// A delta of 0 demands the exact float, so the live volumes must equal the literals 0.7f
		// and 0.9f.
		assertEquals(0.7f, MainMenuScreen.music.getVolume(), 0f);
		assertEquals(0.9f, SoundSystem.sm.getMasterVolume(), 0f);

		// Leaving through BackOptions writes the preferences; the -1 and false defaults make a
		// missing key fail the checks.
		ActivityController<MainMenuScreen> menu = click(options, R.id.BackOptions, MainMenuScreen.class);
		assertEquals(0.7f, prefs().getFloat("musicVolume", -1), 0f);
		assertEquals(0.9f, prefs().getFloat("effectVolume", -1), 0f);
		assertTrue(prefs().getBoolean("soundOn", false));
		assertEquals(0.7f, MainMenuScreen.music.getVolume(), 0f);
		assertEquals(0.9f, SoundSystem.sm.getMasterVolume(), 0f);

		// Reopening builds a new Options activity, so the 0.7 and 0.9 it shows come from what was
		// saved.
		options = click(menu, R.id.OptionButton, Options.class);
		assertEquals("0.7", text(options.get(), R.id.MusicVolumeValue));
		assertEquals("0.9", text(options.get(), R.id.EffectVolumeValue));
	}

	/** Steps of 0.1 that stop at 1 and at 0; both at 0 is sound off, which the menu then shows. */
	@Test
	public void volumeStepsStopAtTheBoundsAndBothZeroIsSoundOff() {
		ActivityController<Options> options = click(menu(), R.id.OptionButton, Options.class);
		// Plus at 1.0 changes nothing: the upper bound holds for both the label and the live
		// volume.
		press(options, R.id.MusicVolumePlus, 1);
		press(options, R.id.EffectVolumePlus, 1);
		assertEquals("1.0", text(options.get(), R.id.MusicVolumeValue));
		assertEquals("1.0", text(options.get(), R.id.EffectVolumeValue));
		assertEquals(1f, MainMenuScreen.music.getVolume(), 0f);
		assertEquals(1f, SoundSystem.sm.getMasterVolume(), 0f);

		// Eleven presses from 1.0: ten reach 0.0 and the eleventh shows that minus at zero stays
		// at 0.0 rather than going below it.
		String[] steps = {"0.9", "0.8", "0.7", "0.6", "0.5", "0.4", "0.3", "0.2", "0.1", "0.0", "0.0"};
		for (String step : steps) {
			press(options, R.id.MusicVolumeMinus, 1);
			press(options, R.id.EffectVolumeMinus, 1);
			assertEquals(step, text(options.get(), R.id.MusicVolumeValue));
			assertEquals(step, text(options.get(), R.id.EffectVolumeValue));
		}
		assertEquals(0f, MainMenuScreen.music.getVolume(), 0f);
		assertEquals(0f, SoundSystem.sm.getMasterVolume(), 0f);

		// One step up and back down shows that zero is not a stuck state.
		press(options, R.id.MusicVolumePlus, 1);
		assertEquals("0.1", text(options.get(), R.id.MusicVolumeValue));
		press(options, R.id.MusicVolumeMinus, 1);
		assertEquals("0.0", text(options.get(), R.id.MusicVolumeValue));

		// Both volumes at zero on leaving saves soundOn as false, and the menu's sound button
		// shows the off picture.
		ActivityController<MainMenuScreen> menu = click(options, R.id.BackOptions, MainMenuScreen.class);
		assertFalse(prefs().getBoolean("soundOn", true));
		assertEquals(R.drawable.main_menu_sound_off, picture(menu.get(), R.id.SoundButton));
		assertEquals(0f, MainMenuScreen.music.getVolume(), 0f);
	}

	/** The clear button removes the saved progress; the scenarios are read anew from the defaults. */
	@Test
	public void clearButtonRemovesSavedProgress() throws Exception {
		// full set to 2 keeps this from being handled as a first run, which would delete
		// scenarios.xml and leave only scenario 1 open.
		prefs().edit().putInt("full", 2).commit();
		save("scenarios.xml", "<scenarios>"
				+ "<scenario name=\"scenario1\" isOpen=\"true\" countLevels=\"25\" levelsComplete=\"25\" totalScore=\"0\"/>"
				+ "<scenario name=\"scenario2\" isOpen=\"true\" countLevels=\"25\" levelsComplete=\"0\" totalScore=\"0\"/>"
				+ "<scenario name=\"scenario3\" isOpen=\"false\" countLevels=\"25\" levelsComplete=\"0\" totalScore=\"0\"/>"
				+ "<scenario name=\"scenario4\" isOpen=\"false\" countLevels=\"25\" levelsComplete=\"0\" totalScore=\"0\"/>"
				+ "</scenarios>");
		// A level file for scenario 1, there so its removal by the clear button can be checked.
		save("scenario1.xml", "<scenario></scenario>");

		ActivityController<SelectScenarios> scenarios = click(menu(), R.id.PlayButton, SelectScenarios.class);
		// Before clearing, the saved list has scenario 2 open, so it shows the off picture, not
		// the closed one.
		assertEquals(R.drawable.select_scenario_winter_off, picture(scenarios.get(), R.id.scenario2));
		ActivityController<MainMenuScreen> menu = click(scenarios, R.id.BackScenario, MainMenuScreen.class);
		ActivityController<Options> options = click(menu, R.id.OptionButton, Options.class);

		// Clearing deletes both files and drops the cached scenario list, so the next
		// SelectScenarios must read the defaults again.
		menu = click(options, R.id.CleanLevelsButton, MainMenuScreen.class);
		assertFalse(app.getFileStreamPath("scenarios.xml").exists());
		assertFalse(app.getFileStreamPath("scenario1.xml").exists());
		assertNull(SelectScenarios.scenarios);

		scenarios = click(menu, R.id.PlayButton, SelectScenarios.class);
		// Scenario 2 is now closed and has no click listener, so it cannot be entered.
		assertEquals(R.drawable.select_scenario_winter_closed, picture(scenarios.get(), R.id.scenario2));
		assertFalse(scenarios.get().findViewById(R.id.scenario2).hasOnClickListeners());
	}
}

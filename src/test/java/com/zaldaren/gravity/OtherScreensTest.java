/*
 * Covers the screens outside the scenario and level flow: About reached from the menu,
 * ShowStatistics built as the game opens it after the last scenario, and LoadingScreen, EndLevel
 * and BetaMessage started directly. Music runs through all of them: MainMenuScreen.music is
 * created by the menu, and the tests check that it keeps playing across screen changes, that
 * Gravity.musicInit is cleared when the program is left, and that the music plays again on return.
 * Saved level files built with the level helper feed the statistics totals.
 */
package com.zaldaren.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.gravity.activities.About;
import com.zaldaren.gravity.activities.BetaMessage;
import com.zaldaren.gravity.activities.EndLevel;
import com.zaldaren.gravity.activities.LoadingScreen;
import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.SelectScenarios;
import com.zaldaren.gravity.activities.ShowStatistics;
import com.zaldaren.gravity.audio.Music;
import com.zaldaren.gravity.audio.MusicManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** About, ShowStatistics, and LoadingScreen, EndLevel and BetaMessage. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends MenuTestBase {

	/** About shows its text and pictures, and its back button returns to the menu. */
	@Test
	public void aboutOpensAndBackReturnsToMenu() {
		// The music object is kept before leaving so the test can check that the same one, not a
		// new one, is still playing after the return to the menu.
		ActivityController<MainMenuScreen> menu = menu();
		Music music = MainMenuScreen.music;
		ActivityController<About> about = click(menu, R.id.AboutButton, About.class);
		About a = about.get();
		assertEquals(app.getString(R.string.about_text), text(a, R.id.about_content));
		assertEquals(R.drawable.about_papirus, picture(a, R.id.AboutPapirusBackground));
		assertEquals(R.drawable.back_off, picture(a, R.id.BackButton));
		assertEquals(R.drawable.main_menu_bg, picture(a, R.id.AboutBackground));
		assertTrue(music.isPlaying());

		// Back finishes About and hides its back button as it leaves; the menu comes up with its
		// play button visible.
		menu = click(about, R.id.BackButton, MainMenuScreen.class);
		assertTrue(a.isFinishing());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.BackButton).getVisibility());
		assertEquals(View.VISIBLE, menu.get().findViewById(R.id.PlayButton).getVisibility());
		assertSame(music, MainMenuScreen.music);
		assertTrue(music.isPlaying());
	}

	/** How XMLScenarioRW writes a scenario file. */
	private static final String HEAD = "<scenario number=\"scenario1\" scoreScenario=\"\" countLevel=\"3\">";

	/**
	 * Builds one level element with hightscore and score both set to the given score and
	 * pandanotused fixed at 1; the statistics screen sums pandaused, obstacles, ninjas and score
	 * over these elements and counts each medal value.
	 */
	private static String level(String name, String medal, int pandas, int obstacles, int ninjas, int score) {
		return "<level name=\"" + name + "\" isOpen=\"true\" isComplete=\"true\" hightscore=\"" + score + "\" medal=\"" + medal
				+ "\" pandaused=\"" + pandas + "\" pandanotused=\"1\" obstacles=\"" + obstacles + "\" ninjas=\"" + ninjas
				+ "\" score=\"" + score + "\"/>";
	}

	/** After the last scenario ShowStatistics sums the saved levels of all scenarios; back goes to the menu. */
	@Test
	public void statisticsShowTotalsOfSavedLevels() throws Exception {
		// full is 2 so the saved scenario files are read rather than handled as on a first run.
		prefs().edit().putInt("full", 2).commit();
		save("scenario1.xml", HEAD + level("level1", "gold", 2, 5, 3, 1200)
				+ level("level2", "silver", 3, 7, 4, 800) + level("level3", "gold", 1, 1, 1, 100) + "</scenario>");
		save("scenario4.xml", HEAD + level("level1", "bronze", 4, 2, 6, 500)
				+ level("level2", "no", 5, 0, 0, 0) + "</scenario>");
		// Opening SelectScenarios loads SelectScenarios.scenarios, which the next lines index
		// into.
		ActivityController<SelectScenarios> scenarios = click(menu(), R.id.PlayButton, SelectScenarios.class);

		// the game opens it when the last level of scenario 4 is done
		SelectScenarios.indexCurrentScenario = 3;
		// Makes the fourth scenario current, then pauses and stops the scenarios screen before
		// ShowStatistics is built straight from an intent, with no click leading to it.
		SelectScenarios.currentScenario = SelectScenarios.scenarios.get(3);
		scenarios.pause().stop();
		ActivityController<ShowStatistics> stats = Robolectric.buildActivity(ShowStatistics.class,
				new Intent(app, ShowStatistics.class)).setup();
		ShowStatistics s = stats.get();
		// Totals over the five saved levels: score 1200+800+100+500+0 = 2600; gold 2, silver 1,
		// bronze 1, and "no" counts toward none; ninjas 3+4+1+6+0 = 14; pandas 2+3+1+4+5 = 15;
		// obstacles 5+7+1+2+0 = 15.
		assertEquals("Score:  2600", text(s, R.id.scoreT));
		assertEquals("X 2", text(s, R.id.medalGoldT));
		assertEquals("X 1", text(s, R.id.medalSilverT));
		assertEquals("X 1", text(s, R.id.medalBronzeT));
		assertEquals("X 14", text(s, R.id.ninjaT));
		assertEquals("X 15", text(s, R.id.pandaUseT));
		assertEquals("X 15", text(s, R.id.obstacleT));
		// leaving the program lets the music go; coming back plays it again
		stats.pause().stop();
		// With no screen asking to keep it, the stop leaves musicInit false, so the restart and
		// resume below must start the music again from that state.
		assertFalse(Gravity.musicInit);
		stats.restart().resume();
		assertTrue(MainMenuScreen.music.isPlaying());

		// Back leads to the menu, finishes the statistics screen and leaves Level.currentLevelInt
		// at 0.
		click(stats, R.id.BackScenario, MainMenuScreen.class);
		assertTrue(s.isFinishing());
		assertEquals(0, Level.currentLevelInt);
	}

	/** The screens from other versions open, show their layout, and close without an error. */
	@Test
	public void loadingEndLevelAndBetaMessageOpen() {
		ActivityController<MainMenuScreen> menu = menu();
		// as a screen that starts another keeps the music
		MusicManager.musicKeepPlaying = true;
		// The menu pauses before LoadingScreen is created and stops after it, the order follow
		// uses; with musicKeepPlaying set, that stop must not silence the music.
		menu.pause();
		// Replaces the base setup's run-in-place executor with one that drops every task, so no
		// AsyncTask work started by LoadingScreen runs.
		ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the level load itself is the loader's part
		ActivityController<LoadingScreen> loading = Robolectric.buildActivity(LoadingScreen.class).setup();
		menu.stop();
		// The banner container must hold an AdHandlerLayout as its first child.
		ViewGroup banner = loading.get().findViewById(R.id.adBanner);
		assertTrue(banner.getChildAt(0) instanceof AdHandlerLayout);
		assertTrue(MainMenuScreen.music.isPlaying());
		loading.pause().stop().destroy();

		// EndLevel and BetaMessage are built with no screen before them; the music started by the
		// menu must still be playing as each is set up.
		ActivityController<EndLevel> end = Robolectric.buildActivity(EndLevel.class).setup();
		assertNotNull(end.get().findViewById(R.id.EndLevelLayout));
		assertTrue(MainMenuScreen.music.isPlaying());
		end.pause().stop().destroy();

		ActivityController<BetaMessage> beta = Robolectric.buildActivity(BetaMessage.class).setup();
		// BetaMessage's setup leaves Gravity.musicInit set.
		assertTrue(Gravity.musicInit);
		assertTrue(MainMenuScreen.music.isPlaying());
		beta.pause().stop().destroy();
	}
}

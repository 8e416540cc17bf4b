/*
 * Drives the main menu through MenuTestBase's activity and preference helpers and checks three
 * things. First, the pictures and music shown at start, and that Play starts only one screen.
 * Second, that the sound button mutes and unmutes while keeping the saved volumes, across Options
 * and a new process. Third, that the quit dialog opens from the Exit button and from the back key,
 * closes on No or back, and ends the menu on Yes.
 */
package com.zaldaren.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.Options;
import com.zaldaren.gravity.activities.QuitDialog;
import com.zaldaren.gravity.activities.SelectScenarios;
import com.zaldaren.gravity.audio.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main menu, its sound button and the quit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends MenuTestBase {

	/** The menu's pictures and music; Play fades the menu out into SelectScenarios, once. */
	@Test
	public void menuShowsButtonsPlaysMusicAndPlayOpensScenarios() {
		ActivityController<MainMenuScreen> menu = menu();
		MainMenuScreen m = menu.get();
		assertEquals(R.drawable.main_menu_bg, picture(m, R.id.MainMenuBackground));
		assertEquals(R.drawable.main_menu_play_off, picture(m, R.id.PlayButton));
		assertEquals(R.drawable.main_menu_options_off, picture(m, R.id.OptionButton));
		assertEquals(R.drawable.main_menu_about_off, picture(m, R.id.AboutButton));
		assertEquals(R.drawable.main_menu_quit_off, picture(m, R.id.ExitButton));
		assertEquals(R.drawable.main_menu_sound_on, picture(m, R.id.SoundButton));
		Music music = MainMenuScreen.music;
		// At start the menu music plays at full volume, and so does the master volume read next.
		assertTrue(music.isPlaying());
		assertEquals(1f, music.getVolume(), 0f);
		assertEquals(1f, SoundSystem.sm.getMasterVolume(), 0f);

		m.findViewById(R.id.PlayButton).performClick();
		// a second tap while the fade runs starts nothing more
		m.findViewById(R.id.OptionButton).performClick();
		// The click on Option after Play starts nothing more: after SelectScenarios is followed,
		// no other activity is queued.
		ActivityController<SelectScenarios> scenarios = follow(menu, SelectScenarios.class);
		assertNull(shadowOf(m).getNextStartedActivity());
		assertTrue(m.isFinishing());
		// While the fade runs, the other buttons are hidden.
		assertEquals(View.INVISIBLE, m.findViewById(R.id.OptionButton).getVisibility());
		assertEquals(View.INVISIBLE, m.findViewById(R.id.AboutButton).getVisibility());
		// the menu music goes on in the next screen
		assertSame(music, MainMenuScreen.music);
		assertTrue(music.isPlaying());
		// Gravity.musicInit is set to true while the menu music keeps playing.
		assertTrue(Gravity.musicInit);
	}

	/** The sound button mutes and unmutes, keeping the saved volumes, and the menu remembers it. */
	@Test
	public void soundButtonFlipsPictureAndVolumesAndIsRemembered() {
		// The volumes are saved before the menu is built, so it reads 0.3 and 0.6 at start.
		prefs().edit().putFloat("musicVolume", 0.3f).putFloat("effectVolume", 0.6f).commit();
		ActivityController<MainMenuScreen> menu = menu();
		assertEquals(0.3f, MainMenuScreen.music.getVolume(), 0f);
		assertEquals(0.6f, SoundSystem.sm.getMasterVolume(), 0f);

		menu.get().findViewById(R.id.SoundButton).performClick();
		assertEquals(R.drawable.main_menu_sound_off, picture(menu.get(), R.id.SoundButton));
		// Muting sets both live volumes to 0 but leaves the saved 0.3 and 0.6 in place, so
		// unmuting can restore them.
		assertEquals(0f, MainMenuScreen.music.getVolume(), 0f);
		assertEquals(0f, SoundSystem.sm.getMasterVolume(), 0f);
		assertFalse(prefs().getBoolean("soundOn", true));
		assertEquals(0.3f, prefs().getFloat("musicVolume", -1), 0f);
		assertEquals(0.6f, prefs().getFloat("effectVolume", -1), 0f);

		// Options shows the muted volumes and, left unchanged, keeps the saved ones;
		// the menu opened again still has the sound off
		ActivityController<Options> options = click(menu, R.id.OptionButton, Options.class);
		assertEquals("0.0", text(options.get(), R.id.MusicVolumeValue));
		assertEquals("0.0", text(options.get(), R.id.EffectVolumeValue));
		menu = click(options, R.id.BackOptions, MainMenuScreen.class);
		// Leaving Options unchanged does not save the muted zeros over the stored music volume.
		assertEquals(0.3f, prefs().getFloat("musicVolume", -1), 0f);
		assertEquals(R.drawable.main_menu_sound_off, picture(menu.get(), R.id.SoundButton));
		assertEquals(0f, MainMenuScreen.music.getVolume(), 0f);
		assertEquals(0f, SoundSystem.sm.getMasterVolume(), 0f);

		// and a new start of the program too
		menu.pause().stop().destroy();
		newProcess();
		menu = menu();
		assertEquals(R.drawable.main_menu_sound_off, picture(menu.get(), R.id.SoundButton));
		assertEquals(0f, MainMenuScreen.music.getVolume(), 0f);
		assertEquals(0f, SoundSystem.sm.getMasterVolume(), 0f);

		menu.get().findViewById(R.id.SoundButton).performClick();
		assertEquals(R.drawable.main_menu_sound_on, picture(menu.get(), R.id.SoundButton));
		// After the new process, unmuting brings back the saved 0.3 and 0.6 and saves soundOn as
		// true.
		assertEquals(0.3f, MainMenuScreen.music.getVolume(), 0f);
		assertEquals(0.6f, SoundSystem.sm.getMasterVolume(), 0f);
		assertTrue(prefs().getBoolean("soundOn", false));
	}

	/** Exit and the back key open the quit dialog with its banner; No and back close it; Yes ends. */
	@Test
	public void exitAndBackKeyOpenQuitDialogNoClosesYesEnds() {
		ActivityController<MainMenuScreen> menu = menu();
		MainMenuScreen m = menu.get();

		m.findViewById(R.id.ExitButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof QuitDialog);
		assertTrue(dialog.isShowing());
		ViewGroup banner = dialog.findViewById(R.id.adBanner);
		// The dialog's banner holds exactly one child, an AdHandlerLayout, which shows
		// default_banner.
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof AdHandlerLayout);
		assertEquals(R.drawable.default_banner,
				shadowOf(((ImageView) banner.getChildAt(0)).getDrawable()).getCreatedFromResId());

		dialog.findViewById(R.id.quitNo).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(m.isFinishing());

		// The menu consumes the back key, which returns true, and opens the quit dialog.
		assertTrue(m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof QuitDialog);
		assertTrue(dialog.isShowing());
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		assertFalse(m.isFinishing());

		m.findViewById(R.id.ExitButton).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.quitYes).performClick();
		assertTrue(m.isFinishing());
		// Yes finishes the menu and clears MainMenuScreen.activity.
		assertNull(MainMenuScreen.activity);
		menu.pause().stop();
		// The music is released only after the menu is paused and stopped, when musicInit turns
		// false.
		assertFalse("the music is let go", Gravity.musicInit);
	}
}

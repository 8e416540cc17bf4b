/*
 * Acts purely as a music host: it sets no layout and its click handler is empty. onResume creates
 * the looping background track if it was released, or restarts it. On either path it applies the
 * saved sound settings, or zeroes both volumes when sound is off. onStop follows the shared
 * keep-flag rule, releasing all audio unless another screen has just set
 * MusicManager.musicKeepPlaying, and onPause pauses the track.
 */
package com.zaldaren.gravity.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zaldaren.gravity.BatteryManager;
import com.zaldaren.gravity.Gravity;
import com.zaldaren.gravity.R;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.audio.MusicFactory;
import com.zaldaren.gravity.audio.MusicManager;

public class BetaMessage extends Activity implements View.OnClickListener
{
    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	public void onClick(View v)
	{
		
	}

	@Override
	public void onResume()
	{
		// Gravity.musicInit is false on first launch or after an onStop released the audio, so the
		// track must be recreated.
		if (!Gravity.musicInit)
		{	
			try
			{
				MainMenuScreen.music = MusicFactory.createMusicFromResource(MainMenuScreen.MM, this, R.raw.music);
				// Sound defaults to on and both volumes to 1 when nothing has been saved yet.
				MainMenuScreen.soundOn = MainMenuScreen.settings.getBoolean("soundOn", true);
				if (MainMenuScreen.soundOn)
				{
					MainMenuScreen.musicVolume = MainMenuScreen.settings.getFloat("musicVolume", 1);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					MainMenuScreen.effectVolume =  MainMenuScreen.settings.getFloat("effectVolume", 1);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				}
				else
				{
					// With sound off, both the music and the effect master volume are forced to 0
					// rather than pausing playback.
					MainMenuScreen.musicVolume = 0;
					MainMenuScreen.effectVolume = 0;
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				}
				// The init flag is set only after creation and volume setup succeeded; an
				// exception leaves it false so the next resume retries.
				Gravity.musicInit = true;
				MainMenuScreen.music.setLooping(true);
				MainMenuScreen.music.play();
			}
			catch (Exception e)
			{
				String info = e.getMessage();
			}
		}
		else
		{
			// A set keep flag means the app arrived here through a screen transition, so the saved
			// settings are re-read and applied before playback resumes.
			if(MusicManager.musicKeepPlaying)
			{
				MainMenuScreen.soundOn = MainMenuScreen.settings.getBoolean("soundOn", true);
				if(MainMenuScreen.soundOn)
				{
					Log.i("-","1 gravity sound on");
					MainMenuScreen.musicVolume = MainMenuScreen.settings.getFloat("musicVolume", 1);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					MainMenuScreen.effectVolume = MainMenuScreen.settings.getFloat("effectVolume", 1);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				}
				else
				{
					MainMenuScreen.musicVolume = 0;
					MainMenuScreen.effectVolume = 0;
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				}
				MainMenuScreen.music.play();
			}
			else
			{
				// Any other resume just restarts the existing track, if one exists, without
				// touching the volumes.
				if (MainMenuScreen.music != null)
				{
					MainMenuScreen.music.play();
				}
			}
		}
		super.onResume();	
	}

	@Override
	public void onStop()
	{
		// Consumes the keep flag if set; otherwise releases all music, clears musicInit and cleans
		// up the battery manager.
		if(MusicManager.musicKeepPlaying)
		{
		MusicManager.musicKeepPlaying = false;
		}
		else
		{
			MainMenuScreen.MM.releaseAll();
			Gravity.musicInit = false;
			BatteryManager.cleanup();
		}
		 super.onStop();
	}	

	@Override
	public void onPause()
	{
		super.onPause();
		MainMenuScreen.music.pause();
	}
}

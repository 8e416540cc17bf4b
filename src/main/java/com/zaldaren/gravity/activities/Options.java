/*
 * Lets the player set music and effect volume in tenths from 0 to 1, delete the saved level files,
 * and return to the main menu. The click handler changes the shared music object and sound system
 * directly and copies the values into soundOn, musicVolume and effectVolume. onPause writes those
 * fields to the preferences named by MainMenuScreen.PREFS_NAME, and onResume reads them back and
 * applies them. Each navigation sets MusicManager.musicKeepPlaying first, so the following onStop
 * keeps the music alive. Any other stop releases it.
 */
package com.zaldaren.gravity.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zaldaren.gravity.BatteryManager;
import com.zaldaren.gravity.Gravity;
import com.zaldaren.gravity.R;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.XMLScenarioRW;
import com.zaldaren.gravity.audio.MusicFactory;
import com.zaldaren.gravity.audio.MusicManager;

public class Options extends Activity implements View.OnClickListener
{	
	View backButton;
	View clearLevelsbutton;
	TextView musicVolumeT, effectVolumeT, options, clearLevelsT, musicVolumeValue, effectVolumeValue;
	View musicMinus, musicPlus, effectMinus, effectPlus;
	/**
	 * Created once in onCreate from settings and reused by every onPause.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences settings ;
	/**
	 * Loaded from preferences in onResume. A minus press makes it false only when both copied
	 * volumes are 0, and any plus press makes it true again.
	 */
	boolean soundOn;
    /**
     * Copies of the last applied volumes, written to preferences in onPause.
     */
    float musicVolume, effectVolume;
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if (MainMenuScreen.showLogActivity)Log.i("-","OPtions onCreate");
		setContentView(R.layout.options);
		// Gets the battery helper with the power service. onStop cleans it up when it releases the
		// music.
		BatteryManager.getInstance((PowerManager) getSystemService(Context.POWER_SERVICE)); 
		backButton = findViewById(R.id.BackOptions);
		backButton.setOnClickListener(this);
		clearLevelsbutton = findViewById(R.id.CleanLevelsButton);
		clearLevelsbutton.setOnClickListener(this);
		musicMinus=findViewById(R.id.MusicVolumeMinus);
		musicMinus.setOnClickListener(this);
		musicPlus=findViewById(R.id.MusicVolumePlus);
		musicPlus.setOnClickListener(this);		
		effectMinus=findViewById(R.id.EffectVolumeMinus);
		effectMinus.setOnClickListener(this);
		effectPlus=findViewById(R.id.EffectVolumePlus);
		effectPlus.setOnClickListener(this);		
		musicVolumeT = (TextView) findViewById(R.id.MusicVolumeText);
		effectVolumeT = (TextView) findViewById(R.id.EffectVolumeText);
		options = (TextView) findViewById(R.id.OptionsText);
		clearLevelsT = (TextView) findViewById(R.id.ClearLevelsText);	
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/china2.TTF");
		options.setTypeface(font);
		clearLevelsT.setTypeface(font);
		musicVolumeT.setTypeface(font);
		effectVolumeT.setTypeface(font);
		musicVolumeValue = (TextView) findViewById(R.id.MusicVolumeValue);
		musicVolumeValue.setTypeface(font);
		// Shows the raw float, for example 0.7.
		musicVolumeValue.setText(String.valueOf(MainMenuScreen.music.getVolume()));
		effectVolumeValue =(TextView) findViewById(R.id.EffectVolumeValue);
		effectVolumeValue.setTypeface(font);	
	    effectVolumeValue.setText(String.valueOf(SoundSystem.sm.getMasterVolume()));
		settings = this.getSharedPreferences(MainMenuScreen.PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();
		if (MainMenuScreen.showLogHEapSize)
		{
		Log.i("-", "minimum heap size=" + String.valueOf(MainMenuScreen.vr.getMinimumHeapSize()));
		Log.i("-", "" + String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));  
        }
	}
	public void onClick(View v) 
	{
		switch(v.getId()) 
		{
			case R.id.BackOptions:
				Intent i = new Intent(this, MainMenuScreen.class);
				// Set before finish so the onStop that follows leaves the music playing for the
				// main menu instead of releasing it.
				MusicManager.musicKeepPlaying = true;
				finish();
				startActivity(i);
				break;				  
			case R.id.CleanLevelsButton:
				// Removes the stored level files, then returns to the main menu the same way as
				// the back button.
				XMLScenarioRW.deleteFiles(this);
				MusicManager.musicKeepPlaying = true; 
				i = new Intent(this, MainMenuScreen.class);
				MusicManager.musicKeepPlaying = true; 
				finish();
				startActivity(i);
				break;
			case R.id.MusicVolumeMinus: 
				if (MainMenuScreen.music.getVolume() > 0)
				{
				// Steps in tenths: multiply by 10, round, subtract one, divide by 10. For example,
				// 0.3f*10 can give 2.9999998, which rounds to 3, so the new value is 2/10 = 0.2.
				// The rounding keeps repeated presses on the tenth grid.
				MainMenuScreen.music.setVolume((Math.round(MainMenuScreen.music.getVolume()*10) - 1 )/(float) 10);
				if (MainMenuScreen.music.getVolume() < 0) MainMenuScreen.music.setVolume(0);
				 musicVolume = MainMenuScreen.music.getVolume();
					// Compares the copied fields, not the live sound system value. Sound counts as
					// off only when both are 0.
					if (musicVolume == 0 && effectVolume == 0) soundOn = false;
				}
				musicVolumeValue.setText(String.valueOf(MainMenuScreen.music.getVolume()));
				break;
			case R.id.MusicVolumePlus: 
				if (MainMenuScreen.music.getVolume() < 1)
				{
				// Same stepping upward, for example 0.9 becomes 10/10 = 1.0. The guard above stops
				// further presses at 1.
				MainMenuScreen.music.setVolume((Math.round(MainMenuScreen.music.getVolume()*10) + 1 )/(float) 10);
				if (MainMenuScreen.music.getVolume() > 1) MainMenuScreen.music.setVolume(1);
				if (!soundOn)soundOn = true;
				 musicVolume = MainMenuScreen.music.getVolume(); 
				}
				musicVolumeValue.setText(String.valueOf(MainMenuScreen.music.getVolume()));
				break;				
			case R.id.EffectVolumeMinus: 
				if (SoundSystem.sm.getMasterVolume() > 0)
				{
				SoundSystem.sm.setMasterVolume((Math.round(SoundSystem.sm.getMasterVolume()*10) - 1 )/(float) 10);
				if (SoundSystem.sm.getMasterVolume() < 0) SoundSystem.sm.setMasterVolume(0);
				}
				// Updated even when the guard skipped because the volume was already 0.
				effectVolume = SoundSystem.sm.getMasterVolume();
				if (musicVolume == 0 && effectVolume == 0) soundOn = false;
				effectVolumeValue.setText(String.valueOf(SoundSystem.sm.getMasterVolume()));
				break;
			case R.id.EffectVolumePlus: 
				if (SoundSystem.sm.getMasterVolume() < 1)
				{
				SoundSystem.sm.setMasterVolume((Math.round(SoundSystem.sm.getMasterVolume()*10) + 1 )/(float) 10);
				if (SoundSystem.sm.getMasterVolume() > 1) SoundSystem.sm.setMasterVolume(1);
				}
				effectVolumeValue.setText(String.valueOf(SoundSystem.sm.getMasterVolume()));
				// Any raise turns sound back on, even a raise from 0 to 0.1.
				if (!soundOn) 
					soundOn = true;
				effectVolume = SoundSystem.sm.getMasterVolume();
				break;
		}	
	}
    public void onStop()
    {
    	if (MainMenuScreen.showLogActivity)Log.i("-","onStop OPtions");
		// Consumes the one-shot flag. Without a preceding navigation, the stop releases all music
		// and clears musicInit so the next onResume rebuilds it. It also cleans up the battery
		// helper.
		if (MusicManager.musicKeepPlaying)MusicManager.musicKeepPlaying = false; 
		else
		{
			MainMenuScreen.MM.releaseAll();
			Gravity.musicInit = false;
			BatteryManager.cleanup(); 
		}       
    	super.onStop();
    }
    public void onDestroy() 
    {
    	super.onDestroy();
    	// Drops the view references, then requests finalization and a collection.
    	musicVolumeValue = null;
		effectVolumeValue = null;
		clearLevelsT = null;
		musicVolumeT = null;
		effectVolumeT = null;
		options = null;
		backButton = null;
		clearLevelsbutton = null;
		musicMinus = null;
		musicPlus = null;
		effectMinus = null;
		effectPlus = null;
        System.runFinalization();
        System.gc();
    }
    public void onPause() 
	{	
    	if (MainMenuScreen.showLogActivity)Log.i("-", "onPause OPtions");
		// Skips the write only when both the stored and current soundOn are false, so stored
		// volumes survive while sound stays off. commit writes synchronously before the activity
		// pauses.
		if (settings.getBoolean("soundOn", true) || soundOn)
        {	
        	  editor.putBoolean("soundOn", soundOn);
        	  editor.putFloat("musicVolume", musicVolume);
        	  editor.putFloat("effectVolume", effectVolume);
        	  editor.commit();
        }
		super.onPause();
		MainMenuScreen.music.pause();
		if (MainMenuScreen.showLogHEapSize)
		{
		Log.i("-", "minimum heap size=" + String.valueOf(MainMenuScreen.vr.getMinimumHeapSize()));
		Log.i("-", "" + String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));  
        }		
	}
	@Override
	public void onResume() 
	{	
		if (MainMenuScreen.showLogActivity)Log.i("-", "onResume OPtions");
		BatteryManager.getInstance((PowerManager) getSystemService(Context.POWER_SERVICE));
		// The music is rebuilt here after an earlier onStop released it. Volumes default to on and
		// 1.0, or both become 0 when sound is off. If creation throws, the exception is dropped
		// and musicInit stays false.
		if (!Gravity.musicInit)
		{ 
			try
			{
				MainMenuScreen.music = MusicFactory.createMusicFromResource(MainMenuScreen.MM, this, R.raw.music); 	
				Gravity.musicInit = true;
				MainMenuScreen.music.setLooping(true); 
				soundOn = this.settings.getBoolean("soundOn", true);
				if (soundOn)
				{	
					musicVolume = this.settings.getFloat("musicVolume", 1);
					MainMenuScreen.music.setVolume(musicVolume);  
					effectVolume = this.settings.getFloat("effectVolume", 1);
					SoundSystem.sm.setMasterVolume( effectVolume); 
				}
			    else 
				{
					MainMenuScreen.music.setVolume(musicVolume = 0);
					SoundSystem.sm.setMasterVolume(effectVolume = 0);  
				} 
				MainMenuScreen.music.play();
			}
			catch (Exception e ) 
			{ 
				e.getMessage(); 
			}
		} 
		else MainMenuScreen.music.play();
		super.onResume();
		// Reads the same preferences into a local and reapplies them on every resume. The
		// on-screen volumes then match the stored ones whether or not the music was rebuilt.
		SharedPreferences settings = this.getSharedPreferences(MainMenuScreen.PREFS_NAME, Context.MODE_PRIVATE);
	        {	
	        	  soundOn = settings.getBoolean("soundOn", true);
	        	  if (soundOn)
			      {	
			        musicVolume = settings.getFloat("musicVolume", 1);
			        MainMenuScreen.music.setVolume(musicVolume);  
			        effectVolume = settings.getFloat("effectVolume", 1);
			        SoundSystem.sm.setMasterVolume( effectVolume); 
			      }
			      else 
			      {
				    MainMenuScreen.music.setVolume(musicVolume = 0);
				    SoundSystem.sm.setMasterVolume(effectVolume = 0);  
				  } 
	        	   
	        }	
		// Null check covers the case where rebuilding the music failed.
		if (MainMenuScreen.music != null) MainMenuScreen.music.play();
	} 
}

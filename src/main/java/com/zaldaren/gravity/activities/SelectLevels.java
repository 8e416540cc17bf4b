/*
 * Shows the level grid for the scenario chosen in SelectScenarios: onCreate paints each level's
 * lantern from the scenario's LevelCompleteStat list and makes only the labels of unlocked, open
 * levels tappable, while onClick records the chosen level in Level's static fields and opens
 * PauseMenu once a fade-out ends. The back image returns to SelectScenarios. The activity also
 * swaps the ad banner in AdBanner.adLayout for a fresh one and drives the music held by
 * MainMenuScreen. Both moves to another screen set MusicManager.musicKeepPlaying so onStop keeps
 * the music; any other stop releases it and clears Gravity.musicInit, so the next onResume
 * rebuilds it.
 */
package com.zaldaren.gravity.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.gravity.AdBanner;
import com.zaldaren.gravity.BatteryManager;
import com.zaldaren.gravity.Gravity;
import com.zaldaren.gravity.GravityView;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.LevelCompleteStat;
import com.zaldaren.gravity.R;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.audio.MusicFactory;
import com.zaldaren.gravity.audio.MusicManager;

/**
 * One listener serves the back image and all 25 level labels, told apart by view id in onClick.
 */
public class SelectLevels extends Activity implements View.OnClickListener {

	private Context mContext;
	/**
	 * Labels for levels 1 to 25, filled in onCreate; getTextView maps a zero-based level index
	 * onto them and onClick matches them by id.
	 */
	TextView level1 = null;
	TextView level2 = null;
	TextView level3 = null;
	TextView level4 = null;
	TextView level5 = null;
	TextView level6 = null;
	TextView level7 = null;
	TextView level8 = null;
	TextView level9 = null;
	TextView level10 = null;
	TextView level11 = null;
	TextView level12 = null;
	TextView level13 = null;
	TextView level14 = null;
	TextView level15 = null;
	TextView level16 = null;
	TextView level17 = null;
	TextView level18 = null;
	TextView level19 = null;
	TextView level20 = null;
	TextView level21 = null;
	TextView level22 = null;
	TextView level23 = null;
	TextView level24 = null;
	TextView level25 = null;
	private ImageView backButton;
	private ImageView scenarioPikto;

	/**
	 * The view tapped last, read by StartActivityAfterAnimation when the fade ends; it is set
	 * before the fade starts, so the listener sees the tapped label.
	 */
	private View onClicked;
	/**
	 * One fade-out shared by every label; each tap replaces its listener, so when it ends only the
	 * intent from the latest tap is started.
	 */
	private Animation mFadeOutAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		// Obtains the BatteryManager singleton with the power service; onResume repeats this, and
		// the releasing branch of onStop calls cleanup.
		BatteryManager.getInstance((PowerManager) getSystemService(POWER_SERVICE));
		
		this.setContentView(R.layout.levels);
		
		// Only one banner is held at a time in the static AdBanner.adLayout: the handler from the
		// previous screen is stopped and dropped before a new one is made.
		if (AdBanner.adLayout != null) {
			AdBanner.adLayout.killAdHandler();
			AdBanner.adLayout=null;	
		}
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.Ad);
		
		RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(320, 52);
		
		// Builds the banner 320 by 50 with a default drawable and places it in the Ad container
		// with the 320 by 52 params above.
		AdBanner.adLayout = new AdHandlerLayout(this,"APP_ID", 320, 50,"00000000", "000000",R.drawable.default_banner);
		layout.addView(AdBanner.adLayout, adLayoutParams);
		
		// Heap figures are logged only when the debug flags in MainMenuScreen are on; the same
		// pair is logged again at the end of onCreate, after the views are set up.
		if (MainMenuScreen.showLogLoadLevel){
			Log.i("-", "minimum heap size="+String.valueOf(MainMenuScreen.vr.getMinimumHeapSize()));
			Log.i("-", ""+String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
		}
		if (MainMenuScreen.showLogActivity) Log.i("-", "onCreate SelectLevels");
		// The font asset is loaded once and set on all 25 labels.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/china2.TTF");
		level1 = (TextView)findViewById(R.id.level1T);
		level1.setTypeface(font);
		level2 = (TextView)findViewById(R.id.level2T);
		level2.setTypeface(font);
		level3 = (TextView)findViewById(R.id.level3T);
		level3.setTypeface(font);
		level4 = (TextView)findViewById(R.id.level4T);
		level4.setTypeface(font);
		level5 = (TextView)findViewById(R.id.level5T);
		level5.setTypeface(font);
		level6 = (TextView)findViewById(R.id.level6T);
		level6.setTypeface(font);
		level7 = (TextView)findViewById(R.id.level7T);
		level7.setTypeface(font);
		level8 = (TextView)findViewById(R.id.level8T);
		level8.setTypeface(font);
		level9 = (TextView)findViewById(R.id.level9T);
		level9.setTypeface(font);
		level10 = (TextView)findViewById(R.id.level10T);
		level10.setTypeface(font);
		level11 = (TextView)findViewById(R.id.level11T);
		level11.setTypeface(font);
		level12 = (TextView)findViewById(R.id.level12T);
		level12.setTypeface(font);
		level13 = (TextView)findViewById(R.id.level13T);
		level13.setTypeface(font);
		level14 = (TextView)findViewById(R.id.level14T);
		level14.setTypeface(font);
		level15 = (TextView)findViewById(R.id.level15T);
		level15.setTypeface(font);
		level16 = (TextView)findViewById(R.id.level16T);
		level16.setTypeface(font);
		level17 = (TextView)findViewById(R.id.level17T);
		level17.setTypeface(font);
		level18 = (TextView)findViewById(R.id.level18T);
		level18.setTypeface(font);
		level19 = (TextView)findViewById(R.id.level19T);
		level19.setTypeface(font);
		level20 = (TextView)findViewById(R.id.level20T);
		level20.setTypeface(font);
		level21 = (TextView)findViewById(R.id.level21T);
		level21.setTypeface(font);
		level22 = (TextView)findViewById(R.id.level22T);
		level22.setTypeface(font);
		level23 = (TextView)findViewById(R.id.level23T);
		level23.setTypeface(font);
		level24 = (TextView)findViewById(R.id.level24T);
		level24.setTypeface(font);
		level25 = (TextView)findViewById(R.id.level25T);
		level25.setTypeface(font);

		backButton = (ImageView)findViewById(R.id.BackSelectLevels);
		backButton.setOnClickListener(this);
		scenarioPikto = (ImageView)findViewById(R.id.ScenarioPikto);
		// The picture follows SelectScenarios.indexCurrentScenario, see getScenarioPikto.
		scenarioPikto.setImageResource(getScenarioPikto());

		mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		// Entry i of the current scenario's level list drives the lantern with id idButton and
		// label i; e.g. entry 6 paints its lantern and, if open, enables level7.
		for (int i =0;i<SelectScenarios.currentScenario.level.size();i++)
		{
			LevelCompleteStat levelC = SelectScenarios.currentScenario.level.get(i);
			ImageView level = (ImageView)findViewById(levelC.idButton);
			// Entries whose lantern id is not found in this layout are skipped, leaving both
			// lantern and label as the layout made them.
			if (level == null || levelC==null){
				continue;
			}
			// Locked levels show the locked lantern and get no listener, so their labels ignore
			// taps.
			if (levelC.locked){
				level.setImageResource(R.drawable.lantern_locked);
			}
			else {
				// A level that is neither locked nor open gets no new image and no listener.
				if (levelC.isOpen){
					if (levelC.isComplete) {
						// The medal text picks the lantern: gold, silver, bronze or no; any other
						// text leaves the image from the layout.
						if (levelC.medal.equals("gold")) level.setImageResource(R.drawable.lantern_on_gold);
						else if (levelC.medal.equals("silver")) level.setImageResource(R.drawable.lantern_on_silver);
						else if (levelC.medal.equals("bronze")) level.setImageResource(R.drawable.lantern_on_bronz);
						else if (levelC.medal.equals("no")) level.setImageResource(R.drawable.lantern_on);
					}
					else {
						level.setImageResource(R.drawable.lantern_on);
					}
					// Only open levels become clickable and turn red; getTextView returns null for
					// an index above 24, so the list must hold no more than 25 entries here.
					TextView tv = getTextView(i);
					tv.setOnClickListener(this);
					tv.setTextColor(getResources().getColor(R.color.Red));					
				}				
			}			
		}
		
		if (MainMenuScreen.showLogLoadLevel){
			Log.i("-", "bafore init resource sl");
			Log.i("-", "minimum heap size="+String.valueOf(MainMenuScreen.vr.getMinimumHeapSize()));
			Log.i("-", ""+String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));		
		}

	}

	/**
	 * Maps scenario index 0 to 3 to its "off" scenario picture and returns 0 for any other index.
	 */
	public int getScenarioPikto (){
		int idPikto=0;
		if (SelectScenarios.indexCurrentScenario == 0 )
			idPikto = R.drawable.select_scenario_bamboo_off;
		else if (SelectScenarios.indexCurrentScenario == 1 )
			idPikto = R.drawable.select_scenario_winter_off;
		else if (SelectScenarios.indexCurrentScenario == 2 )
			idPikto = R.drawable.select_scenario_village_off;
		else if (SelectScenarios.indexCurrentScenario == 3 )
			idPikto = R.drawable.select_scenario_cave_off;
		return idPikto;		

	}
	/**
	 * Maps a zero-based index to its label, e.g. 0 gives level1 and 24 gives level25; any other
	 * number returns null.
	 */
	private TextView getTextView(int number){
		TextView tv = null;
		if (number ==0 )
			tv=level1;
		else if(number ==1 )
			tv=level2;
		else if(number ==2 )
			tv=level3;
		else if(number ==3 )
			tv=level4;
		else if(number ==4 )
			tv=level5;
		else if(number ==5 )
			tv=level6;
		else if(number ==6 )
			tv=level7;
		else if(number ==7 )
			tv=level8;
		else if(number ==8 )
			tv=level9;
		else if(number ==9 )
			tv=level10;
		else if(number ==10 )
			tv=level11;
		else if(number ==11 )
			tv=level12;
		else if(number ==12 )
			tv=level13;
		else if(number ==13 )
			tv=level14;
		else if(number ==14 )
			tv=level15;
		else if(number ==15 )
			tv=level16;
		else if(number ==16 )
			tv=level17;
		else if(number ==17 )
			tv=level18;
		else if(number ==18 )
			tv=level19;
		else if(number ==19 )
			tv=level20;
		else if(number ==20 )
			tv=level21;
		else if(number ==21 )
			tv=level22;
		else if(number ==22 )
			tv=level23;
		else if(number ==23 )
			tv=level24;
		else if(number ==24 )
			tv=level25;
		return tv;
		
	}
	/**
	 * Each level case keeps the same order: build the PauseMenu intent, remember the view, attach
	 * a listener that will start it, start the fade, then set Level.currentLevelInt to the
	 * zero-based index and Level.currentLevelStr to the one-based number. The Level fields are
	 * thus written before the fade ends and PauseMenu starts. Listeners are registered only on
	 * open levels and the back image, so only those ids arrive here.
	 */
	@Override
	public void onClick(View view) {
		Intent intentSl = null;
		switch (view.getId()) {
			case R.id.level1T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level1.startAnimation(mFadeOutAnimation);
				// Tapping level 1 gives index 0 and text "1"; every case keeps this one-apart
				// pairing.
				Level.currentLevelInt =0;
				Level.currentLevelStr ="1";
				break;
				
			case R.id.level2T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level2.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =1;
				Level.currentLevelStr ="2";
				break;
				
			case R.id.level3T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level3.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =2;
				Level.currentLevelStr ="3";
				break;
				
			case R.id.level4T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level4.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =3;
				Level.currentLevelStr ="4";
				break;
				
			case R.id.level5T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level5.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =4;
				Level.currentLevelStr ="5";
				break;
				
			case R.id.level6T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level6.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =5;
				Level.currentLevelStr ="6";
				break;
				
			case R.id.level7T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level7.startAnimation(mFadeOutAnimation);
				// E.g. the seventh label yields index 6 and text "7".
				Level.currentLevelInt =6;
				Level.currentLevelStr ="7";
				break;
				
			case R.id.level8T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level8.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =7;
				Level.currentLevelStr ="8";
				break;
				
			case R.id.level9T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level9.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =8;
				Level.currentLevelStr ="9";
				break;
				
			case R.id.level10T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level10.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =9;
				Level.currentLevelStr ="10";
				break;
				
			case R.id.level11T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level11.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =10;
				Level.currentLevelStr ="11";
				break;
				
			case R.id.level12T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level12.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =11;
				Level.currentLevelStr ="12";
				break;
				
			case R.id.level13T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level13.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =12;
				Level.currentLevelStr ="13";
				break;
				
			case R.id.level14T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level14.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =13;
				Level.currentLevelStr ="14";
				break;
				
			case R.id.level15T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level15.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =14;
				Level.currentLevelStr ="15";
				break;
				
			case R.id.level16T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level16.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =15;
				Level.currentLevelStr ="16";
				break;
				
			case R.id.level17T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level17.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =16;
				Level.currentLevelStr ="17";
				break;
				
			case R.id.level18T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level18.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =17;
				Level.currentLevelStr ="18";
				break;
				
			case R.id.level19T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level19.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =18;
				Level.currentLevelStr ="19";
				break;
				
			case R.id.level20T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level20.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =19;
				Level.currentLevelStr ="20";
				break;
				
				
			case R.id.level21T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level21.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =20;
				Level.currentLevelStr ="21";
				break;
				
			case R.id.level22T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level22.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =21;
				Level.currentLevelStr ="22";
				break;
				
			case R.id.level23T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level23.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =22;
				Level.currentLevelStr ="23";
				break;
				
			case R.id.level24T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level24.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =23;
				Level.currentLevelStr ="24";
				break;
				
			// Last label: index 24 and text "25", matching the final slot of getTextView.
			case R.id.level25T:
				intentSl = new Intent(this, PauseMenu.class);
				onClicked =view;
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(intentSl));
				level25.startAnimation(mFadeOutAnimation);
				Level.currentLevelInt =24;
				Level.currentLevelStr ="25";
				break;
				
			// Returns straight to SelectScenarios without a fade; the flag is raised so the onStop
			// that follows keeps the music playing instead of releasing it.
			case R.id.BackSelectLevels:
				intentSl = new Intent(this, SelectScenarios.class);
				MusicManager.musicKeepPlaying =true;	

				finish();
				startActivity(intentSl);
				MusicManager.musicKeepPlaying =true;				
		}

	}

	/** Fires when the activity is paused by closing or by pressing the home button */
	@Override
	public void onPause() {
		// Music pauses on every pause, even when it is kept across screens; onResume starts it
		// again.
		super.onPause();

		// Pause the music
		MainMenuScreen.music.pause();
	}
	/** Fires when the user restores the app after a pause */
	@Override
	public void onResume() {
		if (MainMenuScreen.showLogActivity) Log.i("-", "onResume SelectLevels");
		// Obtains the BatteryManager instance again, since an onStop that releases the music also
		// calls BatteryManager.cleanup.
		BatteryManager.getInstance((PowerManager) getSystemService(POWER_SERVICE));
		if (MainMenuScreen.showLogMusic){ 
			Log.i("-", "before musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+"\n musicInit="+String.valueOf(Gravity.musicInit) );

		}		
		// Gravity.musicInit is false on first entry or after an onStop that released the music, so
		// the track is rebuilt from R.raw.music with MainMenuScreen.MM.
		if (!Gravity.musicInit){
			try {
				MainMenuScreen.music = MusicFactory.createMusicFromResource(MainMenuScreen.MM, this,
						 R.raw.music);
				// Sound defaults to on with both volumes at 1; with sound off both volumes are set
				// to 0 rather than stopping playback, so the looping track still runs, silently.
				MainMenuScreen.soundOn=MainMenuScreen.settings.getBoolean("soundOn", true);
				if (MainMenuScreen.soundOn){
					MainMenuScreen.musicVolume = MainMenuScreen.settings.getFloat("musicVolume", 1f);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume );
				
					MainMenuScreen.effectVolume = MainMenuScreen.settings.getFloat("effectVolume", 1f);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				}
				else{
					MainMenuScreen.musicVolume =0;
					MainMenuScreen.effectVolume =0;
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				}
				// An exception before this line leaves musicInit false, so the next onResume tries
				// to create the music again.
				Gravity.musicInit = true;
				MainMenuScreen.music.setLooping(true);
				MainMenuScreen.music.play();
			} catch (Exception e) {
				// Failures are only logged; the screen still resumes, possibly without music.
				Log.i("-", "music error: " + e);
			}
		}
		else if (MusicManager.musicKeepPlaying){
			
			
				// When music was kept from another screen the settings are read again, so any
				// volume change saved since creation takes effect here.
				MainMenuScreen.soundOn=MainMenuScreen.settings.getBoolean("soundOn", true);
				if (MainMenuScreen.soundOn){
					MainMenuScreen.musicVolume = MainMenuScreen.settings.getFloat("musicVolume", 1f);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume );
				
					MainMenuScreen.effectVolume = MainMenuScreen.settings.getFloat("effectVolume", 1f);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				}
				else{
					MainMenuScreen.musicVolume =0;
					MainMenuScreen.effectVolume =0;
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				}
			MainMenuScreen.music.play();
		}
		// Starts playback whenever music exists, covering a resume after a pause with no stop,
		// when neither branch above ran.
		if (MainMenuScreen.music!=null) MainMenuScreen.music.play();
		super.onResume();
		if (MainMenuScreen.showLogMusic){ 
			Log.i("-", "after musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+"\n musicInit="+String.valueOf(Gravity.musicInit) );

		}
	}

	@Override
	public void onStop() {
		if (MainMenuScreen.showLogActivity) Log.i("-", "onStop SelectLEvels");
		if (MainMenuScreen.showLogMusic){ 
			Log.i("-", "before musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+"\n musicInit="+String.valueOf(Gravity.musicInit) );

		}
		// A true flag means this stop follows a move to another screen of this app: the flag is
		// consumed and the music is left alone.
		if (MusicManager.musicKeepPlaying){
			MusicManager.musicKeepPlaying =false;
			
		}
		else{
			// Any other stop, such as leaving the app, releases all music, clears musicInit so
			// onResume rebuilds it, and cleans up BatteryManager.
			MainMenuScreen.MM.releaseAll();
			Gravity.musicInit = false;
			BatteryManager.cleanup();
		}
		super.onStop();
		if (MainMenuScreen.showLogMusic){ 
			Log.i("-", "after musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+"\n musicInit="+String.valueOf(Gravity.musicInit) );

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (MainMenuScreen.showLogHEapSize) Log.i("SL 838",""+String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
		// Drops the view and animation references once the activity is destroyed.
		level1 = null;
		level2 = null;
		level3 = null;
		level4 = null;
		level5 = null;
		level6 = null;
		level7 = null;
		level8 = null;
		level9 = null;
		level10 = null;
		level11 = null;
		level12 = null;
		level13 = null;
		level14 = null;
		level15 = null;
		level16 = null;
		level17 = null;
		level18 = null;
		level19 = null;
		level20 = null;
		level21 = null;
		level22 = null;
		level23 = null;
		level24 = null;
		level25 = null;
		backButton = null;
		scenarioPikto  = null;
		onClicked = null;
		mFadeOutAnimation = null;
	}
	/**
	 * Listener attached to the shared fade; it carries the target intent and acts on onClicked
	 * when the fade ends.
	 */
	protected class StartActivityAfterAnimation implements Animation.AnimationListener {
		private Intent mIntent;

		StartActivityAfterAnimation(Intent intent) {
			mIntent = intent;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Hides the tapped label and clears its animation before leaving.
			onClicked.setVisibility(View.INVISIBLE);
			onClicked.clearAnimation();
			// System.gc here and System.runFinalization below are only requests to the runtime.
			System.gc();
			// Starts the target and then finishes; the flag below is still raised in time, because
			// onStop is delivered only after this callback returns.
			startActivity(mIntent);
			finish();
			// Tells this activity's onStop to keep the music into the loader.
			MusicManager.musicKeepPlaying = true;
			System.runFinalization();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// unused
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// unused
		}
	}
	
}

/*
 * Shows a loading layout with an ad banner while a background task builds the selected level, then
 * opens the Gravity activity and finishes itself. onCreate starts a NewLevelPrepare task only when
 * Values.startLoading is false. Its doInBackground sets that flag and sets up or restarts the
 * physics world. It then reads the current scenario's level XML, resets score, camera, menus and
 * effects, and pads the total time to about one second. onPostExecute acts on the static current
 * instance and clears startLoading at the end. The lifecycle methods share static music and volume
 * state with MainMenuScreen and Gravity, and onStop uses MusicManager.musicKeepPlaying to decide
 * whether audio is released.
 */
package com.zaldaren.gravity.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.gravity.AdBanner;
import com.zaldaren.gravity.BatteryManager;
import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Gravity;
import com.zaldaren.gravity.GravityView;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.Menu;
import com.zaldaren.gravity.PandaSeeker;
import com.zaldaren.gravity.ParticleSystem;
import com.zaldaren.gravity.R;
import com.zaldaren.gravity.Score;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.Textures;
import com.zaldaren.gravity.TraceEffect;
import com.zaldaren.gravity.Values;
import com.zaldaren.gravity.WindFluger;
import com.zaldaren.gravity.XMLLevelReader;
import com.zaldaren.gravity.audio.MusicFactory;
import com.zaldaren.gravity.audio.MusicManager;
import com.zaldaren.gravity.obstacles.Landscape;
import com.zaldaren.gravity.pandaSetup;

public class LoadingScreen extends Activity {
	
	/**
	 * Task started by this instance; stays null when the instance was created while another load
	 * was running.
	 */
	private NewLevelPrepare levelLoad;
	/**
	 * Parses the level resource whose idXml is taken from the current scenario in doInBackground.
	 */
	private XMLLevelReader xmlReader = new XMLLevelReader();
	
	private Context mContext;
	
	private int levelLaunched = -1;
	
	/**
	 * Built in onCreate to target Gravity; onPostExecute starts it through current, not through
	 * the instance that ran the task.
	 */
	Intent mIntent;
	/**
	 * Set only at the very end of onDestroy; onPostExecute reads it on current so a destroyed
	 * instance does not start Gravity.
	 */
	boolean onDestroy = false;
	/**
	 * Still false when checked in onCreate of a fresh instance, since it is set true only after
	 * that check; onPostExecute clears it again.
	 */
	boolean onCreate = false;
	/**
	 * Counts loads that ended by launching Gravity; raised in onPostExecute.
	 */
	public static int beforeExit = 0;
	/** The newest instance: a running load finishes this one, also after a recreation. */
	private static LoadingScreen current;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.loading);
       
    	if(MainMenuScreen.showLogHEapSize){
			Log.i("-", "pausamenu");
			Log.i("-","minimum heap size="+String.valueOf(MainMenuScreen.vr.getMinimumHeapSize()));
			Log.i("-",""+String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
		}
	  	
        if(MainMenuScreen.showLogLoadLevel) Log.i("66", "LoadingScreen onCreate start");
        
        if(MainMenuScreen.showLogLoadLevel)Log.i("LScr 85", "startLoading="+String.valueOf(Values.startLoading));
    	
    	// Values.startLoading stays true from the start of doInBackground until onPostExecute, so
    	// an instance created while a load is running does not start a second one; that load
    	// finishes this instance.
    	current = this;
    	mIntent = new Intent(LoadingScreen.this, Gravity.class);
    	// Both must be false to start a task; if a load is already running, this instance only
    	// shows the layout and waits to be finished by that load.
    	if ((Values.startLoading == false)&&(onCreate == false)){
    		if(MainMenuScreen.showLogLoadLevel)Log.i("LScr 87", "execute");
   		    levelLoad = new NewLevelPrepare();
    		levelLoad.execute();	
    	}
    	
    	RelativeLayout layout = (RelativeLayout)findViewById(R.id.adBanner);
      	
      	// AdBanner.adLayout is static, so any banner left from an earlier screen has its handler
      	// killed before a new one replaces it.
      	if (AdBanner.adLayout != null){
      		AdBanner.adLayout.killAdHandler();
      		AdBanner.adLayout = null;
      	}
      	
      	// The container is 321x52, one and two pixels larger than the 320x50 size given to the
      	// banner below.
      	RelativeLayout.LayoutParams adLayoutParams= new RelativeLayout.LayoutParams(321, 52);
      	AdBanner.adLayout = new AdHandlerLayout(this, "pandas_vs_ninjas", 320,50, "00000000", "FFFFFF", R.drawable.default_banner);
      	
        if (adLayoutParams != null){
        	layout.addView(AdBanner.adLayout, adLayoutParams);
        }
        
        onCreate = true;
        onDestroy = false;
        
    }
    
    
    @Override
    public void onDestroy(){
    	if(MainMenuScreen.showLogActivity)Log.i("-","PauseMenu onDestroy()");
    	
    	// Puts back the stored music and effect volumes; any exception, for example from an unset
    	// player, is ignored so destruction still completes.
    	try{
    		MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
    		SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
    	}catch(Exception e){	}
    	if (AdBanner.adLayout != null){
    		AdBanner.adLayout.killAdHandler();
    		AdBanner.adLayout = null;
    	}
    	
    	super.onDestroy();
    	onDestroy = true;
    }
    
    @Override
    public void onPause(){
		if(MainMenuScreen.showLogActivity)Log.i("-","PauseMenu onPause");
		
    	super.onPause();
    	// Music pauses whenever this screen leaves the foreground; onResume starts it again.
    	MainMenuScreen.music.pause();

    }
    
    
    
 
    
    @Override
    public void onResume(){
    	if(MainMenuScreen.showLogActivity)Log.i("-","PauseMenu onResume()");
    	
    	// When musicInit is false, the music is rebuilt from R.raw.music and volumes are read from
    	// settings. Volumes fall back to 1.0 when unset, or are forced to 0 when soundOn is false.
    	// The track then loops and plays.
    	if (Gravity.musicInit == false){
    		try {					
    			MainMenuScreen.music = MusicFactory.createMusicFromResource(MainMenuScreen.MM, this, R.raw.music);
    			
    			MainMenuScreen.soundOn = MainMenuScreen.settings.getBoolean("soundOn", true);

    			if (MainMenuScreen.soundOn){
    				MainMenuScreen.musicVolume = MainMenuScreen.settings.getFloat("musicVolume", 1.0f);
    				MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
    				MainMenuScreen.effectVolume = MainMenuScreen.settings.getFloat("effectVolume", 1.0f);
    				SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
    			} else {
    				MainMenuScreen.musicVolume = 0;
    				MainMenuScreen.effectVolume = 0;
    				MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
    				SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
    			}
    			Gravity.musicInit = true;
    			MainMenuScreen.music.setLooping(true);
    			MainMenuScreen.music.play();
    		} catch (Exception e) {
    			String msg = e.getMessage();
    		}
    	} else {
    		// musicKeepPlaying true means audio was kept across a screen switch, so only the
    		// volumes are reloaded before play; otherwise the existing player simply resumes.
    		if (MusicManager.musicKeepPlaying == true){
    			MainMenuScreen.soundOn = MainMenuScreen.settings.getBoolean("soundOn", true);
    			if (MainMenuScreen.soundOn){
    				MainMenuScreen.musicVolume = MainMenuScreen.settings.getFloat("musicVolume", 1.0f);
    				MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
    				MainMenuScreen.effectVolume = MainMenuScreen.settings.getFloat("effectVolume", 1.0f);
    				SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
    			} else {
    				MainMenuScreen.musicVolume = 0;
    				MainMenuScreen.effectVolume = 0;
    				MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
    				SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
    			}
    			MainMenuScreen.music.play();
    		} else if (MainMenuScreen.music != null){
    			MainMenuScreen.music.play();
    		}
    	}
    
    	super.onResume();
    }
    
    @Override
    public void onStop(){
    	if(MainMenuScreen.showLogActivity)Log.i("-","PauseMenu onStop()");
    	// The flag is consumed once: a screen switch that set it keeps audio alive for this stop.
    	// Any other stop releases all audio, clears musicInit so the next onResume recreates the
    	// music, and calls BatteryManager.cleanup.
    	if (MusicManager.musicKeepPlaying == true){
    		MusicManager.musicKeepPlaying = false;
    	} else{
    		MainMenuScreen.MM.releaseAll();
    		Gravity.musicInit = false;
    		BatteryManager.cleanup();
    	}
    	super.onStop();
    	
    }
    
    
	/**
	 * Inner class, so it reads mContext and xmlReader of the instance that executed it.
	 */
	public class NewLevelPrepare extends AsyncTask<Void, Integer, Boolean>{
		
		@Override
		protected void onPreExecute(){
			if(MainMenuScreen.showLogLoadLevel)Log.i("-","onPreExecute");
			super.onPreExecute();
			setContentView(R.layout.loading);
			
		}
		
		@Override
		protected Boolean doInBackground(Void...params){
			// Second guard against parallel loads; returning false here still lets onPostExecute
			// finish current and clear the flag.
			if (Values.startLoading == false){
			
				Values.startLoading = true;
				long startTime = System.currentTimeMillis();
				if (MainMenuScreen.showLogLoadLevel) Log.i("","startLoading="+String.valueOf(Values.startLoading));
				try{		
					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 221", "---doInBackground--- \n "
							+"start");

					Thread.sleep(300);

					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 245","isInited="+String.valueOf(Box2d.isInited));
					// The first load in the process sets up the physics world; later loads restart
					// it with the same arguments.
					if(Box2d.isInited == false){
						Box2d.b2init(19.0f, 2, 1.0f);
						Box2d.isInited = true;
					}
					else{
						Box2d.b2restart(19.0f, 2, 1.0f);
					}	

					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 256","init b2 world");


					Box2d.clearAll();
					if(MainMenuScreen.showLogHEapSize){
						Log.i("PauseMenu 260","bafore init resource pm");
						Log.i("-",""+String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
					}
					// Textures are loaded only once per process, while isInited is false.
					if (Textures.isInited == false){
						if(MainMenuScreen.showLogLoadLevel)Log.i("-","init resource");
						Textures.initResources(mContext.getResources());
					}
					System.gc();

					Thread.sleep(100);
					if(MainMenuScreen.showLogHEapSize){
						Log.i("PauseMenu ","after init resource");
						Log.i("-",""+String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
					}

					GravityView.collisionSystem.init();

					// Set so that the onStop caused by switching to Gravity keeps audio instead of
					// releasing it.
					MusicManager.musicKeepPlaying = true;

					Level.endLevel = false;

					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 289","create XMLReader");

					if(MainMenuScreen.showLogLoadLevel)Log.i("-","start load xml level="+String.valueOf(Level.currentLevelInt+1));
					
					// Level.currentLevelInt indexes the scenario's level list; an out-of-range
					// index throws and the catch returns false.
					xmlReader.readLevel(mContext, SelectScenarios.currentScenario.level.get(Level.currentLevelInt).idXml);
					SelectScenarios.indexLoadedScenario = SelectScenarios.indexCurrentScenario;

					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 299","after read level");
					if(MainMenuScreen.showLogLoadLevel)Log.i("-",""+String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));


					Landscape.createGroundBox();

					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 306","createGroundBox");

					// Example: center 1000 and a view width of 800 give levelSize 1000 + 400 =
					// 1400.
					Level.levelSize = Level.center + GravityView.mWidth/2;
					Score.init();

					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 312","init");

					Level.highscore = SelectScenarios.currentScenario.level.get(Level.currentLevelInt).hightscore;
					Score.setHighscoreArray();
					Score.setScoreArray();

					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 321","score");


					GravityView.camera.init();

					TraceEffect.reset();	
					Level.onLaunch = false;
					GravityView.camera.reset();
					pandaSetup.reset();
					Level.game.init();
					ParticleSystem.init();

					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 330","init reset");


					// Waiting pandas are appended in reverse order, so the last entry of wPandas
					// is added first.
					for(int i = Box2d.level.wPandas.size()-1; i >= 0; i--){
						Box2d.level.gameObjects.add(Box2d.level.wPandas.get(i));
					}
					if(Box2d.level.wPandas.size() != 0){
						// The current panda comes from entry lives-1; with 3 lives that is index
						// 2.
						Box2d.level.currentPanda = Box2d.level.wPandas.get(Box2d.level.lives-1).type;	
					} else{
						Box2d.level.currentPanda = null;
					}


					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 345","loaded waiting pandas");


					// Only the first panda object found is placed at playerCoord. Its slot is set
					// to null rather than removed, so the other indices do not shift.
					for(int i = 0; i < Box2d.level.gameObjects.size(); i++){
						if (Box2d.level.gameObjects.get(i) != null && Box2d.level.gameObjects.get(i).panda == true){
							pandaSetup.createPandaSetup(Box2d.level.gameObjects.get(i), Box2d.level.playerCoord.x, Box2d.level.playerCoord.y);
							Box2d.level.gameObjects.set(i, null);
							Box2d.level.currentPanda = null;
							break;
						}
					}


					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 360","loaded waiting pandas");


					Menu.resetButtonsOnPauseUI();
					Menu.resetBottonsOnEndLevelUI();
					Menu.startGame();	

					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 366","Menu reset");


					Level.onLevelStart = true;
					Box2d.level.levelStartCoord.set(Level.center,0);
					GravityView.camera.setTargetByPosition(Box2d.level.levelStartCoord);


					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 374","loaded center");

					try{
						// Example: scenario index 0 and currentLevelStr "3" give "scenario1_3".
						// The bitmap is decoded only the first time a name is seen, since the name
						// is recorded afterwards; on later loads onTutorial keeps its previous
						// value.
						String name = "scenario"+String.valueOf(SelectScenarios.indexCurrentScenario+1)+"_"+Level.currentLevelStr;
						if (Level.tutorial_map.get(name) == null){
							Textures.tutorial =	Bitmap.createBitmap(BitmapFactory.decodeResource(mContext.getResources(), 
									mContext.getResources().getIdentifier(name, "drawable", "com.zaldaren.gravity")));
							if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 301","created bitmap");
							if (Textures.tutorial == null){
								Level.onTutorial = false;
							} else Level.onTutorial = true;

						}
						Level.tutorial_map.put(name, name);
					}catch (Exception e){
						// A missing drawable or failed decode ends here, so the name is not
						// recorded and the next load of this level tries again.
						Level.onTutorial = false;
					}

					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 351","after try");


					WindFluger.createWindFlag();				
					Level.weather.init(SelectScenarios.indexCurrentScenario);
					// Releases audio and clears musicInit so the next onResume creates the music
					// afresh.
					MainMenuScreen.MM.releaseAll();
					Gravity.musicInit = false;
					PandaSeeker.init();

					if(MainMenuScreen.showLogLoadLevel)Log.i("PauseMenu 351","init panda seeker");

					System.gc();
					// Keeps the loading screen up for about one second: 650 ms of work gives a 350
					// ms sleep, while 1200 ms gives no sleep.
					long elapsedMs = System.currentTimeMillis() - startTime;
					if (elapsedMs <= 1000){
						Thread.sleep(1000 - elapsedMs);
					}
					return true;
				} catch (Exception e){
					return false;
				}
			
			
			}
			return false;
		}
			
		
		@Override
		protected void onPostExecute(Boolean result){
			super.onPostExecute(result);
			if(MainMenuScreen.showLogLoadLevel)Log.i("-","onPostExecute");
			// Gravity starts only on success and only if the newest instance has not been
			// destroyed. In every case that instance finishes and startLoading is cleared, so a
			// later load can run.
			if (result && (!current.onDestroy)){
				// The unqualified onDestroy and onCreate here are those of the instance that
				// executed the task, which after a recreation is not current.
				onDestroy = false;
				beforeExit +=1;
				Box2d.isLevelLoaded = result;
				MusicManager.musicKeepPlaying = true;
				current.startActivity(current.mIntent);
			}
			
			onCreate = false;
			current.finish();
			// Cleared only after finish, so no new instance can start a load before this one has
			// been handed off.
			Values.startLoading = false;
		}
		
		@Override
		protected void onProgressUpdate(Integer...values){
			super.onProgressUpdate(values);
			
		}
		
	}
	
	
    
}

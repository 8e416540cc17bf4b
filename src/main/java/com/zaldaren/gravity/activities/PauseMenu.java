/*
 * Shows a loading screen while a background task builds the physics world and game state for the
 * current level of the selected scenario, then opens the Gravity game activity and closes itself.
 * onCreate starts NewLevelPrepare. Its doInBackground resets physics, textures, collisions, score,
 * camera, pandas, tutorial image, wind flag and weather through static fields, and onPostExecute
 * records success in Box2d.isLevelLoaded. The lifecycle methods handle the shared music as the
 * options screen does: MusicManager.musicKeepPlaying, raised before the hand-off, tells onStop not
 * to release music.
 */
package com.zaldaren.gravity.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.zaldaren.gravity.BatteryManager;
import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Gravity;
import com.zaldaren.gravity.GravityView;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.Menu;
import com.zaldaren.gravity.PandaSeeker;
import com.zaldaren.gravity.R;
import com.zaldaren.gravity.Score;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.Textures;
import com.zaldaren.gravity.TraceEffect;
import com.zaldaren.gravity.WindFluger;
import com.zaldaren.gravity.XMLLevelReader;
import com.zaldaren.gravity.audio.MusicFactory;
import com.zaldaren.gravity.audio.MusicManager;
import com.zaldaren.gravity.obstacles.Landscape;
import com.zaldaren.gravity.pandaSetup;

public class PauseMenu extends Activity
{
	/**
	 * The activity itself. The background task uses it for resources and level reading, and
	 * onPostExecute sets it to null.
	 */
	private Context mContext;
	Intent mIntent;
	private NewLevelPrepare levelLoad;
	private XMLLevelReader xmlReader = new XMLLevelReader();
	private int levelLaunched=-1;
	/**
	 * Static, so it counts finished loads across all instances. Each completion logs it.
	 */
	public static int beforeExit = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		mContext=this;
		BatteryManager.getInstance((PowerManager) getSystemService(Context.POWER_SERVICE)); 
		setContentView(R.layout.loading);
		if (MainMenuScreen.showLogHEapSize)
		{
	    Log.i("-", "pausamenu");
		Log.i("-", "minimum heap size=" + String.valueOf(MainMenuScreen.vr.getMinimumHeapSize()));
		Log.i("-", "" + String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated())); 
		 }
		 if (MainMenuScreen.showLogLoadLevel)
		 {
			 Log.i("-", "pausamenu");
		 }
		mIntent= new Intent(this, Gravity.class);
		levelLoad = new NewLevelPrepare();
        // The task's completion path starts the game and finishes this activity, so nothing else
        // here moves on.
        levelLoad.execute();
	}
	@Override
    public void onDestroy() 
	{
		if (MainMenuScreen.showLogActivity)Log.i("-", "PauseMenu onDestroy()");
		try
		{
    	// Restores the volumes kept in MainMenuScreen's static fields. Any exception, such as one
    	// from a missing music object, is only logged.
    	MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
    	SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume); 
    	}
    	catch (Exception e )
    	{
    		Log.i("-", "music set error: " + e);
    	}
    	super.onDestroy();
    	System.runFinalization();
    }
	@Override
	 public void onPause() 
		{	
			if (MainMenuScreen.showLogActivity)Log.i("-", "PauseMenu onPause");
			super.onPause();
			MainMenuScreen.music.pause();
		}
		@Override
		public void onResume() 
		{	
			if (MainMenuScreen.showLogActivity)Log.i("-", "PauseMenu onResume()");
			// Handles three cases. If the music was released, it is rebuilt from the preferences
			// and started. If a navigation kept it alive, the stored volumes are reapplied before
			// playing. Otherwise an existing music object simply resumes.
			if (!Gravity.musicInit)
			{ 
				try
				{
					MainMenuScreen.music = MusicFactory.createMusicFromResource(MainMenuScreen.MM, this, R.raw.music); 
					MainMenuScreen.soundOn = MainMenuScreen.settings.getBoolean("soundOn", true);
					if (MainMenuScreen.soundOn)
					{	
						MainMenuScreen.musicVolume = MainMenuScreen.settings.getFloat("musicVolume", 1);
						MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);  
						MainMenuScreen.effectVolume =MainMenuScreen.settings.getFloat("effectVolume", 1);
						SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume); 
					}
					else 
					{
						MainMenuScreen.musicVolume = 0;
						MainMenuScreen.effectVolume = 0;
						MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
						SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);  
					} 	
					// Set only after creation and volume setup succeed. After a failure it stays
					// false and the next resume tries again.
					Gravity.musicInit = true;
					MainMenuScreen.music.setLooping(true); 
					MainMenuScreen.music.play();
				}
				catch (Exception e ) 
				{ 
					Log.i("-", "music error: " + e);
				}
			} 
			else if (MusicManager.musicKeepPlaying)
			{
				 MainMenuScreen.soundOn = MainMenuScreen.settings.getBoolean("soundOn", true);
				  if (MainMenuScreen.soundOn)
			      {	
			    	MainMenuScreen.musicVolume = MainMenuScreen.settings.getFloat("musicVolume", 1);
			        MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);  
			        MainMenuScreen.effectVolume = MainMenuScreen.settings.getFloat("effectVolume", 1);
			        SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume); 
			      }
			      else 
			      {
			    	 MainMenuScreen.musicVolume = MainMenuScreen.effectVolume = 0;
				    MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
				    SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume );   
				  }
				MainMenuScreen.music.play();
			} 
			else if (MainMenuScreen.music != null) MainMenuScreen.music.play();
			super.onResume(); 
		}   
	@Override
    public void onStop() 
    {
    	if (MainMenuScreen.showLogActivity)Log.i("-", "PauseMenu onStop()");
    	// Same one-shot rule as the options screen: a stop not preceded by navigation releases
    	// music and the battery helper.
    	if (MusicManager.musicKeepPlaying)MusicManager.musicKeepPlaying = false;
    	else
    	{
    		MainMenuScreen.MM.releaseAll();
    		Gravity.musicInit = false;
    		BatteryManager.cleanup(); 
    	}
    	super.onStop();
    }    
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker. Any
	 * exception during loading ends the work early with false.
	 */
	public class NewLevelPrepare extends AsyncTask<Void, Integer, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... params) 
		{	
			try
			{
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 183", "---doInBackground--- \n start");
				}
				// Waits 300 ms before touching any game state.
				Thread.sleep(300);
				int i;
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 207", "isInited=" + String.valueOf(Box2d.isInited));
				}
				// The first load initializes the physics world and sets the flag. Later loads
				// restart it with the same arguments.
				if (!Box2d.isInited)
				{
					Box2d.b2init(19,2,1);
					Box2d.isInited = true;
				}
				else Box2d.b2restart(19,2,1);
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 218", "init b2 world");
				}	
				Box2d.clearAll();
				if (MainMenuScreen.showLogHEapSize)
				{
				Log.i("PauseMenu 222", "bafore init resource pm");
				Log.i("-", "" + String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
				}	
				// Textures load only while Textures.isInited is false, so repeat loads reuse them.
				if (!Textures.isInited)
				{
					if (MainMenuScreen.showLogLoadLevel)Log.i("-", "init resource");
					Textures.initResources(mContext.getResources());
				}
				System.gc();	
				Thread.sleep(100);
				if (MainMenuScreen.showLogHEapSize)
				{
				Log.i("PauseMenu ", "after init resource");
				Log.i("-", "" + String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
				}	
				
				GravityView.collisionSystem.init();
				MusicManager.musicKeepPlaying = true; 
				Level.endLevel = false;
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 248", "create XMLReader");
				Log.i("-", "start load xml level=" + String.valueOf(Level.currentLevelInt+1));
				}
				// Level.currentLevelInt is a zero-based index into the current scenario's level
				// list, while the log shows it plus one. The next line records which scenario is
				// now loaded.
				xmlReader.readLevel(mContext,SelectScenarios.currentScenario.level.get(Level.currentLevelInt).idXml);
				SelectScenarios.indexLoadedScenario = SelectScenarios.indexCurrentScenario; 
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 258", "after read level");
				Log.i("-", "" + String.valueOf(MainMenuScreen.vr.getExternalBytesAllocated()));
				}	
				Landscape.createGroundBox();
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 268", "createGroundBox");
				}	
				// The level extends half a screen width beyond Level.center.
				Level.levelSize = Level.center+GravityView.mWidth/2;
				Score.init();
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 272", "init"); 
				}	
				
				// Highscore is taken from the scenario's level entry before the score arrays are
				// built from it.
				Level.highscore = SelectScenarios.currentScenario.level.get(Level.currentLevelInt).hightscore;
				Score.setHighscoreArray();
				Score.setScoreArray();
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 279", "score");
				}
				GravityView.camera.init();
				TraceEffect.reset();
				Level.onLaunch=false; 
				GravityView.camera.reset();
				pandaSetup.reset();
				Level.game.init();
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 287", "init reset");
				}
				// Waiting pandas are appended from last to first. currentPanda comes from index
				// lives-1, so lives must lie between 1 and the list size. An empty list leaves it
				// null.
				for (i = Box2d.level.wPandas.size()-1; i >=0 ; i--) 
				{
					Box2d.level.gameObjects.add(Box2d.level.wPandas.get(i));
				}
				if (Box2d.level.wPandas.size()!=0)
				{
					Box2d.level.currentPanda = Box2d.level.wPandas.get(Box2d.level.lives-1).type;
				}
				else Box2d.level.currentPanda = null;
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 301", "loaded waiting pandas");
				}
				// Only the first non-null object flagged as a panda is placed at playerCoord. Its
				// slot is set to null rather than removed, so the other indices stay valid.
				// currentPanda is cleared after the placement.
				for (i = 0; i<Box2d.level.gameObjects.size(); i++)
				{
					if (Box2d.level.gameObjects.get(i)!=null)
						if (Box2d.level.gameObjects.get(i).panda)
						{
							pandaSetup.createPandaSetup(Box2d.level.gameObjects.get(i),Box2d.level.playerCoord.x, Box2d.level.playerCoord.y);
							Box2d.level.gameObjects.set(i, null);
							Box2d.level.currentPanda = null;
							break;
						}
				}
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 314", "loaded waiting pandas");
				}		
				Menu.startGame();
				Level.onLevelStart = true;
				// The camera's first target is (Level.center, 0).
				Box2d.level.levelStartCoord.set(Level.center,0);
				GravityView.camera.setTargetByPosition(Box2d.level.levelStartCoord);
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 322", "loaded center");
				}
				try
				{
					// For example, scenario index 0 with level string "3" gives "scenario1_3".
					// This name is looked up as a drawable in the app package.
					String name= "scenario"+String.valueOf(SelectScenarios.indexCurrentScenario+1)+"_" + Level.currentLevelStr;
					// The image is decoded only the first time a name is seen, because the name is
					// recorded afterwards. If lookup or decoding throws, onTutorial is cleared and
					// the name is not recorded, so the next load tries again. For an already
					// recorded name, onTutorial keeps its earlier value.
					if (Level.tutorial_map.get(name)==null)
					{
						Textures.tutorial = Bitmap.createBitmap(BitmapFactory.decodeResource(mContext.getResources(),mContext.getResources().getIdentifier(name,"drawable", "com.zaldaren.gravity")));
						if (MainMenuScreen.showLogLoadLevel)
						{
						Log.i("PauseMenu 301", "created bitmap"); 
						}
						if (Textures.tutorial==null) 
							Level.onTutorial=false;
						else Level.onTutorial=true;
					}
					Level.tutorial_map.put(name, name);
				}
				catch (Exception e) 
				{
					Log.i("PauseMenu 346", "error with load tutorial: "+e);
					Level.onTutorial=false;
				}
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 351", "after try");
				}		
				WindFluger.createWindFlag();
				Level.weather.init(SelectScenarios.indexCurrentScenario); 
				// Releases all music and clears musicInit, so the next resume rebuilds the music.
				MainMenuScreen.MM.releaseAll();
    		    Gravity.musicInit = false;
				PandaSeeker.init();
				if (MainMenuScreen.showLogLoadLevel)
				{
				Log.i("PauseMenu 351", "init panda seeker");
				}
				System.gc();
			}
			catch (Exception e)
			{
				Log.i("PauseMenu 370", "fail");
				return false;
			}
			return true;
		}
		@Override
		protected void onPreExecute() 
		{
			if (MainMenuScreen.showLogLoadLevel)Log.i("-", "onPreExecute");
			super.onPreExecute();
			// Same loading layout as onCreate, set again on the UI thread.
			setContentView(R.layout.loading);
		}
		@Override
		protected void onPostExecute(Boolean result) 
		{
			super.onPostExecute(result);
			if (MainMenuScreen.showLogLoadLevel)
			    Log.i("-", "onPostExecute");
			beforeExit++; 
			Log.i("program still working", String.valueOf(beforeExit));
			// Stores whether loading succeeded. The game activity starts either way.
			Box2d.isLevelLoaded = result;
			// Raised again so the onStop caused by finish keeps the music instead of releasing it.
			MusicManager.musicKeepPlaying = true;
			startActivity(mIntent);
			finish();
			// Cleared only once the load, which reads it, is over.
			mContext = null;
		}
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			// No progress is ever published, so this only passes through.
			super.onProgressUpdate(values);
		}
	}
}

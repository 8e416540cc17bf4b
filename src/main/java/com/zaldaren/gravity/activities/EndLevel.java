/*
 * Holds the screen shown between levels and the task that prepares the next level. NewLevelPrepare
 * swaps in the loading layout on the UI thread. In the background it resets the physics world,
 * textures, collision system and camera, then reads the level XML for Level.currentLevelInt from
 * the current scenario and places the pandas. Back on the UI thread it records whether loading
 * succeeded, starts mIntent and finishes. Music follows the shared keep-flag rule: onResume
 * recreates the track if an earlier stop released it.
 */
package com.zaldaren.gravity.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zaldaren.gravity.BatteryManager;
import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Gravity;
import com.zaldaren.gravity.GravityView;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.R;
import com.zaldaren.gravity.Textures;
import com.zaldaren.gravity.TraceEffect;
import com.zaldaren.gravity.XMLLevelReader;
import com.zaldaren.gravity.audio.MusicFactory;
import com.zaldaren.gravity.audio.MusicManager;
import com.zaldaren.gravity.obstacles.Landscape;
import com.zaldaren.gravity.pandaSetup;

public class EndLevel extends Activity implements View.OnClickListener
{
/**
 * Each execution rebuilds the global level state in Box2d, Level and GravityView. It reports true
 * only if every step completed without throwing.
 */
public class NewLevelPrepare extends AsyncTask<Void, Integer, Boolean>
	{
		protected Boolean doInBackground(Void... params)
		{
			boolean good = false;
			try
			{
				long currentMilis = System.currentTimeMillis();
    	// The physics world is created once per process and restarted with the same arguments
    	// afterwards, then emptied before the level is read.
    	if (!Box2d.isInited)
    	{
			Box2d.b2init(19.0F, 2, 1.0F);
			Box2d.isInited = true;
		}
		else
		{
			Box2d.b2restart(19.0F, 2, 1.0F);
		}

    	Box2d.clearAll();
    	
    	if (!Textures.isInited)
		{
			Textures.initResources(mContext.getResources());
		}
    	GravityView.collisionSystem.init();
        // Setting the keep flag here lets this activity's onStop, after finish, leave the music
        // playing for the next screen.
        MusicManager.musicKeepPlaying = true;      
        Level.endLevel = false;
    	XMLLevelReader xmlReader = new XMLLevelReader();
    	xmlReader.readLevel(mContext,SelectScenarios.currentScenario.level.get(Level.currentLevelInt).idXml);

    	Landscape.createGroundBox();
    	// The level spans the screen plus six times the background's overhang, e.g. an 800-pixel
    	// view with a 1000-pixel background gives 800 + 200 × 6 = 2000.
    	Level.levelSize = GravityView.mWidth + (Level.mBackgroundImage.getWidth() - GravityView.mWidth) * 6;
    	Level.highscore = SelectScenarios.currentScenario.level.get(Level.currentLevelInt).hightscore;
    	GravityView.camera.init();
    	TraceEffect.reset();
    	Level.onLaunch = false;
    	GravityView.camera.reset();
    		pandaSetup.reset();
	    	Level.game.init();
    	
    	// Waiting pandas are appended to the level objects in reverse order
    	for ( int i = Box2d.level.wPandas.size() - 1; i >= 0 ; --i )
        {
          Box2d.level.
            	gameObjects.add(Box2d.level.wPandas.get(i));
        }
   	if(Box2d.level.wPandas.size()!=0)
    	{
    	// The current panda is taken from index lives − 1, e.g. 3 lives selects wPandas.get(2);
    	// with no waiting pandas it is null.
    	Box2d.level.currentPanda = Box2d.
        level.wPandas.get(Box2d.level.lives-1).type;
    	}
    	else 
    	{
    	Box2d.level.currentPanda = null;
    	}
    	// The first panda found is placed at the player position
    	for ( int i = 0; i < Box2d.level.gameObjects.size(); ++i )
        {
    	if(Box2d.level.gameObjects.get(i)!=null)
    		{
			if (Box2d.level.gameObjects.get(i).panda)
			{
				pandaSetup.createPandaSetup(
						Box2d.level.gameObjects.get(i),
						Box2d.level.playerCoord.x,
						Box2d.level.playerCoord.y);
				Box2d.level.gameObjects.set(i, null);
        		Box2d.level.currentPanda = null;
 
    		break;
			}
    }
    }
    Level.onLevelStart = true;
    Box2d.level.levelStartCoord.set(Level.center,
    		0);
    GravityView.camera.setTargetByPosition(Box2d.level.levelStartCoord);
    System.gc();

    good = true;	
    Log.i("load","Good"+String.valueOf(currentMilis-System.currentTimeMillis()));
				
			}
    
    		catch(Exception e)
               {
            	Log.i("load","fail");
            	
            	   good = false;
            	 
               }
			
			
			
			
			return good;
			
		}
		
		    protected void onPreExecute() 
		        {
		            super.onPreExecute();
		            setContentView(R.layout.loading);
		        }


		/**
		 * Runs on the UI thread after loading: it starts mIntent whether or not loading succeeded
		 * and marks the game thread as running.
		 */
		protected void onPostExecute(Boolean good)
		{
		   	super.onPostExecute(good);
			Box2d.isLevelLoaded = good;
			startActivity(mIntent);
			finish();
			GravityView.gravityThread.isRunning = true;
		}
		
		protected void onProgressUpdate(Integer... values) 
		{
           super.onProgressUpdate(values);
        }
		
	}
	 Intent mIntent;
	    private NewLevelPrepare levelLoad;
	    private Context mContext;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	mContext = this;
        setContentView(R.layout.endlevel);
    }

	public void onClick(View v)
	{
		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	 @Override
	    public void onStop()
	    {
	    	// A set keep flag is consumed; otherwise all music is released, musicInit cleared and
	    	// the battery manager cleaned up.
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
	 
		/**
		 * This does not set the keep flag. onStop releases the music unless the flag was set
		 * elsewhere.
		 */
		public void onPause()
		{
			super.onPause();
			MainMenuScreen.music.pause();
		}
		
		@Override
		public void onResume()
		{
			// When the track was released it is recreated, looped and played; otherwise the
			// existing track is resumed if present.
			if (!Gravity.musicInit)
			{	
				try
				{
					MainMenuScreen.music = MusicFactory.createMusicFromResource(MainMenuScreen.MM, this, R.raw.music);
					Gravity.musicInit = true;
					MainMenuScreen.music.setLooping(true);
					MainMenuScreen.music.play();
				} catch (Exception e)
				{
					String info = e.getMessage();
				}
			}
			else
			{
				if(MainMenuScreen.music != null)
				{
					MainMenuScreen.music.play();
				}
			}

				super.onResume();
				
		}
	    
	 

}

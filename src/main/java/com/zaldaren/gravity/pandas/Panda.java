/*
 * Base behaviour for panda projectiles. The static launchPanda stores the launch force, hands
 * creation to the subclass matching the level's current panda type, then charges a life and swaps
 * the waiting panda object for its setup. Each live panda's update draws a flight trail, switches
 * between fly and land animations and applies wind once per second. Subclasses call checkDeadPanda
 * and checkDistance to remove a panda four seconds after it starts dying or when it leaves the
 * level horizontally. Both removals stop the camera follow and then call checkEndLevel.
 */
package com.zaldaren.gravity.pandas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Camera;
import com.zaldaren.gravity.GameObject;
import com.zaldaren.gravity.GravityView;
import com.zaldaren.gravity.Launcher;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.PhysicalGameObject;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.SpecialEffect;
import com.zaldaren.gravity.TraceEffect;
import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.SelectScenarios;
import com.zaldaren.gravity.pandaSetup;

/**
 * @class Panda
 * 
 * Base class for all pandas
 * 
 */
public class Panda extends PhysicalGameObject {
	
	/**
	 * This is the densest panda setting, and the full-size pandas use it.
	 */
	public static final float MAX_DENSITY = 6.0f;
	/**
	 * One-shot ability flag; a subclass clears it once its ability fires.
	 */
	boolean trick = true;
	/**
	 * isDying is set by a subclass collision handler; timeToDie then accumulates update
	 * milliseconds toward removal.
	 */
	boolean isDying = false;
	int timeToDie = 0;
	/**
	 * Milliseconds since wind was last applied.
	 */
	int nextTick = 0;
	
    /**
     * True means the fly sequence still has to be installed; the same flag is set back to true
     * once the land sequence is installed.
     */
    boolean isFlyAnimationPlaying = false;
    boolean isLandAnimationPlaying = false;
    boolean range = false;
    boolean hit = false;
	/**
	 * Launch force per unit of mass, shared through static fields because subclass launchers read
	 * them after launchPanda stores them.
	 */
	static float forceX = 0;
	static float forceY = 0;
	static float lastPandaX = 0.0f;
	static float lastPandaY = 0.0f;
	static float currentPandaX = 0.0f;
	static float currentPandaY = 0.0f;
	
    public Panda() {
		isFlyAnimationPlaying = true;
	}
	
	/**
	 * @brief Special panda ability
	 */
	public void ability() {
		
	}

	public void scrollAfterCollision()
	{
		// The early-scroll flag is set only while the centre in pixels lies past the screen width
		// but before Level.center.
		if(Box2d.getCenterX(box2dId)*100.0f > GravityView.mWidth && Box2d.getCenterX(box2dId)*100.0f<Level.center){
			Camera.earlyF=true;
		}
	}
	/**
	 * @brief Callback method
	 * 
	 * Method that calls when collision happens
	 * 
	 * @param obj object collided with
	 * @param force collision force
	 */
	@Override
	public void OnCollision(PhysicalGameObject obj, float force) {
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
	}
	
    
    public void setLandAnimationSequence()
    {
    	animationSequence.clear();
    	// Landing shows only the last frame, repeated.
    	animationSequence.add(nFrames-1);
    	repeatAnimation = true;
    	isAnimationPlaying = true;
    	animationStartTime = System.currentTimeMillis();
    }
    public void setFlyAnimationSequence()
    {
    	animationSequence.clear();
    	// Flight cycles frames 4 to nFrames-2, which keeps the last frame for landing; with 8
    	// frames this is 4, 5, 6.
    	for(int i=4;i<nFrames-1;i++)
    		animationSequence.add(i);
    	repeatAnimation = true;
    	isAnimationPlaying = true;
    	animationStartTime = System.currentTimeMillis();
    }
	/**
	 * @brief Panda launch method
	 * 
	 * Launch panda with specified force
	 */
	static public void launchPanda(float x, float y) {
		// The force must be stored before dispatch because the subclass launcher reads it. Each
		// launcher is given Launcher.shot_position, not x and y.
		forceX = x;
		forceY = y;
		if(Box2d.level.currentPanda == PandaTypes.PANDANORMAL) {
			PandaNormal.launchPanda(Launcher.shot_position.x, Launcher.shot_position.y);
		}
		if(Box2d.level.currentPanda == PandaTypes.PANDAACCELERATE) {
			PandaAccelerate.launchPanda(Launcher.shot_position.x, Launcher.shot_position.y);
		}
        if(Box2d.level.currentPanda == PandaTypes.PANDATRIPLE) {
			PandaTriple.launchPanda(Launcher.shot_position.x, Launcher.shot_position.y);
		}
        if(Box2d.level.currentPanda == PandaTypes.PANDAEXPLODE) {
			PandaExplode.launchPanda(Launcher.shot_position.x, Launcher.shot_position.y);
		}
        
        SoundSystem.SOUND_ON_LAUNCH_OFF.play();
    	
		TraceEffect.reset();

		
		Box2d.level.lives--;
		SelectScenarios.currentScenario.level.get(Level.currentLevelInt).pandaUsed++;
		
		// The first non-null panda game object is replaced by a setup at playerCoord and its slot
		// cleared. currentPanda is cleared here only after the dispatch above has read it.
		for (int i = 0; i < Box2d.level.gameObjects.size(); i++) {
    		if (Box2d.level.gameObjects.get(i) != null && Box2d.level.gameObjects.get(i).panda == true) {
    			pandaSetup.createPandaSetup(Box2d.level.gameObjects.get(i), Box2d.level.playerCoord.x, Box2d.level.playerCoord.y);
    			Box2d.level.gameObjects.set(i, null);
    			Box2d.level.currentPanda = null;
    			break;
    		}
    	}
		
		Camera.isFollowing = true;
		Level.onFly = true;
		if(!Camera.canScrollStart)
		{
			Camera.canScrollStart = true;
		}
		
		
	}
	
	public void checkDeadPanda(float dt){
		if (isDying) {
			timeToDie += dt;
			// dt is in milliseconds, so the panda is removed 4 seconds after it starts dying.
			if (timeToDie > 4 * 1000) {
				
				if (MainMenuScreen.showLogLoadLevel) {
	            	Log.i("-", "if with time to die panda");
	            }
				
				SoundSystem.SOUND_ON_PANDA_DESTROY.play();
				SpecialEffect.createSmoke(this);
				if (MainMenuScreen.showLogLoadLevel) Log.i("-", "panda type=" + String.valueOf(Box2d.level.physicalGameObjects.get(this.box2dId).getClass()));
				Box2d.moveBodyOutside(this.box2dId);
				Box2d.destroyGameObject(box2dId);
				if (MainMenuScreen.showLogLoadLevel) Log.i("Panda 178", "panda type");
				if (MainMenuScreen.showLogLoadLevel) Log.i("-", "Panda was Box2d.level.livesDisapearedPanda" + String.valueOf(Box2d.level.livesDisapearedPanda));
				Box2d.level.livesDisapearedPanda--;
				if (MainMenuScreen.showLogLoadLevel) Log.i("Panda 183" , "livesdis=" + String.valueOf(Box2d.level.livesDisapearedPanda));
				// The panda's slot in physicalGameObjects is set to null rather than removed,
				// which keeps other objects' indices unchanged.
				Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects.indexOf(this), null);
                // If the camera was following this panda, following stops and scrolling starts.
                if(Camera.isFollowing && Camera.pObj.equals(this))
                {
                	Camera.isFollowing = false;
                	Camera.isScrollingStart = true;
                }
				Box2d.level.checkEndLevel();
			}
		}	
	}
	
	public void checkDistance(){
		
       
        // A panda that is not dying is removed when its centre in pixels passes levelSize or goes
        // below -20.
        if(!isDying && (((Box2d.getCenterX(box2dId)) * 100.0f) > Level.levelSize || ((Box2d.getCenterX(box2dId)) * 100.0f) < -20.0f) ){
				
    			if (MainMenuScreen.showLogLoadLevel) Log.i("-", "checkDistance Camera.lastPandaX * 100=" + String.valueOf(Camera.lastPandaX * 100.0f) + " Camera.lastPandaX*100=" + String.valueOf(Camera.lastPandaX * 100.0f));
				if (MainMenuScreen.showLogLoadLevel) Log.i("-", "was Box2d.level.livesDisapearedPanda=" + String.valueOf(Box2d.level.livesDisapearedPanda));
				if (MainMenuScreen.showLogLoadLevel) Log.i("-", "panda type=" + String.valueOf(Box2d.level.physicalGameObjects.get(this.box2dId).getClass()));
				if (MainMenuScreen.showLogLoadLevel) Log.i("-", "was Box2d.level.livesDisapearedPanda=" + String.valueOf(Box2d.level.livesDisapearedPanda));
				
				// If this is the active player, flight ends and the player index is cleared so
				// later code no longer treats it as the player.
				if (Box2d.level.playerObjectIndex == box2dId) {
					Level.onFly = false;
					Box2d.level.playerObjectIndex = -1;
				}
				if (MainMenuScreen.showLog) Log.i("-", "panda get wrong index");
		    	// Any exception during removal is discarded, so checkEndLevel below still runs.
		    	try {
			    	if(Camera.isFollowing && Camera.pObj.equals(this))
	                {
	                	Camera.isFollowing = false;
	                	Camera.isScrollingStart = true;
	                }
			    	Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects.indexOf(this), null);
			    	Box2d.level.livesDisapearedPanda--;
			    	Box2d.destroyGameObject(box2dId);
			    	
				} catch (Exception e) {}
		    	Box2d.level.checkEndLevel();
			   
		}
	}	
	@Override
	public void update(long dt) {
		
		// Once flight ends and the panda is dying, the land sequence is installed a single time.
		if(!Level.onFly && isDying && !isFlyAnimationPlaying)
		{
			setLandAnimationSequence();
			isFlyAnimationPlaying=true;
		}
		
		if(Level.onFly && !isDying)
		{

		    //лепим новый след
			if(TraceEffect.traceEffect.size()>0)
			{
				// A trail mark is added when the top-left pixel position is more than 20 px from
				// the last mark. For example, last mark (100,200) and panda (112,216) are exactly
				// 20 apart, so no mark is added.
				if(Math.sqrt(Math.pow(TraceEffect.traceEffect.get(TraceEffect.traceEffect.size() - 1).position.x - (Box2d.getX(box2dId)*100.0f - radius),2) + Math.pow(TraceEffect.traceEffect.get(TraceEffect.traceEffect.size() - 1).position.y - (Box2d.getY(box2dId)*100.0f - radius),2))> 20f)
				{
					TraceEffect.createSpecialTrace(this);
				}
			}
			else
			{
				TraceEffect.createSpecialTrace(this);	
			}

			
			if(isFlyAnimationPlaying)
			{
				setFlyAnimationSequence();
				isFlyAnimationPlaying=false;
			}
		}
		nextTick += dt;
		// Every 1000 ms of wind, a horizontal force of 1.5, 2.5 or 5 pushes forward for a tailwind
		// or back for a headwind. Unrecognised strength or direction strings give no force.
		if(Level.wind && !isDying && nextTick >= 1000)
		{
			float windForce = 0;
			if (Level.windForce.equals("light")) windForce = 1.5f;
			if (Level.windForce.equals("medium")) windForce = 2.5f;
			if (Level.windForce.equals("strong")) windForce = 5.0f;
			
			
			if (Level.direction.equals("tailwind")) {
				Box2d.applyForceToCenter(box2dId, windForce, 0);
			}
			if (Level.direction.equals("headwind")) {
				Box2d.applyForceToCenter(box2dId, -windForce, 0);
			}
			//обнуляем счетчик
			nextTick = 0;
		}
		
	}
}

/*
 * A breakable ninja with 1 to 3 hit points. Collisions subtract health according to impact force
 * and object type. update turns zero health into a stunned death and swaps textures as health
 * falls. checkDeadNinja removes the ninja two seconds after death and awards score. damage holds
 * the current armour tier, is lowered step by step and sets the score given at removal.
 */
package com.zaldaren.gravity.ninjas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Camera;
import com.zaldaren.gravity.EffectStars;
import com.zaldaren.gravity.GravityThread;
import com.zaldaren.gravity.GravityView;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.PhysicalGameObject;
import com.zaldaren.gravity.Point_system;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.SpecialEffect;
import com.zaldaren.gravity.Textures;
import com.zaldaren.gravity.TypeDinamicalObjects;
import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.SelectScenarios;

import java.util.ArrayList;

public class NinjaNormal extends Ninja {

	public float collisionForce = 0;
	/**
	 * time counts milliseconds since the last waiting-sound check; timetowait starts at 0, so the
	 * first check happens on the first update.
	 */
	int timetowait,time;
	int timeToDie = 0;
	private boolean effect;
	int mSound;
	
	@Override
	public void OnCollision(PhysicalGameObject obj, float force) {

		GravityThread.lastNinjaCollisionX = Box2d.getX(this.box2dId);
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)) {
			collisionForce=force;
			// Any ninja-on-ninja impact above 7 costs 3 health, which is enough to finish even a
			// full-health strong ninja.
			if(collisionForce>11){
    			if(health>0){
    				// Health can go negative, for example 1 - 3 = -2; update clamps it to 0 once
    				// onDestroy is set.
    				this.health-=3;
    				setStunnedAnimationSequence();
    			}
				
			}else if(collisionForce>9){
    			if(health>0){
    				this.health-=3;
    				setStunnedAnimationSequence();
    			}
			}else if(collisionForce>7){
    			if(health>0){
    				this.health-=3;
    				setStunnedAnimationSequence();
    			}
			}
		}

		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)) {
			// Against obstacles and landscape, the spin is stopped first. Damage then steps 3/2/1
			// over forces 11/9/7 here and 16/13/10 for landscape.
			Box2d.stopAngularVelocity(this.box2dId);
			collisionForce=force;
			if(collisionForce>11){
    			if(health>0){
    				this.health-=3;
    				setStunnedAnimationSequence();
    			}
				
			}else if(collisionForce>9){
    			if(health>0){
    				this.health-=2;
    				setStunnedAnimationSequence();
    			}
				
			}else if(collisionForce>7){
    			if(health>0){
    				this.health-=1;
    				setStunnedAnimationSequence();
    			}
				
			}
		}
		
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)) {
			collisionForce=force;
			       			  	
			if(MainMenuScreen.showLogScore) Log.i("collisionforce", String.valueOf(collisionForce));			    			
						        			
			// Panda hits need more force: above 20 costs 3, above 15 costs 2 and above 10 costs 1.
			// For example, a force of 17 takes a full-health strong ninja from 3 to 1.
			if(collisionForce>20){
				if(health>0){
	    				this.health-=3;
	    				setStunnedAnimationSequence();   				
	    			}				
			}else if(collisionForce>15){
				if(health>0){
	    				this.health-=2;
	    				setStunnedAnimationSequence();  				
	    			}				
			}else if(collisionForce>10){
				if(health>0){
	    				this.health-=1;
	    				setStunnedAnimationSequence();   				
	    			}				
			}
		}

		
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)) {
			Box2d.stopAngularVelocity(this.box2dId);
			collisionForce=force;
			if(collisionForce>16){
    			if(health>0){
    				this.health-=3;
    				setStunnedAnimationSequence();
    			}
				
			}else if(collisionForce>13){
    			if(health>0){
    				this.health-=2;
    				setStunnedAnimationSequence();
    			}
				
			}else if(collisionForce>10){
    			if(health>0){
    				this.health-=1;
    				setStunnedAnimationSequence();
    			}
				
			}
		}
	}
	
	public void checkDeadNinja(float dt) {
		if(onDestroy){
			timeToDie +=dt;
			// dt is summed in milliseconds, and removal happens on the first update after 2000 ms
			// of destruction.
			if(timeToDie>2000){
				// health is 0 by now, so the award is the remaining tier times 1000: a normal
				// ninja gives 1000, and a strong one killed in one hit gives 3000.
				int point = (this.damage - this.health) * this.score;
				if(MainMenuScreen.showLogScore)Log.i("--", TypeDinamicalObjects.NINJAS+":"+point);
				Level.score += point;
				SelectScenarios.currentScenario.level.get(Level.currentLevelInt).score += this.score;
				SoundSystem.SOUND_ON_NINJA_NORMAL_DESTROY.play();
				
				Point_system.createPoints(this, point);
				SpecialEffect.createSmoke2(this);
				Box2d.destroyGameObject(this.box2dId);
				SelectScenarios.currentScenario.level.get(Level.currentLevelInt).ninjas ++;
				Box2d.level.livesDisapearedNinja --;
				if(MainMenuScreen.showLogLoadLevel)Log.i("-", "livesDisapearedNinja="+String.valueOf(Box2d.level.livesDisapearedNinja));
				Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects.indexOf(this), null);
				Box2d.level.checkEndLevel();
	        }
		}
	}

	public NinjaNormal() {
		isPlayerPenetratable = true;
		effect = false;
		score = 1000;
	}

	@Override
	public void update(long dt) {
		checkDeadNinja(dt);
	    // Box2d coordinates are multiplied by 100 to get pixels. A ninja whose centre plus 20 px
	    // passes the right edge of the view around Level.center is killed.
	    if(Box2d.getCenterX(box2dId)*100 + 20.f>Level.center + GravityView.mWidth/2){
    	   		health = 0;
    		}
		
		time+=dt;
		
		if (health <= 0)
			onDestroy = true;

		// This runs only once because effect blocks repeats. The texture is forced to ninjanormal
		// and the stunned sequence starts the death animation.
		if (onDestroy && !effect) {
			if (frames != Textures.ninjanormal)
				frames = Textures.ninjanormal;
			health = 0;
			setStunnedAnimationSequence();

			EffectStars.createStars(this);
			effect = true;
		} else {
			if (Level.onPlay) {
				// Downgrades wait until isAnimationPlaying is false. A strong ninja at health 2
				// switches to reinforced frames, shows (3-2)*1000 = 1000 points and drops to tier
				// 2.
				if(health == 2 && damage == 3){
					if(isAnimationPlaying==false){
						frames = Textures.ninjareinforced;
						setWaitingAnimationSequence();
						Point_system.createPoints(this, (this.damage - this.health)*1000);
						damage = 2;
					}
				}
				// This covers both a 2 to 1 drop and a direct 3 to 1 drop; the direct drop shows
				// (3-1)*1000 = 2000 points.
				if(health == 1 && damage >= 2){
					if(isAnimationPlaying==false){
						frames = Textures.ninjanormal;
						setWaitingAnimationSequence();
						Point_system.createPoints(this, (this.damage - this.health)*1000);
						damage = 1;
					}
				}
				 // time resets at every check, but a new random wait of 2000 to 6999 ms is drawn
				 // only while the ninja is on screen, so an off-screen ninja is rechecked on every
				 // update.
				 if (time>=timetowait) {
					 // play a waiting sound only while the ninja is on screen
					 if(-Camera.currentPosition3.x < Box2d.getCenterX(box2dId) * 100 && -Camera.currentPosition3.x + GravityView.mWidth > Box2d.getCenterX(box2dId) * 100 ){
						 timetowait = Box2d.random.nextInt(5000) + 2000; 
						 switch(mSound){
						 	case 1: SoundSystem.SOUND_ON_NINJA_WAITING1.play();
						 			break;
						 	case 2: SoundSystem.SOUND_ON_NINJA_WAITING2.play();
		 							break;
						 	case 3: SoundSystem.SOUND_ON_NINJA_WAITING3.play();
	 								break;
						 	case 4: SoundSystem.SOUND_ON_NINJA_WAITING4.play();
	 								break;
						 	case 5: SoundSystem.SOUND_ON_NINJA_WAITING5.play();
	 								break;
						 	case 6: SoundSystem.SOUND_ON_NINJA_WAITING6.play();
	 								break;
						 	default: SoundSystem.SOUND_ON_NINJA_WAITING1.play();
		 							break;
						 }						
					 }	 
					 time = 0;
				 }
				
			}
			if (Level.onLost) {
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint p) {
		float angle = Box2d.getAngle(this.box2dId);
		float x = Box2d.getCenterX(this.box2dId);
		float y = Box2d.getCenterY(this.box2dId);

		int nFrame = getCurrentFrame();
		canvas.save();

		// The canvas is rotated by the body angle, converted to degrees, around the ninja's screen
		// centre. The bitmap is then drawn offset by 1.45 × radius, about 26.8 px for a radius of
		// 18.5.
		canvas.rotate(angle*180/(float)Math.PI, x * 100 + Camera.currentPosition3.x, y * 100 - Camera.currentPosition.y);
		canvas.drawBitmap(frames[nFrame], x * 100 - (radius * 1.45f)
				+ Camera.currentPosition3.x, y * 100 	- (radius * 1.45f) - Camera.currentPosition.y, p);

		if(MainMenuScreen.showLog)Log.i("-","NinjaNormal angle="+String.valueOf(angle)+" dx="+ String.valueOf(x * 100 - radius  + Camera.currentPosition3.x)+" dy="+String.valueOf(y * 100 - (radius * 1.45f) - Camera.currentPosition.y) );
		canvas.restore();
	}

	/**
	 * hp must be 1, 2 or 3; it sets the starting texture and both damage and health.
	 */
	public static void createNinja(int x, int y, int hp) {
		NinjaNormal ninja = new NinjaNormal();
		ninja.typeDinamicalObjects = TypeDinamicalObjects.NINJAS;
		ninja.isCircle = true;
		ninja.restitution = 0.1f;
		ninja.friction = 0.3f;
		ninja.radius = 18.5f;
		ninja.density = 1.5f;

		ArrayList<Point> shape = new ArrayList<Point>();
		shape.add(new Point(x, y));
		ninja.nFrames = 8;
		if(hp==3){
			ninja.frames = Textures.ninjastrong;
			ninja.damage = hp;
			ninja.health = hp;
		}
		if(hp==2){
			ninja.frames = Textures.ninjareinforced;
			ninja.damage = hp;
			ninja.health = hp;
		}
		if(hp==1){
			ninja.frames = Textures.ninjanormal;
			ninja.damage = hp;
			ninja.health = hp;
		}

		
		ninja.setWaitingAnimationSequence();
		// Counts live ninjas. checkDeadNinja decrements it.
		Box2d.level.livesDisapearedNinja ++;
		ninja.fixedRotation = false;
		ninja.setShape(shape, false, false);

		// The ninja is inserted at the index given by its box2dId, so its list position follows
		// the physics id.
		Box2d.level.physicalGameObjects.add(ninja.box2dId, ninja);
		ninja.mass = Box2d.getMass(ninja.box2dId);
		ninja.mSound = Box2d.random.nextInt(6)+1;
	}
}

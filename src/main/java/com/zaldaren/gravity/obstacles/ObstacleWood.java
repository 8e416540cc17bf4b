/*
 * Models a breakable wooden obstacle whose frame shows the damage it has taken. OnCollision
 * compares each impact force with a threshold for the kind of body hit and lowers durability.
 * Update turns durability at or below zero into destruction that credits the current level's
 * obstacle count and score. Draw renders the current frame rotated to the body's angle. The static
 * createObstacle overloads build a quad, circle or triangle, insert it into physicalGameObjects at
 * its box2dId, and set durability to nFrames.
 */
package com.zaldaren.gravity.obstacles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Camera;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.PhysicalGameObject;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.TypeDinamicalObjects;
import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.activities.SelectScenarios;
import com.zaldaren.gravity.pandas.PandaMini;

import java.util.ArrayList;

public class ObstacleWood extends Obstacle{
	/**
	 * Stores the force of the latest collision with a landscape, ninja, obstacle or non-mini
	 * panda. It is written before the threshold test, so it also records impacts too weak to do
	 * damage.
	 */
	public float collisionForce = 0;
	public ObstacleWood() {
		// The durability of 1 set here lasts only until a createObstacle factory overwrites it
		// with nFrames.
		isPlayerPenetratable = true;
		score = 100;
		durability = 1;
		this.type = ObstacleTypes.WOOD;
	}
	   
	@Override
	public void OnCollision(PhysicalGameObject obj, float force){
		
		super.OnCollision(obj, force);
		
		// Landscape impacts must exceed 8 to cost one durability point; ninjas and other obstacles
		// below need only exceed 7.
		if(obj.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE))
		    {
		   	 collisionForce = force;
			 if(collisionForce > 8.0f)
			 {
				 if(MainMenuScreen.showLogKillObj)
	    			 Log.i("", "--------------kill----------------s");
				 durability--;
				 SoundSystem.SOUND_ON_WOOD_HIT.play();
			 } 
		    }
	   if(obj.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS))
			 
	    {
	   	 collisionForce = force;
		 if(collisionForce > 7.0f)
		 {
			 if(MainMenuScreen.showLogKillObj)
   			 Log.i("", "--------------kill----------------s");
			 durability--;
			 SoundSystem.SOUND_ON_WOOD_HIT.play();
		 } 
	    }
	    if(obj.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE))
			 
	    {
	   	 collisionForce = force;
		 if(collisionForce > 7.0f)
		 {
			 if(MainMenuScreen.showLogKillObj)
   			 Log.i("", "--------------kill----------------s");
			 durability--;
			 SoundSystem.SOUND_ON_WOOD_HIT.play();
		 } 
	    }
	    if(obj.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA))
	    {
	    	// PandaMini hits are ignored, so a mini panda never damages wood.
	    	if(obj instanceof PandaMini){
	    		
	    	}
	    	else{
	    		collisionForce = force;
	    		// Full pandas use two tiers: above 21 is a heavy hit, and above 8 up to 21 costs
	    		// one point. A force of exactly 21 falls into the lighter tier.
	    		if(collisionForce > 21.0f)
	    		{
	    			if(MainMenuScreen.showLogKillObj)
	    				Log.i("", "--------------kill----------------s");
	    			// A heavy hit on a piece with exactly 2 durability removes both points;
	    			// otherwise it removes one. For example, force 25 takes durability 2 to 0, but
	    			// durability 3 only to 2.
	    			if(this.durability == 2){   	    				
	    				durability-=2;
	    			}
	    			else{
	    				this.durability--;
	    			}
	    			
	    			SoundSystem.SOUND_ON_WOOD_HIT.play();
	    		} 	
	    		else if(collisionForce > 8.0f)
	    		{
	    			if(MainMenuScreen.showLogKillObj)
	    				Log.i("", "--------------kill----------------s");
	    			durability--;
	    			SoundSystem.SOUND_ON_WOOD_HIT.play();
	    		} 	
	    	}    	   
	    	
	    }
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		float angle = Box2d.getAngle(box2dId);
		float x = Box2d.getX(box2dId);
		float y = Box2d.getY(box2dId);
		final float center_x = Box2d.getCenterX(box2dId);
    	final float center_y = Box2d.getCenterY(box2dId);
    	// The body gives its top-left corner and its centre, so full width and height are twice
    	// the corner-to-centre distance; both are used only in the log below.
    	final float width = (center_x - x) * 2;
    	final float height = (center_y - y) * 2;
    	int nFrame = getCurrentFrame();
        canvas.save();
        // The radian angle is converted to degrees and truncated, so rotation is skipped below one
        // degree. For example, 0.01 rad is about 0.57 degrees, truncates to 0 and draws unrotated.
        if((int) ((180.0f * angle) / 3.1415927f) != 0)
        {
        	canvas.rotate((180.0f * angle) / 3.1415927f, x * 100.0f + Camera.currentPosition3.x, y * 100.0f - Camera.currentPosition.y);	
        }
        // Physics units are scaled by 100 into pixels, the horizontal camera offset is added and
        // the vertical one subtracted, and the bitmap is shifted up and left by radius.
        canvas.drawBitmap(frames[nFrame], x * 100.0f - radius + Camera.currentPosition3.x, y * 100.0f - radius - Camera.currentPosition.y, paint);


        if (MainMenuScreen.showLog)
        	Log.i("-", "width=" + String.valueOf(width) + " height=" + String.valueOf(height));
    	if (MainMenuScreen.showLog)
    	{
    		Log.i("-", "Wood angle=" + String.valueOf(angle) + " tl: " + String.valueOf(x * 100.0f - radius + Camera.currentPosition3.x) + " " + String.valueOf(y * 100.0f - radius - Camera.currentPosition.y) + "; tr: " + String.valueOf((x + width) * 100.0f - radius + Camera.currentPosition3.x) + " " + String.valueOf(y * 100.0f - radius - Camera.currentPosition.y) + "; br: " + String.valueOf((x + width) * 100.0f - radius + Camera.currentPosition3.x) + " " + String.valueOf((y + height) * 100.0f - radius - Camera.currentPosition.y) + "; bl: " + String.valueOf(x * 100.0f - radius + Camera.currentPosition3.x) + " " + String.valueOf((y + height) * 100.0f - radius - Camera.currentPosition.y));
    	}

        // Restoring the canvas keeps this piece's rotation from affecting later draws.
        canvas.restore();
	}
	
	@Override
	public void update(long dt) {
	super.update(dt);
		// Damage recorded by OnCollision is acted on here, on the next update call.
		if(durability <= 0){
			onDestroy = true;
		}
		
		if(onDestroy) {
			SoundSystem.SOUND_ON_WOOD_DESTROY.play();
			// The destroyed piece adds its score, 100 from the constructor, to the level and
			// increments the level's obstacle counter.
			super.crushObstacle(this);
			destroyObstacle();

		    SelectScenarios.currentScenario.level.get(Level.currentLevelInt).obstacles++;
			SelectScenarios.currentScenario.level.get(Level.currentLevelInt).score += score;
		}
		else{
			if(Level.onPlay){
				// The frame index grows as durability falls: with 3 frames, durability 3 shows
				// frame 0 and durability 1 shows frame 2.
				defaultFrame = nFrames - durability;
			}
			if(Level.onLost){
				
			}
		}			
	}
	
	static public void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4){
		ObstacleWood object = new ObstacleWood();
		ArrayList<Point> shape = new ArrayList<Point>();

		object.restitution = 0.01f;
		object.friction = 0.9f;
		object.isCrushable = true;
		object.density = 1.5f;
		
		shape.add(new Point(x1, y1));		
		shape.add(new Point(x2, y2));	
		shape.add(new Point(x3, y3));
		shape.add(new Point(x4, y4));
		
		object.loadImage("wood1", shape);
		object.setShape(shape, false, false);
		
	    Box2d.level.physicalGameObjects.add(object.box2dId, object);
	    object.mass = Box2d.getMass(object.box2dId);
		// damage and durability both copy nFrames once the image and shape are set up, so a piece
		// takes as many counted hits as it has damage frames.
		object.damage = object.durability = object.nFrames;
	}
	
	static public void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, String imgname, float angle){
		ObstacleWood object = new ObstacleWood();
		ArrayList<Point> shape = new ArrayList<Point>();

		object.restitution = 0.01f;
		// This quad takes a caller-chosen image and angle, and its friction is 1.0 instead of 0.9.
		object.friction = 1.0f;
		object.isCrushable = true;
		object.density = 1.5f;
		object.angle = angle;
		
		shape.add(new Point(x1, y1));		
		shape.add(new Point(x2, y2));	
		shape.add(new Point(x3, y3));
		shape.add(new Point(x4, y4));
		
		object.loadImage(imgname, shape);
		object.setShape(shape, false, false);
		
	    Box2d.level.physicalGameObjects.add(object.box2dId, object);
	    object.mass = Box2d.getMass(object.box2dId);
		object.damage = object.durability = object.nFrames;
	}
	
	/**
	 * Builds a round piece from one centre point and a radius, drawn with the wood_circle1 image.
	 */
	static public void createObstacle(int x, int y, int radius){
		ObstacleWood object = new ObstacleWood();
		ArrayList<Point> shape = new ArrayList<Point>();

		object.restitution = 0.01f;
		object.friction = 0.9f;
		object.isCircle = true;
		object.isCrushable = true;
		object.density = 1.5f;
		object.radius = radius;
		
		shape.add(new Point(x, y));
		
		object.loadImage("wood_circle1", shape);
		object.setShape(shape, false, false);
		
	    Box2d.level.physicalGameObjects.add(object.box2dId, object);
	    object.mass = Box2d.getMass(object.box2dId);
		object.damage = object.durability = object.nFrames;
	}

	static public void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, String imgname, float angle){
		ObstacleWood object = new ObstacleWood();
		ArrayList<Point> shape = new ArrayList<Point>();

		object.restitution = 0.01f;
		object.friction = 0.9f;
		object.isCrushable = true;
		// The triangle's density of 0.5 is a third of the other shapes' 1.5, so it is lighter for
		// the same area.
		object.density = 0.5f;
		object.angle = angle;
		
		shape.add(new Point(x1, y1));		
		shape.add(new Point(x2, y2));	
		shape.add(new Point(x3, y3));
		
		object.loadImage(imgname, shape);
		object.setShape(shape, false, false);
		
	    Box2d.level.physicalGameObjects.add(object.box2dId, object);
	    object.mass = Box2d.getMass(object.box2dId);
		object.damage = object.durability = object.nFrames;
	}
	
}

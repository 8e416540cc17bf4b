/*
 * A panda that can boost itself once in mid-flight. createPanda builds a circular bullet body,
 * registers it at its box2dId, makes it the player object and points the camera at it. launchPanda
 * then pushes it with the stored launch force scaled by its mass. Its first collision as the
 * player marks it dying, and update runs the inherited removal checks before the base update.
 */
package com.zaldaren.gravity.pandas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Camera;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.PhysicalGameObject;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.Textures;
import com.zaldaren.gravity.TypeDinamicalObjects;
import com.zaldaren.gravity.activities.MainMenuScreen;

import java.util.ArrayList;

public class PandaAccelerate extends Panda {
	
	@Override
	public void OnCollision(PhysicalGameObject obj, float force) {
		super.OnCollision(obj, force);
	
		 // Only the current player object starts dying, and clearing playerObjectIndex means only
		 // its first collision counts.
		 if ((Box2d.level.playerObjectIndex != -1) && (!isDying) && (this.box2dId == Box2d.level.physicalGameObjects.get(Box2d.level.playerObjectIndex).box2dId)) {
		    	Level.onFly = false;
		    	isDying = true;
		    	Box2d.level.playerObjectIndex = -1;
		 }
		if(obj.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE))
	    {
			// Spin is stopped on hitting the landscape so the panda does not keep rolling.
			Box2d.stopAngularVelocity(box2dId);
			SoundSystem.SOUND_ON_PANDA_HIT.play();
			
			if (MainMenuScreen.showLogLoadLevel) {
				float x = Box2d.getX(box2dId);
				float y = Box2d.getY(box2dId);
				Log.i("-", "x=" + String.valueOf(x * 100.0f) + " y=" + String.valueOf(y * 100.0f));
			}
	    }
		if(obj.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS))
	    {
			SoundSystem.SOUND_ON_PANDA_HIT.play();
	    }
		if(obj.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE))
	    {

	    }
		if(obj.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA))
	    {
		
	    }
	}
	
	@Override
	public void ability() {
		// Boosts along the current velocity by a force of 18 times that velocity, for example
		// (3,-2) gives (54,-36); trick allows this once.
		if (trick) {
			SoundSystem.SOUND_ON_ABILITY.play();
			float velocityX = Box2d.getLinearVelocityX(box2dId);
			float velocityY = Box2d.getLinearVelocityY(box2dId);
			Box2d.applyForceToCenter(box2dId, 18 * velocityX, 18 * velocityY);
			
			trick = false;
		}
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
        float angle = Box2d.getAngle(box2dId);
    	float x = Box2d.getX(box2dId);
    	float y = Box2d.getY(box2dId);
    	int nFrame = getCurrentFrame();
        canvas.save();
    	canvas.rotate((180.0f * angle) / (float)Math.PI, x * 100.0f + Camera.currentPosition3.x, y * 100.0f - Camera.currentPosition.y);
        // The bitmap is offset by radius plus 10, which is 25 px for the radius of 15 set in
        // createPanda.
        canvas.drawBitmap(frames[nFrame], x * 100.0f - (radius + 10.0f) + Camera.currentPosition3.x, y * 100.0f - (radius + 10.0f) - Camera.currentPosition.y, paint);
        canvas.restore();
	}
	
	public static void createPanda(int x, int y) {
		PandaAccelerate panda = new PandaAccelerate();
		panda.typeDinamicalObjects = TypeDinamicalObjects.PANDA;
        panda.isCircle = true;
        panda.isBullet = true;
        panda.restitution = 0.1f;
        panda.friction = 5.85f;
        panda.radius = 15f; 
        panda.density = Panda.MAX_DENSITY;
        ArrayList<Point> shape = new ArrayList<Point>();
        shape.add(new Point(x, y));
        panda.setShape(shape, false, false);
        panda.frames = Textures.pandaSuper;
        panda.nFrames = 8;
        Box2d.level.physicalGameObjects.add(panda.box2dId, panda);
        panda.mass = Box2d.getMass(panda.box2dId);
        // Making the new body the player object lets launchPanda address it through
        // playerObjectIndex right after creation.
        Box2d.level.playerObjectIndex = panda.box2dId;
        Camera.setTarget(panda);
	}
	
	/**
	 * launch PandaAccelerate
	 */
	public static void launchPanda(int RawX, int RawY) {
		createPanda(RawX, RawY);
		// Scaling the force by mass makes the same launch vector give the same acceleration at any
		// density.
		Box2d.applyForceToCenter(Box2d.level.playerObjectIndex, Box2d.getMass(Box2d.level.playerObjectIndex) * forceX, Box2d.getMass(Box2d.level.playerObjectIndex) * forceY);
	}
	
    @Override
	public void update(long dt) {
		// The removal checks run before the base update, which handles the trail, animation and
		// wind.
		checkDeadPanda(dt);
		checkDistance();
		super.update(dt);
	}
	
}

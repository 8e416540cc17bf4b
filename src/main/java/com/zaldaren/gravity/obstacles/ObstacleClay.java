/*
 * Defines a clay obstacle that damps whatever hits it. Each counted contact halts the other body
 * and pushes it toward the clay's centre, while strong enough contacts use up durability.
 * Factories build a four-cornered body, insert it in the level's object list at its physics id,
 * and set durability to the image's frame count. update shows a damage frame. When durability runs
 * out, it awards score to both the running level total and the scenario level, destroys the
 * physics body and nulls its list slot. draw paints the current frame at the body's
 * camera-relative position and angle.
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

import java.util.ArrayList;

public class ObstacleClay extends Obstacle
{
	/**
	 * This hides Obstacle's onDestroy. Code in this class, and ObstacleClay-typed references such
	 * as obj in createObstacle, use this copy.
	 */
	boolean onDestroy = false;
	
	/**
	 * Force of the most recent counted contact, kept whether or not it caused damage.
	 */
	public float collisionForce = 0;
	
	public ObstacleClay()
	{
		// Durability is not set here; createObstacle gives it the frame count.
		this.score = 50;
		this.type = ObstacleTypes.CLAY;
	}
	
	/**
	 * Every counted contact, landscape included, zeroes the other body's linear velocity. It then
	 * applies a force along the vector from that body's centre to the clay's. Damage needs force
	 * above 7 for landscape, 6 for ninjas and obstacles, and 8 for pandas, with no PandaMini
	 * exception.
	 */
	@Override
	public void OnCollision(PhysicalGameObject otherObject, float force)
	{
		super.OnCollision(otherObject, force);
		
		if(otherObject.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE))
		{
			// Velocity is cleared before the push, so the push does not add to the speed the body
			// arrived with. For example, a clay centre at (2,1) and another centre at (1,1) give a
			// force of (1,0), pointing toward the clay.
			Box2d.stopLinearVelocity(otherObject.box2dId);
			Box2d.applyForceToCenter(otherObject.box2dId, Box2d.getCenterX(box2dId) - Box2d.getCenterX(otherObject.box2dId), Box2d.getCenterY(box2dId) - Box2d.getCenterY(otherObject.box2dId));
			collisionForce = force;
			if(collisionForce > 7)
			{
				if(MainMenuScreen.showLogKillObj)Log.i("", "--------------kill----------------s");
				durability--;
				SoundSystem.SOUND_ON_BRICK_HIT.play();
			}
		}
		if(otherObject.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS))
		{
			Box2d.stopLinearVelocity(otherObject.box2dId);
			Box2d.applyForceToCenter(otherObject.box2dId, Box2d.getCenterX(box2dId) - Box2d.getCenterX(otherObject.box2dId), Box2d.getCenterY(box2dId) - Box2d.getCenterY(otherObject.box2dId));
			collisionForce = force;
			if(collisionForce > 6)
			{
				if(MainMenuScreen.showLogKillObj)Log.i("", "--------------kill----------------s");
				durability--;
				SoundSystem.SOUND_ON_BRICK_HIT.play();
			}
		}
		if(otherObject.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE))
		{
			Box2d.stopLinearVelocity(otherObject.box2dId);
			Box2d.applyForceToCenter(otherObject.box2dId, Box2d.getCenterX(box2dId) - Box2d.getCenterX(otherObject.box2dId), Box2d.getCenterY(box2dId) - Box2d.getCenterY(otherObject.box2dId));
			collisionForce = force;
			if(collisionForce > 6)
			{
				if(MainMenuScreen.showLogKillObj)Log.i("", "--------------kill----------------s");
				durability--;
				SoundSystem.SOUND_ON_BRICK_HIT.play();
			}
		}
		if(otherObject.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA))
		{
			Box2d.stopLinearVelocity(otherObject.box2dId);
			Box2d.applyForceToCenter(otherObject.box2dId, Box2d.getCenterX(box2dId) - Box2d.getCenterX(otherObject.box2dId), Box2d.getCenterY(box2dId) - Box2d.getCenterY(otherObject.box2dId));
			collisionForce = force;
			// Pandas need more than 8 to do damage, a higher bar than the 6 or 7 used above.
			if(collisionForce > 8)
			{
				if(MainMenuScreen.showLogKillObj)Log.i("", "--------------kill----------------s");
				durability--;
				SoundSystem.SOUND_ON_GLASS_HIT.play();
			}
		}
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		float angle = Box2d.getAngle(box2dId);
		float x = Box2d.getX(box2dId);
		float y = Box2d.getY(box2dId);
		int nFrame = getCurrentFrame();
		
		canvas.save();
			// Converts Box2d units to pixels (×100) with the camera offset. Rotation about the
			// centre is skipped when the angle truncates to 0 whole degrees.
			if((int)(angle * 180 / (float)Math.PI)!=0)canvas.rotate(angle * 180 / (float)Math.PI, (x * 100) + Camera.currentPosition3.x, y * 100 - Camera.currentPosition.y);
			// The bitmap's top-left corner is the body centre minus radius on both axes.
			canvas.drawBitmap(frames[nFrame], (x * 100 - radius) + Camera.currentPosition3.x, (y * 100 - radius) - Camera.currentPosition.y, paint);
			if(MainMenuScreen.showLog)Log.i("-", "Clay angle=" + String.valueOf(angle) + " dx=" + String.valueOf((x * 100 - radius) + Camera.currentPosition3.x) + " dy=" + String.valueOf((y * 100 - radius) - Camera.currentPosition.y));
		canvas.restore();
	}
	
	@Override
	public void update(long elapsedTime)
	{
		super.update(elapsedTime);
			
		// Zero or below triggers destruction in this same tick.
		if(this.durability <= 0)
		{
			onDestroy = true;
		}
		
		if(onDestroy == true)
		{
			// Score goes to the running Level.score and also to the scenario level's total below.
			Level.score +=score;
			SoundSystem.SOUND_ON_BRICK_DESTROY.play();
			super.crushObstacle(this);
			// Destroys the physics body directly, then nulls the list slot instead of removing it,
			// so later entries keep indices that match their box2dId. The clay must still be in
			// the list; otherwise indexOf returns -1 and set throws.
			Box2d.destroyGameObject(this.box2dId);
			Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects.indexOf(this), null);
			
	        SelectScenarios.currentScenario.level.get(Level.currentLevelInt).obstacles++;
	        SelectScenarios.currentScenario.level.get(Level.currentLevelInt).score +=score;
		}
		else if(Level.onPlay)
		{
			// With nFrames 4 and durability 2 after two hits, the clay shows frame 2.
			defaultFrame = nFrames - durability;
		}
	}
	
	/**
	 * Four corners in order:
	 * x1,y1 ---------------- x2,y2
	 *   |                      |
	 * x4,y4 ---------------- x3,y3
	 */
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4)
	{
		ObstacleClay obj = new ObstacleClay();
		ArrayList<Point> shape = new ArrayList<Point>();
		
		// Restitution 0.1 and density 1.0, against the brick's 0.01 and 2.0, make clay bouncier
		// and lighter.
		obj.restitution = 0.1f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = 1.0f;
		
		shape.add(new Point(x1, y1));
		shape.add(new Point(x2, y2));
		shape.add(new Point(x3, y3));
		shape.add(new Point(x4, y4));

		obj.loadImage("clay_rect1", shape);
		obj.setShape(shape, false, false);
		
		// Inserted at the index equal to its box2dId, which exists only after setShape.
		// ArrayList.add throws if that id exceeds the list's size.
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		
		obj.mass = Box2d.getMass(obj.box2dId);
		// One hit per image frame.
		obj.damage = obj.durability = obj.nFrames;
	}
	
	/**
	 * Four corners in order:
	 * x1,y1 ---------------- x2,y2
	 *   |                      |
	 * x4,y4 ---------------- x3,y3
	 */
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, String imageName, float angle)
	{
		// Same as the overload above apart from the image name and starting angle.
		ObstacleClay obj = new ObstacleClay();
		ArrayList<Point> shape = new ArrayList<Point>();
		
		obj.restitution = 0.1f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = 1.0f;
		obj.angle = angle;
		
		shape.add(new Point(x1, y1));
		shape.add(new Point(x2, y2));
		shape.add(new Point(x3, y3));
		shape.add(new Point(x4, y4));

		obj.loadImage(imageName, shape);
		obj.setShape(shape, false, false);
		
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		
		obj.mass = Box2d.getMass(obj.box2dId);
		obj.damage = obj.durability = obj.nFrames;
	}
}

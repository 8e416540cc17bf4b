/*
 * Defines a fragile glass obstacle. Factories build a four-cornered, triangular or circular body
 * using the shared densityGlass. Each inserts the glass in the level's object list at its physics
 * id and sets durability to the image's frame count. OnCollision lowers durability when the
 * contact force beats a threshold for the other body's type, and a very hard hit from a full-size
 * panda can take two points at once. update turns durability into a damage frame. At zero, it
 * plays the glass destroy sound, crushes and removes the glass and credits the scenario level.
 * draw paints the current frame at the body's camera-relative position and angle.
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

public class ObstacleGlass extends Obstacle
{
	/**
	 * Static and shared by every factory. It is read at creation, so a change affects only glass
	 * built afterwards.
	 */
	public static float densityGlass = 0.8f;
	/**
	 * Records the force of the most recent counted contact; PandaMini contacts leave it unchanged.
	 */
	public float collisionForce = 0;
	public ObstacleGlass()
	{
		isPlayerPenetratable = true;
		score = 50;
		// Overwritten by every factory with the image's frame count.
		durability = 1;
		this.type = ObstacleTypes.GLASS;
	}
	
	@Override
	public void OnCollision(PhysicalGameObject otherObject, float force)
	{
		super.OnCollision(otherObject, force);
		
		// Thresholds are strict: above 6 for landscape, and above 5 for ninjas and obstacles.
		if(otherObject.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE))
		{
			collisionForce = force;
			if(collisionForce > 6)
			{
				if(MainMenuScreen.showLogKillObj)Log.i("", "--------------kill----------------s");
				durability--;
				SoundSystem.SOUND_ON_GLASS_HIT.play();
			}
		}
		if(otherObject.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS))
		{
			collisionForce = force;
			if(collisionForce > 5)
			{
				if(MainMenuScreen.showLogKillObj)Log.i("", "--------------kill----------------s");
				durability--;
				SoundSystem.SOUND_ON_GLASS_HIT.play();
			}
		}
		if(otherObject.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE))
		{
			collisionForce = force;
			if(collisionForce > 5)
			{
				if(MainMenuScreen.showLogKillObj)Log.i("", "--------------kill----------------s");
				durability--;
				SoundSystem.SOUND_ON_GLASS_HIT.play();
			}
		}
		if(otherObject.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA))
		{
			// PandaMini contacts take the empty branch and do nothing.
			if((otherObject instanceof PandaMini)){}
			else
			{
				collisionForce = force;
				// Anything over 21 is a heavy hit. A force of exactly 21 falls to the single-point
				// branch below, as does anything above 6. Forces of 6 or less leave durability
				// unchanged.
				if(collisionForce > 21)
				{
					if(MainMenuScreen.showLogKillObj)Log.i("", "--------------kill----------------s");
					// Example: force 25 with durability 2 leaves 0 and the glass breaks. With
					// durability 3 it leaves 2.
					if(durability == 2)
					{
						durability-=2;
					}
					else
					{
						durability--;
					}
					SoundSystem.SOUND_ON_GLASS_HIT.play();
				}
				else
				if(collisionForce > 6)
				{
					if(MainMenuScreen.showLogKillObj)Log.i("", "--------------kill----------------s");
					durability--;
					SoundSystem.SOUND_ON_GLASS_HIT.play();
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
		int nFrame = getCurrentFrame();
		
		canvas.save();
			if((int)(angle * 180 / (float)Math.PI)!=0)canvas.rotate(angle * 180 / (float)Math.PI, (x * 100) + Camera.currentPosition3.x, y * 100 - Camera.currentPosition.y);
			canvas.drawBitmap(frames[nFrame], (x * 100 - radius) + Camera.currentPosition3.x, (y * 100 - radius) - Camera.currentPosition.y, paint);
			if(MainMenuScreen.showLog)Log.i("-", "Glass angle=" + String.valueOf(angle) + " dx=" + String.valueOf((x * 100 - radius) + Camera.currentPosition3.x) + " dy=" + String.valueOf((y * 100 - radius) - Camera.currentPosition.y));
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
			SoundSystem.SOUND_ON_GLASS_DESTROY.play();
			super.crushObstacle(this);
			this.destroyObstacle();
			
			SelectScenarios.currentScenario.level.get(Level.currentLevelInt).obstacles++;
			SelectScenarios.currentScenario.level.get(Level.currentLevelInt).score +=score;
		}
		else if(Level.onPlay)
		{
			// With nFrames 3 and durability 1, this selects frame 2.
			defaultFrame = nFrames - durability;
		}
		// Runs the inherited update a second time, now after defaultFrame has been set.
		super.update(elapsedTime);
	}
	
	/**
	 * Four corners in order:
	 * x1,y1 ---------------- x2,y2
	 *   |                      |
	 * x4,y4 ---------------- x3,y3
	 */
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4)
	{
		ObstacleGlass obj = new ObstacleGlass();
		ArrayList<Point> shape = new ArrayList<Point>();
		
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = densityGlass;
		// The two four-corner factories set isBullet explicitly; the triangle and circle factories
		// do not.
		obj.isBullet = false;
		shape.add(new Point(x1, y1));
		shape.add(new Point(x2, y2));
		shape.add(new Point(x3, y3));
		shape.add(new Point(x4, y4));

		obj.loadImage("glass1", shape);
		obj.setShape(shape, false, false);
		
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		
		obj.mass = Box2d.getMass(obj.box2dId);
		// Durability and damage come from nFrames, so loadImage must run before this line.
		obj.damage = obj.durability = obj.nFrames;
	}
	
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, String imageName, float angle)
	{
		ObstacleGlass obj = new ObstacleGlass();
		ArrayList<Point> shape = new ArrayList<Point>();
		
		obj.restitution = 0.01f;
		// Friction is 0.69 here, versus 0.9 in the other glass factories, so these quads slide
		// more easily.
		obj.friction = 0.69f;
		obj.isCrushable = true;
		obj.density = densityGlass;
		obj.isBullet = false;
		obj.angle = angle;
		
		shape.add(new Point(x1, y1));
		shape.add(new Point(x2, y2));
		shape.add(new Point(x3, y3));
		shape.add(new Point(x4, y4));

		obj.loadImage(imageName, shape);
		obj.setShape(shape, false, false);
		
		// Inserted at the index equal to box2dId, which is read only after setShape. ArrayList.add
		// throws if that id exceeds the list's size.
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		
		obj.mass = Box2d.getMass(obj.box2dId);
		obj.damage = obj.durability = obj.nFrames;
	}
	
	/**
	 * Three corners of a triangle: x1,y1 on top, x2,y2 and x3,y3 below.
	 */
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, String imageName, float angle)
	{
		ObstacleGlass obj = new ObstacleGlass();
		ArrayList<Point> shape = new ArrayList<Point>();
		
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = densityGlass;
		// Unlike the brick triangle, glass triangles keep the shared densityGlass.
		obj.angle = angle;
		
		shape.add(new Point(x1, y1));
		shape.add(new Point(x2, y2));
		shape.add(new Point(x3, y3));

		obj.loadImage(imageName, shape);
		obj.setShape(shape, false, false);
		
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		
		obj.mass = Box2d.getMass(obj.box2dId);
		obj.damage = obj.durability = obj.nFrames;
	}
	
	public static void createObstacle(int x, int y, int radius)
	{
		ObstacleGlass obj = new ObstacleGlass();
		ArrayList<Point> shape = new ArrayList<Point>();
		
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		// A circle is given by one point, its centre, with its size carried in radius.
		obj.isCircle = true;
		obj.isCrushable = true;
		obj.density = densityGlass;
		obj.radius = radius;
		
		shape.add(new Point(x, y));

		obj.loadImage("glass_circle1", shape);
		obj.setShape(shape, false, false);
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		obj.mass = Box2d.getMass(obj.box2dId);
		obj.damage = obj.durability = obj.nFrames;
	}
}

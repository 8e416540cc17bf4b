/*
 * Defines a breakable brick obstacle. Static factories build its physics body from four corners,
 * three corners, or a centre and radius. Each registers the brick in the level's object list and
 * sets its hit count from the image's frame count. OnCollision receives the other body and the
 * contact force, and lowers durability when the force beats a threshold for that body's type.
 * update then shows a damage frame, or, once durability is spent, plays the break sound, crushes
 * and removes the brick and credits the current scenario level. draw reads the body's position and
 * angle each frame and paints the current frame relative to the camera.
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

public class ObstacleBrick extends Obstacle
{
	/**
	 * Computed once, when the object is built, from whatever density the superclass holds at that
	 * moment. createObstacle sets density to 2.0 or 0.5 only afterwards, so that value is not
	 * reflected here. Float division by a zero density yields infinity rather than throwing.
	 */
	public float landscapeKill = 3.23f / (density / 100);
	/**
	 * Stays 0 until the first counted contact.
	 */
	public float collisionForce = 0;
	public ObstacleBrick()
	{
		isPlayerPenetratable = true;
		score = 100;
		// Every createObstacle overload overwrites this starting value with the image's frame
		// count.
		durability = 1;
		this.type = ObstacleTypes.BRICK;
	}
	
	/**
	 * Thresholds are strict. Landscape and full-size pandas must exceed 7; ninjas and other
	 * obstacles must exceed 6. A force of exactly 7 against landscape does no damage.
	 * collisionForce keeps the last value from any counted contact, whether or not it did damage.
	 */
	@Override
	public void OnCollision(PhysicalGameObject otherObject, float force)
	{
		// Base handling runs before any durability change made below.
		super.OnCollision(otherObject, force);
		
		if(otherObject.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE))
		{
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
			// PandaMini contacts land in this empty branch, so they neither record a force nor
			// damage the brick.
			if((otherObject instanceof PandaMini)){}
			else
			{
				collisionForce = force;
				if(collisionForce > 7)
				{
					if(MainMenuScreen.showLogKillObj)Log.i("", "--------------kill----------------s");
					durability--;
					SoundSystem.SOUND_ON_BRICK_HIT.play();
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
		
		// save and restore keep the rotation from affecting anything drawn after the brick.
		canvas.save();
			// Box2d units are scaled by 100 into pixels and shifted by the camera. Rotation is
			// about the body centre and is skipped when the angle truncates to 0 whole degrees.
			// For example, 0.015 rad is about 0.86 degrees and draws unrotated.
			if((int)(angle * 180 / (float)Math.PI)!=0)canvas.rotate(angle * 180 / (float)Math.PI, (x * 100) + Camera.currentPosition3.x, y * 100 - Camera.currentPosition.y);
			// The top-left corner is the centre minus radius on both axes.
			canvas.drawBitmap(frames[nFrame], (x * 100 - radius) + Camera.currentPosition3.x, (y * 100 - radius) - Camera.currentPosition.y, paint);
			if(MainMenuScreen.showLog)Log.i("-", "Brick angle=" + String.valueOf(angle) + " dx=" + String.valueOf((x * 100 - radius) + Camera.currentPosition3.x) + " dy=" + String.valueOf((y * 100 - radius) - Camera.currentPosition.y));
		canvas.restore();
	}
	
	@Override
	public void update(long elapsedTime)
	{
		super.update(elapsedTime);
			
		// Zero or below marks the brick for destruction in this same tick.
		if(this.durability <= 0)
		{
			onDestroy = true;
		}
		
		if(onDestroy == true)
		{
			SoundSystem.SOUND_ON_BRICK_DESTROY.play();
			super.crushObstacle(this);
			this.destroyObstacle();
			
			SelectScenarios.currentScenario.level.get(Level.currentLevelInt).obstacles++;
			SelectScenarios.currentScenario.level.get(Level.currentLevelInt).score +=score;
		}
		else if(Level.onPlay)
		{
			// Picks the damage frame. With nFrames 3, a fresh brick (durability 3) shows frame 0,
			// and after one hit it shows frame 1. Frames do not change while Level.onPlay is
			// false.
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
		// Physical properties are set before setShape, and box2dId and mass are read only after
		// it. The object is inserted at the index equal to its box2dId, so ArrayList.add throws if
		// that id exceeds the list's size.
		ObstacleBrick obj = new ObstacleBrick();
		ArrayList<Point> shape = new ArrayList<Point>();
		
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = 2.0f;
		shape.add(new Point(x1, y1));
		shape.add(new Point(x2, y2));
		shape.add(new Point(x3, y3));
		shape.add(new Point(x4, y4));

		obj.loadImage("brick_rect1", shape);
		obj.setShape(shape, false, false);
		
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		obj.mass = Box2d.getMass(obj.box2dId);
		// loadImage must have run first, because durability and damage come from nFrames: one hit
		// per frame.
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
		ObstacleBrick obj = new ObstacleBrick();
		ArrayList<Point> shape = new ArrayList<Point>();
		
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = 2.0f;
		// Differs from the overload above only in taking the image name and a starting angle.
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
	
	/**
	 * Three corners of a triangle: x1,y1 on top, x2,y2 and x3,y3 below.
	 */
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, String imageName, float angle)
	{
		ObstacleBrick obj = new ObstacleBrick();
		ArrayList<Point> shape = new ArrayList<Point>();
		
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		// Triangles get density 0.5 instead of the 2.0 used for the other shapes, so they are
		// lighter for the same area.
		obj.density = 0.5f;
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
		ObstacleBrick obj = new ObstacleBrick();
		ArrayList<Point> shape = new ArrayList<Point>();
		
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		// A circle is described by a single point, its centre, with its size carried in radius.
		obj.isCircle = true;
		obj.isCrushable = true;
		obj.density = 2.0f;
		obj.radius = radius;
		
		shape.add(new Point(x, y));

		obj.loadImage("brick_circle1", shape);
		obj.setShape(shape, false, false);
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		obj.mass = Box2d.getMass(obj.box2dId);
		obj.damage = obj.durability = obj.nFrames;
	}
}

/*
 * Base class for breakable obstacles and the dispatcher that builds them from level data. The
 * static createObstacle overloads shift y by the background height minus 320 and pass the points
 * to the subclass whose ObstacleTypes name matches the string. Subclasses then handle collisions,
 * drawing and durability. update turns the durability lost since the last award into score.
 * destroyObstacle frees the Box2d body and bitmaps and nulls the object's slot in the level list.
 */
package com.zaldaren.gravity.obstacles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.PhysicalGameObject;
import com.zaldaren.gravity.Point_system;
import com.zaldaren.gravity.SpecialEffect;
import com.zaldaren.gravity.TypeDinamicalObjects;
import com.zaldaren.gravity.activities.MainMenuScreen;

public class Obstacle extends PhysicalGameObject{
	
	
	/**
	 * Points per unit of durability lost.
	 */
	int score;		
	/**
	 * Durability at the last time points were awarded; update compares it with durability to find
	 * the loss.
	 */
	int damage;
	int durability;		//currentDurability

	public boolean isCrushable = true;
	public ObstacleTypes type;


	public Obstacle(){
		typeDinamicalObjects = TypeDinamicalObjects.OBSTACLE;
	}	
	
	
	@Override
	public void draw(Canvas mCanvas, Paint mPaint){/* default function. */	}
	@Override
	public void OnCollision(PhysicalGameObject physicalGameObject, float force){/* default function. */}

	
	
	
	

	/**	
	 * Начисляет очки за утраченную прочность с прошлой итерации.
	 */	
	@Override
	public void update(long itertime){
		// A destroyed obstacle counts as fully worn, so any durability it still had is credited in
		// the same call.
		if (onDestroy){
			durability = 0;				
		}
		
		if (durability != damage){
			// Clamping to zero keeps excess damage from paying extra points.
			if (durability < 0) durability=0;
			// Example: damage 3, durability 1 and score 50 give 100 points; damage is then set to
			// 1 so the same loss is not paid again.
			int point =  (damage - durability) * score;
			Point_system.createPoints(this, point);
			
			Level.score += point ;
			if (MainMenuScreen.showLogScore) Log.i ("--",  String.valueOf(type) + ":"  + String.valueOf((damage - durability) * score));
			damage = durability;			
		}			
	}
	
	
	
	
	/**	
	 * Создание объекта основываясь на классификаторе ObstacleTypes.
	 */
	public static void createObstacle(String type, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4){
		// Enum.valueOf throws IllegalArgumentException for a name that is not an ObstacleTypes
		// constant; for a valid name, only the matching branch calls its builder, and this plain
		// four-point form handles every type listed here.
		int Y = Level.mBackgroundImage.getHeight() - 320;

		if (ObstacleTypes.BRICK == ObstacleTypes.valueOf(type)) ObstacleBrick.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y);
		if (ObstacleTypes.GLASS == ObstacleTypes.valueOf(type)) ObstacleGlass.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y);
		if (ObstacleTypes.STONE == ObstacleTypes.valueOf(type)) ObstacleStone.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y);		
		if (ObstacleTypes.WOOD == ObstacleTypes.valueOf(type)) ObstacleWood.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y);
		if (ObstacleTypes.METAL == ObstacleTypes.valueOf(type)) ObstacleMetal.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y);
		if (ObstacleTypes.RUBBER == ObstacleTypes.valueOf(type)) ObstacleRubber.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y);
		if (ObstacleTypes.CLAY == ObstacleTypes.valueOf(type)) ObstacleClay.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y);	
		if (ObstacleTypes.BOX == ObstacleTypes.valueOf(type)) ObstacleBox.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y);	

	}
	
	/**
	 * Four points with a chosen image and angle; BOX has no branch here, so that type creates
	 * nothing.
	 */
	public static void createObstacle(String type, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, String nameImage, float angle){
		int Y = Level.mBackgroundImage.getHeight() - 320;

		if (ObstacleTypes.BRICK == ObstacleTypes.valueOf(type)) ObstacleBrick.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y,  nameImage,  angle);
		if (ObstacleTypes.GLASS == ObstacleTypes.valueOf(type)) ObstacleGlass.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y, nameImage,  angle);
		if (ObstacleTypes.STONE == ObstacleTypes.valueOf(type)) ObstacleStone.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y, nameImage,  angle);		
		if (ObstacleTypes.WOOD == ObstacleTypes.valueOf(type)) ObstacleWood.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y, nameImage,  angle);
		if (ObstacleTypes.METAL == ObstacleTypes.valueOf(type)) ObstacleMetal.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y, nameImage,  angle);
		if (ObstacleTypes.RUBBER == ObstacleTypes.valueOf(type)) ObstacleRubber.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y, nameImage,  angle);
		if (ObstacleTypes.CLAY == ObstacleTypes.valueOf(type)) ObstacleClay.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, x4, y4 + Y, nameImage,  angle);		
	
	}

	/**
	 * Circle at (x, y) with the given radius; only BRICK, GLASS, STONE, WOOD, METAL and RUBBER are
	 * handled.
	 */
	public static void createObstacle(String type, int x, int y, int radius){
		int Y = Level.mBackgroundImage.getHeight() - 320;

		if (ObstacleTypes.BRICK == ObstacleTypes.valueOf(type)) ObstacleBrick.createObstacle(x, y + Y, radius);
		if (ObstacleTypes.GLASS == ObstacleTypes.valueOf(type)) ObstacleGlass.createObstacle(x, y + Y, radius);
		if (ObstacleTypes.STONE == ObstacleTypes.valueOf(type)) ObstacleStone.createObstacle(x, y + Y, radius);		
		if (ObstacleTypes.WOOD == ObstacleTypes.valueOf(type)) ObstacleWood.createObstacle(x, y + Y, radius);
		if (ObstacleTypes.METAL == ObstacleTypes.valueOf(type)) ObstacleMetal.createObstacle(x, y + Y, radius);
		if (ObstacleTypes.RUBBER == ObstacleTypes.valueOf(type)) ObstacleRubber.createObstacle(x, y + Y, radius);

	}

	/**
	 * Three-point shape with image and angle; CLAY and BOX have no branch.
	 */
	public static void createObstacle(String type, int x1, int y1, int x2, int y2, int x3, int y3, String nameImage, float angle){
		int Y = Level.mBackgroundImage.getHeight() - 320;

		if (ObstacleTypes.BRICK == ObstacleTypes.valueOf(type)) ObstacleBrick.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, nameImage,  angle);
		if (ObstacleTypes.GLASS == ObstacleTypes.valueOf(type)) ObstacleGlass.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, nameImage,  angle);
		if (ObstacleTypes.STONE == ObstacleTypes.valueOf(type)) ObstacleStone.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, nameImage,  angle);		
		if (ObstacleTypes.WOOD == ObstacleTypes.valueOf(type)) ObstacleWood.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, nameImage,  angle);
		if (ObstacleTypes.RUBBER == ObstacleTypes.valueOf(type)) ObstacleRubber.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, nameImage,  angle);
		if (ObstacleTypes.METAL == ObstacleTypes.valueOf(type)) ObstacleMetal.createObstacle(x1, y1 + Y, x2, y2 + Y, x3, y3 + Y, nameImage,  angle);		

	}
	
	/**	
	 * Очистка объекта как на уровне Android (освобождение кадров), так и на уровне движка Box2d.
	 */
	public void destroyObstacle(){
		
		// The body goes first, then the bitmaps are recycled; a recycled Bitmap cannot be drawn,
		// so draw must not run for this object afterwards.
		Box2d.destroyGameObject(box2dId);
		
		for (int i = 0; i < nFrames; i++)
			frames[i].recycle();
		
		// The slot is set to null rather than removed so other objects do not shift position; code
		// that walks this list has to skip null entries.
		Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects.indexOf(this), null);
	}
	
	
	
	/**	
	 * Эффект разрушения препятствия.
	 */
	public void crushObstacle(Obstacle object){	
		
				// Only spawns the destruction effect for the given object; it does not touch this
				// object's body, slot or score.
				SpecialEffect.createDestroyObstacle(object);
		}

}

/*
 * Builds static terrain from level data and draws it each frame. createLandscape shifts four level
 * points down by the background height minus 320, gives the object an image and a Box2d shape, and
 * inserts it into the level's physicalGameObjects list at the index equal to its body id. draw
 * then reads that body's angle and center back from Box2d. createGroundBox adds a strip with no
 * image along the bottom of the background. Both builders read Level.mBackgroundImage and
 * Box2d.level, so those must be set first.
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
import com.zaldaren.gravity.TypeDinamicalObjects;
import com.zaldaren.gravity.activities.MainMenuScreen;

import java.util.ArrayList;

/**
 * Класс Рельеф - обеспечивает вывод на экран и добавление в Box2d мир статической местности.
 */
public class Landscape extends PhysicalGameObject{
	
	
	/**	
	 * Обеспечивает каждую итерацию отображение объекта на экране. Также включает в себя: формирование в логе строк расчета положений
	 *  необходимых для отладки.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint){
		// Box2d returns the angle in radians and positions in world units; multiplying a position
		// by 100 gives pixels, and the camera offsets turn those into screen coordinates.
		float angle=Box2d.getAngle(box2dId);
		float centerX=Box2d.getX(box2dId);
		float centerY=Box2d.getY(box2dId);
		
		int currentFrame = this.getCurrentFrame();
		
		canvas.save();
		// The canvas is rotated around the body's on-screen center, in degrees, so the bitmap
		// drawn next with its top-left at center minus radius turns with the body; restore undoes
		// the rotation for objects drawn later.
		canvas.rotate(180f*angle/(float)Math.PI, centerX*100f+ Camera.currentPosition3.x, centerY*100f - Camera.currentPosition.y);
		canvas.drawBitmap(frames[currentFrame], centerX*100f-radius+ Camera.currentPosition3.x,  centerY*100f-radius-Camera.currentPosition.y, paint);
		if (MainMenuScreen.showLog) Log.i("-", "landscape angle="+String.valueOf(angle)+" dx="+String.valueOf(centerX*100f-radius+ Camera.currentPosition3.x)+" dy="+String.valueOf(centerY*100f-radius-Camera.currentPosition.y));
		canvas.restore();
	}	


	
	/**	
	 * Создается объект Рельеф по четырём точкам, вызывается статически.
	 * Координаты Y смещаются на высоту фона минус 320.
	 */
	public static void createLandscape(String nameImage, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, float angle){

		if (MainMenuScreen.showLogLoadLevel) Log.i("-", "createLandscape");
		
		// Example: a background 800 px high gives Y = 480, so a level point at y = 100 lands at
		// 580.
		int Y = Level.mBackgroundImage.getHeight()-320;

		Landscape landscape = new Landscape();
		landscape.nFrames = 1;
		landscape.typeDinamicalObjects = TypeDinamicalObjects.LANDSCAPE;
		landscape.isStatic = true;
		landscape.restitution = 0.2f;
		landscape.friction = 0.9f;
		
		landscape.angle = angle;

		ArrayList<Point> point = new ArrayList<Point>();
		point.add(new Point(x1, y1 + Y));
		point.add(new Point(x2, y2 + Y));
		point.add(new Point(x3, y3 + Y));
		point.add(new Point(x4, y4 + Y));

		
		landscape.loadImage(nameImage, point);
		landscape.setShape(point, false, false);
		
		// ArrayList.add(index, element) inserts at position box2dId, which must not exceed the
		// list size or it throws IndexOutOfBoundsException.
		Box2d.level.physicalGameObjects.add(landscape.box2dId, landscape);
		
		if (MainMenuScreen.showLogLoadLevel) Log.i("", "i="+String.valueOf(Box2d.level.physicalGameObjects.size()-1)+" Landscape");	
		
	}
	
	
	
	/**	
	 * "Граничный" Рельеф. Создается невидимая статическая полоса земли у нижнего края фона.
	 */
	public static void createGroundBox(){
		PhysicalGameObject box = new PhysicalGameObject();
		
		box.typeDinamicalObjects = TypeDinamicalObjects.LANDSCAPE;
		box.isStatic = true;
		box.restitution = 0.2f;
		
		box.nFrames = 0;
		ArrayList<Point> point = new ArrayList<Point>();
		// The strip is 21 px tall and 3000 px wide; with a 1000 px background it spans y 979 to
		// 1000.
		point.add(new Point(0, Level.mBackgroundImage.getHeight()-21));
		point.add(new Point(3000, Level.mBackgroundImage.getHeight()-21));
		point.add(new Point(3000, Level.mBackgroundImage.getHeight()));
		point.add(new Point(0, Level.mBackgroundImage.getHeight()));
		
		box.setShape(point, false, false);
		
		Box2d.level.physicalGameObjects.add(box.box2dId, box);
		
		float angle=Box2d.getAngle(box.box2dId);
		float centerX=Box2d.getX(box.box2dId);
		float centerY=Box2d.getY(box.box2dId);
		if (MainMenuScreen.showLog) Log.i("-", "GroundBox angle="+String.valueOf(angle)+" dx="+String.valueOf(centerX*100f)+" dy="+String.valueOf(centerY*100f));
	}
}

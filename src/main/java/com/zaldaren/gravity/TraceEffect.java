/*
 * Leaves a static, single-frame trail mark at a body's position, kept in its own static list
 * rather than the level's object list; reset empties that list.
 */
package com.zaldaren.gravity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class TraceEffect extends SpecialEffect {
	public static final ArrayList<GameObject> traceEffect = new ArrayList<GameObject>();
	public static void createSpecialTrace(PhysicalGameObject obj){
		TraceEffect effect = new TraceEffect();
		// The corner is the body's x/y times 100, minus half the radius.
		effect.position.x = (int)(Box2d.getX(obj.box2dId) * 100.0f - obj.radius/2);
		effect.position.y = (int)(Box2d.getY(obj.box2dId) * 100.0f - obj.radius/2);
		effect.frames = new Bitmap[1];
		effect.nFrames = 1;
		effect.frames[0] = Textures.effects[0];
		
		traceEffect.add(effect);
	}
	
	public static void reset(){
		traceEffect.clear();
	}
	
	public void draw(Canvas canvas, Paint p){
		if(show){
			canvas.save();
			canvas.drawBitmap(frames[0], position.x + Camera.currentPosition3.x, position.y - Camera.currentPosition.y, p);
			canvas.restore();
		}
	}
	/**
	 * With an empty update, show stays true, so each mark is drawn until reset clears the list.
	 */
	public void update(long dt){
		
	}

}

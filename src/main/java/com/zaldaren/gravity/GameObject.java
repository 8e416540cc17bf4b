package com.zaldaren.gravity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * 
 * Game object with a position, updated every time step.
 * 
 */
public class GameObject extends BaseObject {
	/**
	 * update and draw do nothing here; subclasses supply the behaviour.
	 */
	public Point position = new Point();
	public boolean panda = false;

	public GameObject() {
	}

	public void onCreate() {
	}

	@Override
	public void update(long timeDelta) {
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
	}

}

/*
 * One pooled snow sprite, drawn at its position shifted by the camera's horizontal offset and
 * moved by the per-step speeds Snow passes in.
 */
package com.zaldaren.gravity;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A single snowflake of the snow effect
 * 
 */
public class SnowFlake extends SpecialEffect {


	public SnowFlake() {

	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.save();
		canvas.drawBitmap(frames[0], this.position.x
				+ Camera.currentPosition3.x, this.position.y, paint);
		canvas.restore();
	}

	public void update(int speedX,int speedY) {
		this.position.set(this.position.x  + speedX, this.position.y + speedY);
	}
}

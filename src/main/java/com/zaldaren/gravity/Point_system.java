/*
 * Builds a score popup from the points textures and adds it to the level's object list, where
 * update grows it, then shrinks it until hidden. The point value picks the frame, and the earning
 * object gives the position.
 */
package com.zaldaren.gravity;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Popup showing the points earned, placed at an object's position.
 */

public class Point_system extends SpecialEffect {
	/**
	 * Draw scale, starting at 0.3; update changes it and hides the popup once it drops below 0.2.
	 */
	float scale;
		
	public Point_system() {

	}
	
	
	
	
	public static void createPoints(GameObject gameObject, int point) {
		
		
		Point_system ps = new Point_system();
		ps.nFrames = 1;
		ps.scale = 0.3f;
		ps.frames = Textures.points;
		ps.frameLength = 1000 ; 
	
		// Only 5000 is handled here: it picks frame 8 and offsets the position by the radius on
		// both axes; any other value still adds a popup with frame and position as constructed.
		if (point == 5000) {
			ps.defaultFrame = 8;
			ps.position
					.set(
							(int) (gameObject.position.x + gameObject
									.radius ),
							(int) (gameObject.position.y + gameObject
									.radius ));

		}
		
			

		Box2d.level.gameObjects.add(ps);
	}
	
	public static void createPoints(PhysicalGameObject physicalGameObject, int point) {

	
		Point_system ps = new Point_system();
		ps.nFrames = 1;
		ps.scale = 0.3f;
		ps.frames = Textures.points;
		ps.frameLength = 1000 ; 
	
		// Values 50, 100, 200, 300, 400, 1000, 2000, 3000 and 5000 pick frames 0 to 8 in that
		// order; the position is the body centre in box2d units times 100, so a centre of (3.5,
		// 2.1) gives (350, 210). Unlisted values add a popup with frame and position as
		// constructed.
		if (point == 50) {
			ps.defaultFrame = 0;
			ps.position.set((int) (Box2d
					.getCenterX(physicalGameObject.box2dId) * 100),
					(int) (Box2d.getCenterY(physicalGameObject.box2dId) * 100));
			
		}
		
		if (point == 100) {
			ps.defaultFrame = 1;
			ps.position.set((int) (Box2d
					.getCenterX(physicalGameObject.box2dId) * 100),
					(int) (Box2d.getCenterY(physicalGameObject.box2dId) * 100));
			
		}
		
		if (point == 200) {
			ps.defaultFrame = 2;
			ps.position.set((int) (Box2d
					.getCenterX(physicalGameObject.box2dId) * 100),
					(int) (Box2d.getCenterY(physicalGameObject.box2dId) * 100));
			
		}
		
		if (point == 300) {
			ps.defaultFrame = 3;
			ps.position.set((int) (Box2d
					.getCenterX(physicalGameObject.box2dId) * 100),
					(int) (Box2d.getCenterY(physicalGameObject.box2dId) * 100));
			
		}
		
		if (point == 400) {
			ps.defaultFrame = 4;
			ps.position.set((int) (Box2d
					.getCenterX(physicalGameObject.box2dId) * 100),
					(int) (Box2d.getCenterY(physicalGameObject.box2dId) * 100));
			
		}
		
		if (point == 1000) {
			ps.defaultFrame = 5;
			ps.position.set((int) (Box2d
					.getCenterX(physicalGameObject.box2dId) * 100),
					(int) (Box2d.getCenterY(physicalGameObject.box2dId) * 100));
			
		}
		
		if (point == 2000) {
			ps.defaultFrame = 6;
			ps.position.set((int) (Box2d
					.getCenterX(physicalGameObject.box2dId) * 100),
					(int) (Box2d.getCenterY(physicalGameObject.box2dId) * 100));
			
		}
		
		if (point == 3000) {
			ps.defaultFrame = 7;
			ps.position.set((int) (Box2d
					.getCenterX(physicalGameObject.box2dId) * 100),
					(int) (Box2d.getCenterY(physicalGameObject.box2dId) * 100));
			
		}
		
		if (point == 5000) {
			ps.defaultFrame = 8;
			ps.position.set((int) (Box2d
					.getCenterX(physicalGameObject.box2dId) * 100),
					(int) (Box2d.getCenterY(physicalGameObject.box2dId) * 100));
			
		}
		Box2d.level.gameObjects.add(ps);
	

}

	public void draw(Canvas canvas, Paint paint) {

		if (this.show == true) {
			
			canvas.save();
			// The pivot equals the point the bitmap is drawn at, so that corner stays put while
			// scaling; x is shifted by currentPosition3.x and y by minus currentPosition.y.
			canvas.scale(this.scale, this.scale, this.position.x
					- ((Textures.points[this.defaultFrame].getWidth()) * this.scale)
					/ 2 + Camera.currentPosition3.x, this.position.y
					- ((Textures.points[this.defaultFrame].getHeight()) * this.scale)
					/ 2 - Camera.currentPosition.y);
			canvas.drawBitmap(frames[defaultFrame], this.position.x
					- ((Textures.points[defaultFrame].getWidth()) * scale) / 2
					+ Camera.currentPosition3.x, this.position.y
					- ((Textures.points[defaultFrame].getHeight()) * scale) / 2
					- Camera.currentPosition.y, paint);
			canvas.restore();
		}

	}

	public void update(long timeOffset) {
		if (this.show) {
			this.nexttick += timeOffset;
			// Grows 0.02 per call while nexttick is under frameLength and scale is at most 1;
			// after that nexttick is pinned to frameLength, so every later call shrinks by 0.2,
			// e.g. from 1.02: 0.82, 0.62, 0.42, 0.22, 0.02, hidden on the fifth shrink.
			if (this.nexttick < frameLength && this.scale <= 1f) {
				this.scale += 0.02;
			} else {
				this.scale -= (0.2);
				this.nexttick = this.frameLength;
			}
			if (this.scale < 0.2) {
				show = false;
			}
		}
	}
}

/*
 * Keeps the outline, material settings and animation state of a game object and builds a box2d
 * body from them. setShape converts the pixel outline to box2d units at 100 pixels per unit and
 * stores the returned body id. The material fields are passed only at that moment, so they must be
 * set before setShape is called.
 */
package com.zaldaren.gravity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * base physical object: can be created by box2d by defining his shape
 * usually contains his coordinates
 */
public class PhysicalGameObject extends BaseObject {
	public String imageName = "Empty";
	public int n = 0; // special purpose
	public int contourWidth = 3;
	public boolean isBullet = false;
	public float friction = 0.2f;
	public float restitution = 0.2f;
	public boolean isStatic = false;
	public boolean isCircle = false;
	public float density = 0.2f;
	public boolean isPlayerPenetratable = false;
	public boolean fixedRotation = false;
	public boolean onDestroy = false;
	public float mass = 0;
	public float velocityX = 0;
	public float velocityY = 0;
	public float angle = 0;

	/**
	 * The new list holds the same Point instances, and box2dId is copied, so the copy refers to
	 * the source's body until setShape gives it its own; n, mass, onDestroy and the velocities
	 * keep their defaults.
	 */
	public PhysicalGameObject copy() {
		PhysicalGameObject copy = new PhysicalGameObject();
		copy.shape = new ArrayList<Point>();
		for (int i=0;i<this.shape.size();i++)
		{
			copy.shape.add(this.shape.get(i));
		}
		copy.loadImage(this.imageName, copy.shape);
		copy.contourWidth = this.contourWidth;
		copy.isBullet = this.isBullet;
		copy.friction = this.friction;
		copy.restitution = this.restitution;
		copy.density = this.density;
		copy.isPlayerPenetratable = this.isPlayerPenetratable;
		copy.fixedRotation = this.fixedRotation;
		copy.angle = this.angle;
		copy.isStatic = this.isStatic;

		copy.isCircle = this.isCircle;
		copy.radius = this.radius;
		copy.box2dId = this.box2dId; 
		copy.isAnimationPlaying = this.isAnimationPlaying; 
		copy.animationStartTime = this.animationStartTime;
		for (int i=0;i<this.animationSequence.size();i++)
		{
			copy.animationSequence.add(this.animationSequence.get(i));
		}
		copy.defaultFrame = this.defaultFrame;


		return copy;
	}

	/**
	 * For polygons the body sits at the outline's bounding-box corner: a point (250, 340) with the
	 * box at (200, 300) gives origin (2, 3) and vertex (0.5, 0.4), and the stored point becomes
	 * (50, 40), relative to that corner. For circles only the first point is used, as the absolute
	 * centre, with radius also divided by 100.
	 */
	public void setShape(ArrayList<Point> polyShape, boolean isNew, boolean isPlayer) {
		shape = new ArrayList<Point>();
		for (int i = 0; i < polyShape.size(); i++) {
			shape.add(polyShape.get(i));
		}		
		RectF br = getBoundingRectangle();
		// body origin in box2d units
		float x = br.left / 100;
		float y = br.top / 100;

		float[] vertices = new float[shape.size() * 2];

		int counter = 0;
		for (int i = 0; i < shape.size(); i++) {
			if (isCircle == false) {
				vertices[counter] = (shape.get(i).x / 100.0f) - x;
				vertices[counter + 1] = (shape.get(i).y / 100.0f) - y;
				shape.set(i, new Point((int) (shape.get(i).x - x * 100), (int) (shape.get(i).y - y * 100)));
			} else {
				vertices[counter] = (shape.get(i).x / 100.0f);
				vertices[counter + 1] = (shape.get(i).y / 100.0f);
			}
			counter += 2;
		}

		if (isCircle == false) {
			// set the body
			box2dId = Box2d.b2createPolygonBody(x, y, vertices, shape.size(), density, friction, restitution, isStatic,
					isBullet, isPlayerPenetratable, fixedRotation, angle);
		}
		// isPlayer is passed only for circles, and a circle needs at least one point in the
		// outline since vertices[0] and vertices[1] are read.
		if (isCircle == true) {
			box2dId = Box2d.b2createCircleBody(vertices[0], vertices[1], radius / 100.0f, density, friction, restitution,
					isStatic, isBullet, isPlayerPenetratable, isPlayer,fixedRotation);
		}

	}	
	public void draw(Canvas canvas, Paint paint) {

	}

	public void update(long timeOffset) {

	}

	public void ability() {

	}

	public void OnCollision(PhysicalGameObject other, float force) {

	}

}

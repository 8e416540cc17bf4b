/*
 * The plain panda with no ability: a circle of radius 15 at maximum density, with restitution 0.43
 * and friction 0.3, so it bounces more and grips less than the kamikaze and triple pandas.
 * createPanda registers it as the player object and camera target, and launchPanda adds the
 * mass-scaled launch force. The first collision of the player panda ends the flight.
 */
package com.zaldaren.gravity.pandas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Camera;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.PhysicalGameObject;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.Textures;
import com.zaldaren.gravity.TypeDinamicalObjects;
import com.zaldaren.gravity.activities.MainMenuScreen;

import java.util.ArrayList;

public class PandaNormal extends Panda {

	@Override
	public void OnCollision(PhysicalGameObject gameObject, float deltaImpulse) {
		super.OnCollision(gameObject, deltaImpulse);

		// playerObjectIndex is used as an index into physicalGameObjects and compared by box2dId.
		// The -1 check keeps get off a cleared slot, and resetting it makes this block run once
		// per flight.
		if (Box2d.level.playerObjectIndex != -1 && !isDying) {
			if (box2dId == Box2d.level.physicalGameObjects.get(Box2d.level.playerObjectIndex).box2dId) {

				Level.onFly = false;
				isDying = true;

				Box2d.level.playerObjectIndex = -1;

			}
		}

		if (gameObject.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)) {
			Box2d.stopAngularVelocity(box2dId);
			SoundSystem.SOUND_ON_PANDA_HIT.play();
			// With load logging on, each landscape hit logs the position as Box2d coordinates
			// times 100.
			if (MainMenuScreen.showLogLoadLevel) {
				float x = Box2d.getX(box2dId);
				float y = Box2d.getY(box2dId);
				Log.i("-", "x=" + String.valueOf(x * 100.0f) + " y=" + String.valueOf(y * 100.0f));
			}


		}

		if (gameObject.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)) {
			SoundSystem.SOUND_ON_PANDA_HIT.play();
		}

		if (gameObject.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)) {

		}

		if (gameObject.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)) {
		}
	}


	@Override
	public void ability() {

	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		float angle = Box2d.getAngle(box2dId);
		float x = Box2d.getX(box2dId);
		float y = Box2d.getY(box2dId);

		int nFrame = getCurrentFrame();
		canvas.save();
		// The angle goes from radians to degrees, rotating about the body centre in screen pixels
		// shifted by the camera.
		canvas.rotate((180 * angle) / 3.1415927f, x * 100.0f + Camera.currentPosition3.x, y * 100.0f - Camera.currentPosition.y);
		canvas.drawBitmap(frames[nFrame], x * 100.0f - radius + Camera.currentPosition3.x, y * 100.0f - radius - Camera.currentPosition.y, paint);
		canvas.restore();

	}

	public static void createPanda(int RawX, int RawY) {

		PandaNormal p = new PandaNormal();

		p.typeDinamicalObjects = TypeDinamicalObjects.PANDA;
		p.isCircle = true;
		p.restitution = 0.43f;
		p.friction = 0.3f;
		p.radius = 15;
		p.density = Panda.MAX_DENSITY;

		ArrayList<Point> points = new ArrayList<Point>();
		points.add(new Point(RawX, RawY));
		p.setShape(points, false, false);
		p.frames = Textures.pandaNormal;
		p.nFrames = 8;
		// Inserted at its own box2dId so that list index and body id match, which OnCollision
		// relies on when it looks up playerObjectIndex.
		Box2d.level.physicalGameObjects.add(p.box2dId, p);
		p.mass = Box2d.getMass(p.box2dId);
		Box2d.level.playerObjectIndex = p.box2dId;

		Camera.setTarget(p);

	}

	public static void launchPanda(int RawX, int RawY) {
		createPanda(RawX, RawY);
		// The force is forceX/forceY times the mass, giving the same launch acceleration whatever
		// the density.
		Box2d.applyForceToCenter(Box2d.level.playerObjectIndex, forceX * Box2d.getMass(Box2d.level.playerObjectIndex), forceY * Box2d.getMass(Box2d.level.playerObjectIndex));
	}

	@Override
	public void update(long deltaTime) {
		// Runs the dead check first, then checkDistance, then the base update.
		checkDeadPanda(deltaTime);
		checkDistance();
		super.update(deltaTime);
	}

}

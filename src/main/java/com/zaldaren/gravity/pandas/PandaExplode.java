/*
 * A kamikaze panda. createPanda builds a circular body at the touch point and makes it the player
 * object and camera target, and launchPanda also pushes it with the shared forceX/forceY scaled by
 * its mass. Calling ability starts a countdown that update runs down each frame while moving the
 * shared Timer over the body. When the countdown ends, explosionAbility pushes other non-static
 * bodies away with an impulse that fades with distance, then hides and parks this body. After
 * 11000 ms from ability, update clears its list slot, lowers livesDisapearedPanda, destroys the
 * body and asks the level to check for its end.
 */
package com.zaldaren.gravity.pandas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Camera;
import com.zaldaren.gravity.Collisions;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.PhysicalGameObject;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.SpecialEffect;
import com.zaldaren.gravity.Textures;
import com.zaldaren.gravity.Timer;
import com.zaldaren.gravity.TypeDinamicalObjects;
import com.zaldaren.gravity.activities.MainMenuScreen;

import java.util.ArrayList;

public class PandaExplode extends Panda {

	/**
	 * Countdown in milliseconds; update subtracts each frame's deltaTime, so 3000 gives about
	 * three seconds between ability and the blast.
	 */
	int timer = 3000;
	/**
	 * True while the countdown runs; explosionAbility sets it back to false, so the blast fires
	 * once.
	 */
	boolean explosion = false;
	boolean showtimer = false;
	/**
	 * Cleared after the blast so draw stops rendering the parked body.
	 */
	boolean draw = true;

	/**
	 * Milliseconds since ability set trick; update removes the panda once this passes 11000.
	 */
	int tick;

	@Override
	public void OnCollision(PhysicalGameObject gameObject, float deltaImpulse) {
		super.OnCollision(gameObject, deltaImpulse);

		// The first contact of the current player panda clears Level.onFly, marks it dying and
		// resets playerObjectIndex to -1, so later contacts skip this block; the -1 check also
		// keeps get from running on a cleared slot.
		if (Box2d.level.playerObjectIndex != -1 && !isDying) {

			if (box2dId == Box2d.level.physicalGameObjects.get(
					Box2d.level.playerObjectIndex).box2dId) {
				Level.onFly = false;
				isDying = true;
				Box2d.level.playerObjectIndex = -1;

			}
		}

		// Landscape contact zeroes angular velocity; landscape and ninja contacts both play the
		// hit sound.
		if (gameObject.typeDinamicalObjects
				.equals(TypeDinamicalObjects.LANDSCAPE)) {
			Box2d.stopAngularVelocity(box2dId);
			SoundSystem.SOUND_ON_PANDA_HIT.play();
		}

		if (gameObject.typeDinamicalObjects
				.equals(TypeDinamicalObjects.NINJAS)) {
			SoundSystem.SOUND_ON_PANDA_HIT.play();
		}

		if (gameObject.typeDinamicalObjects
				.equals(TypeDinamicalObjects.OBSTACLE)) {
		}

		if (gameObject.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)) {
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (draw) {
			float angle = Box2d.getAngle(box2dId);
			float x = Box2d.getX(box2dId);
			float y = Box2d.getY(box2dId);
			int nFrame = getCurrentFrame();
			canvas.save();
			// The angle goes from radians to degrees, and Box2d positions are scaled by 100 to
			// pixels; the rotation pivots on the body centre shifted by the camera.
			canvas.rotate((180 * angle) / 3.1415927f, x * 100.0f + Camera.currentPosition3.x, y * 100.0f - Camera.currentPosition.y);
			// The bitmap's top-left is the centre minus radius, which centres a frame 2*radius
			// across on the body.
			canvas.drawBitmap(frames[nFrame], x * 100.0f - radius + Camera.currentPosition3.x, y * 100.0f - radius - Camera.currentPosition.y, paint);
			canvas.restore();

			if (showtimer) {
				canvas.save();
				canvas.restore();
			}
		}
	}

	/**
	 * Builds the panda at pixel coordinates with radius 15 and Panda.MAX_DENSITY, then inserts it
	 * into physicalGameObjects at its own box2dId, so list index and body id coincide.
	 */
	public static void createPanda(int RawX, int RawY) {

		PandaExplode panda = new PandaExplode();
		panda.typeDinamicalObjects = TypeDinamicalObjects.PANDA;
		panda.isCircle = true;
		panda.restitution = 0.1f;
		panda.friction = 5.85f;
		panda.radius = 15;
		panda.density = Panda.MAX_DENSITY;

		ArrayList<Point> points = new ArrayList<Point>();
		points.add(new Point(RawX, RawY));
		panda.setShape(points, false, false);
		panda.frames = Textures.pandaKamikaze;
		panda.nFrames = 8;
		Box2d.level.physicalGameObjects.add(panda.box2dId, panda);
		// Mass is read back from the physics body, since Box2d derives it from density and shape.
		panda.mass = Box2d.getMass(panda.box2dId);
		panda.tick = 0;
		panda.draw = true;
		panda.trick = false;
		Box2d.level.playerObjectIndex = panda.box2dId;

		Camera.setTarget(panda);

	}

	/**
	 * The launch force is forceX/forceY times the body's mass, so the panda gets the same launch
	 * acceleration whatever its density.
	 */
	public static void launchPanda(int RawX, int RawY) {
		createPanda(RawX, RawY);
		Box2d.applyForceToCenter(Box2d.level.playerObjectIndex, forceX
				* Box2d.getMass(Box2d.level.playerObjectIndex), forceY
				* Box2d.getMass(Box2d.level.playerObjectIndex));
	}

	@Override
	public void ability() {
		trick = true;
		explosion = true;
		Timer.createTimer(timer);

	}

	/**
	 * Pushes each other non-null, non-static object away from this panda's centre, then plays the
	 * blast effect and sound and takes this body out of play.
	 */
	public void explosionAbility() {
		float x = Box2d.getCenterX(box2dId);
		float y = Box2d.getCenterY(box2dId);
		// The base impulse scales with the square of the radius.
		float imp = radius * radius / 250;
		PhysicalGameObject gameObject;
		int gameObject_box2dId;
		float maxImpulse = 0;
		float objectX, objectY;
		float vx, vy, impulseX, impulseY;
		float distance;

		for (int i = 0; i < Box2d.level.physicalGameObjects.size(); i++) {
			if (Box2d.level.physicalGameObjects.get(i) == this) {
				continue;
			}

			gameObject = Box2d.level.physicalGameObjects.get(i);
			if (gameObject == null) {
				continue;
			}

			if (gameObject.isStatic) {
				continue;
			}

			gameObject_box2dId = gameObject.box2dId;

			objectX = Box2d.getCenterX(gameObject_box2dId);
			objectY = Box2d.getCenterY(gameObject_box2dId);

			vx = x - objectX;
			vy = y - objectY;

			distance = (float) Math.sqrt((vx * vx + vy * vy));
			// The distance is scaled to pixels so it can be compared with the radius multiples
			// below.
			distance *= 100;

			// avoid division by zero for a vertical direction
			if (Math.abs(objectX - x) < 0.0001) {
				objectX += 0.0001f;
			}
			// atan of the slope gives an angle between -90 and 90 degrees, so the direction is
			// first found for the right-hand side only.
			float slope = (objectY - y) / (objectX - x);
			float sinA = (float) Math.sin(Math.atan(slope));

			if (distance < 1) {
				distance = 1;
			}

			// the impulse and the collision force fade with the distance
			float linearImpulse = imp;
			float angularImpulse = 0;
			// The bands multiply up to 5 radii. With radius 15, a body 80 pixels away (past 30,
			// 45, 60 and 75) gets imp * 0.9 * 0.8 * 0.6 * 0.4, about 0.17 of imp. From 6 radii,
			// fixed small values replace the impulse, and past 8 radii nothing is applied.
			if (distance > radius * 2) {
				linearImpulse *= 0.9f;
				angularImpulse = 31;
			}
			if (distance > radius * 3) {
				linearImpulse *= 0.8f;
				angularImpulse = 31;
			}
			if (distance > radius * 4) {
				linearImpulse *= 0.6f;
				angularImpulse = 21;
			}
			if (distance > radius * 5) {
				linearImpulse *= 0.4f;
				angularImpulse = 12;
			}
			if (distance > radius * 6) {
				linearImpulse = 0.3f;
				angularImpulse = 7;
			}
			if (distance > radius * 7) {
				linearImpulse = 0.2f;
				angularImpulse = 3;
			}
			if (distance > radius * 8) {
				linearImpulse = 0;
				angularImpulse = 0;
			}

			// Reports the band's angular value through Collisions.OnCollision, with the object's
			// own id in both places.
			Collisions.OnCollision(gameObject_box2dId, gameObject_box2dId,
					angularImpulse);


			impulseY = linearImpulse * sinA;
			// cos(atan) is never negative, so at 45 degrees both parts are 0.707 of linearImpulse.
			impulseX = linearImpulse * (float) Math.cos(Math.atan(slope));
			// Bodies left of the blast are pushed left; there the slope's sign flips sinA too.
			if (x > objectX) {
				impulseX = -impulseX;
				impulseY = -impulseY;
			}

			Box2d.applyImpulseToCenter(gameObject_box2dId, impulseX,
					impulseY);

			if (linearImpulse > maxImpulse) {
				maxImpulse = linearImpulse;
			}

		}

		if (MainMenuScreen.showLogLoadLevel)
			Log.i("PandaExplode 215",
					"panda type="
							+ String.valueOf(Box2d.level.physicalGameObjects
									.get(box2dId).getClass()));
		// After all pushes, the body is moved out, given zero mass and stopped, and the player
		// slot and fly flag are cleared.
		SpecialEffect.createPandaExplosion(this);
		SoundSystem.SOUND_ON_PANDA_EXPLOSION.play();
		Box2d.moveBodyOutside(box2dId);
		Box2d.setMass(box2dId, 0);
		Box2d.setVelocity(box2dId, 0, 0);

		Box2d.level.playerObjectIndex = -1;
		if (MainMenuScreen.showLogLoadLevel)
			Log.i("PandaExplode 215",
					"panda type="
							+ String.valueOf(Box2d.level.physicalGameObjects
									.get(box2dId).getClass()));
		Level.onFly = false;
		draw = false;
		explosion = false;
	}

	@Override
	public void update(long deltaTime) {
		checkDeadPanda(deltaTime);

		// While armed, the shared Timer sits 30 px left of and 50 px above the body's origin in
		// world pixels. explosionAbility fires on the first frame the countdown reaches zero or
		// below.
		if (explosion) {
			Timer.position.set((int) (Box2d.getX(box2dId) * 100.0f - 30.0f),
					(int) (Box2d.getY(box2dId) * 100.0f - 50.0f));

			timer -= deltaTime;
			if (timer <= 0) {
				explosionAbility();
			}

		}

		if (trick) {
			tick += deltaTime;
			// Removal nulls the list slot, which explosionAbility's null check skips, takes one
			// from livesDisapearedPanda and destroys the body. Any exception is swallowed, and the
			// level end check runs either way.
			if (tick > 11000) {
				try {
					Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects.indexOf(this), null);
					if (MainMenuScreen.showLogLoadLevel)
						Log.i("-", "PandaExplode was Box2d.level.livesDisapearedPanda" + String.valueOf(Box2d.level.livesDisapearedPanda));
					Box2d.level.livesDisapearedPanda--;
					if (MainMenuScreen.showLogLoadLevel)
						Log.i("-", "was Box2d.level.livesDisapearedPanda" + String.valueOf(Box2d.level.livesDisapearedPanda));
					Box2d.destroyGameObject(box2dId);
				} catch (Exception e) {
				}

				Box2d.level.checkEndLevel();
			}

		} else checkDistance();
		super.update(deltaTime);
	}

}

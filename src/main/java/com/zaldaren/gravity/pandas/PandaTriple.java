/*
 * A panda that splits in three; it is created and launched like the normal panda but with low
 * bounce and high friction. When ability runs with trick set, it spawns three mini pandas: one at
 * its centre and one 2*radius to each side. Each is pushed with this body's current velocity, and
 * the middle one takes over as player and camera target. It then destroys its own body and clears
 * its list slot.
 */
package com.zaldaren.gravity.pandas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Camera;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.PhysicalGameObject;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.Textures;
import com.zaldaren.gravity.TypeDinamicalObjects;

import java.util.ArrayList;

public class PandaTriple extends Panda {

	@Override
	public void OnCollision(PhysicalGameObject gameObject, float deltaImpulse) {
		super.OnCollision(gameObject, deltaImpulse);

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
		// trick guards the split so it runs once; it is cleared at the end.
		if (trick) {
			SoundSystem.SOUND_ON_ABILITY.play();
			//создаем
			Box2d.applyForceToCenter(PandaMini.createPanda((int) (Box2d.getCenterX(box2dId) * 100.0f + radius * 2), (int) (Box2d.getCenterY(box2dId) * 100.0f)),
					Box2d.getLinearVelocityX(box2dId) / 0.7f, Box2d.getLinearVelocityY(box2dId));
			// Positions go from Box2d units to pixels by multiplying by 100, matching the pixel
			// coordinates createMainPanda takes; this middle copy becomes the player object.
			int id=PandaMini.createMainPanda((int) (Box2d.getCenterX(box2dId) * 100.0f), (int) (Box2d.getCenterY(box2dId) * 100.0f));
			// Velocity values are passed directly as forces, without scaling by mass.
			Box2d.applyForceToCenter(id, Box2d.getLinearVelocityX(box2dId), Box2d.getLinearVelocityY(box2dId));
			// The left copy gets the X velocity divided by 1.3 and the right one divided by 0.7,
			// so for vx = 7 the pushes along x are about 5.4, 7 and 10.
			Box2d.applyForceToCenter(PandaMini.createPanda((int) (Box2d.getCenterX(box2dId) * 100.0f - radius * 2), (int) (Box2d.getCenterY(box2dId) * 100.0f)),
					Box2d.getLinearVelocityX(box2dId) / 1.3f, Box2d.getLinearVelocityY(box2dId));
			//убираем себя
			Box2d.destroyGameObject(box2dId);

            // Three new pandas are added and this one is taken away, so each split raises
            // livesDisapearedPanda by 2 in net.
            Box2d.level.livesDisapearedPanda += 3;

            Box2d.level.livesDisapearedPanda--;

			trick = false;
			// Setting the slot to null rather than removing it keeps every other object's index
			// equal to its body id.
			Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects.indexOf(this), null);


		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		float angle = Box2d.getAngle(box2dId);
		float x = Box2d.getX(box2dId);
		float y = Box2d.getY(box2dId);
		int nFrame = getCurrentFrame();
		canvas.save();
		canvas.rotate((180 * angle) / 3.1415927f, x * 100.0f + Camera.currentPosition3.x, y * 100.0f - Camera.currentPosition.y);
		canvas.drawBitmap(frames[nFrame], x * 100.0f - radius + Camera.currentPosition3.x, y * 100.0f - radius - Camera.currentPosition.y, paint);
		canvas.restore();

	}

	public static void createPanda(int RawX, int RawY) {

		PandaTriple p = new PandaTriple();

		p.typeDinamicalObjects = TypeDinamicalObjects.PANDA;
		p.isCircle = true;
		p.restitution = 0.1f;
		p.friction = 5.85f;
		p.radius = 15;
		p.density = Panda.MAX_DENSITY;

		ArrayList<Point> points = new ArrayList<Point>();
		points.add(new Point(RawX, RawY));
		p.setShape(points, false, false);
		p.frames = Textures.pandaGhost;
		p.nFrames = 8;
		Box2d.level.physicalGameObjects.add(p.box2dId, p);
		p.mass = Box2d.getMass(p.box2dId);
		// Becomes the player object, which launchPanda then reads to apply the launch force.
		Box2d.level.playerObjectIndex = p.box2dId;

		Camera.setTarget(p);

	}

	public static void launchPanda(int RawX, int RawY) {
		createPanda(RawX, RawY);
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

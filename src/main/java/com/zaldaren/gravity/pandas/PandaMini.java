/*
 * A small ghost panda spawned by the triple panda's split. createPanda makes a side copy and
 * returns its body id, and createMainPanda also makes it the player object and camera target. Any
 * first collision ends its flight and marks it dying, and ninja contacts flag the ninja for
 * destruction. While it is not dying, update leaves a trail through TraceEffect.
 */
package com.zaldaren.gravity.pandas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Camera;
import com.zaldaren.gravity.GameObject;
import com.zaldaren.gravity.GravityView;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.PhysicalGameObject;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.Textures;
import com.zaldaren.gravity.TraceEffect;
import com.zaldaren.gravity.TypeDinamicalObjects;

import java.util.ArrayList;

public class PandaMini extends Panda {

	@Override
	public void OnCollision(PhysicalGameObject gameObject, float deltaImpulse) {
		super.OnCollision(gameObject, deltaImpulse);

		// Unlike the other pandas, any mini panda's first contact marks it dying and clears
		// Level.onFly. Only the one whose list index equals playerObjectIndex also resets that
		// index to -1.
		if (Box2d.level.physicalGameObjects.indexOf(this) == Box2d.level.playerObjectIndex && !isDying) {
			Box2d.level.playerObjectIndex = -1;
			Level.onFly = false;
			isDying = true;
		} else if (!isDying) {
			Level.onFly = false;
			isDying = true;
		}

		if (gameObject.typeDinamicalObjects
				.equals(TypeDinamicalObjects.LANDSCAPE)) {
			Box2d.stopAngularVelocity(box2dId);
			SoundSystem.SOUND_ON_PANDA_HIT.play();
		}

		if (gameObject.typeDinamicalObjects
				.equals(TypeDinamicalObjects.NINJAS)) {
			// A ninja touched by a mini panda is flagged onDestroy.
			gameObject.onDestroy = true;
			SoundSystem.SOUND_ON_PANDA_HIT.play();
		}

		if (gameObject.typeDinamicalObjects
				.equals(TypeDinamicalObjects.OBSTACLE)) {
		}

		if (gameObject.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)) {
		}
	}

	@Override
	public void ability() {
	}

	/**
	 * Same physical setup as createMainPanda, except this copy becomes neither the player object
	 * nor a camera target; the returned id lets the caller apply force.
	 */
	static public int createPanda(int RawX, int RawY) {

		PandaMini p = new PandaMini();

		p.typeDinamicalObjects = TypeDinamicalObjects.PANDA;
		p.isCircle = true;
		p.isBullet = true;
		p.restitution = 0f;
		p.friction = 9.85f;
		p.radius = 10;
		p.density = 2f;

		ArrayList<Point> points = new ArrayList<Point>();
		points.add(new Point(RawX, RawY));
		p.setShape(points, false, true);
		p.frames = Textures.pandaGhostMini;
		p.nFrames = 8;
		// Inserted at its own box2dId, so list index and body id match.
		Box2d.level.physicalGameObjects.add(p.box2dId, p);
		p.mass = Box2d.getMass(p.box2dId);

		return p.box2dId;

	}

	/**
	 * The main copy becomes playerObjectIndex. The GravityView camera follows it by id only when
	 * it spawns left of Level.center, while Camera.setTarget is always called.
	 */
	static public int createMainPanda(int RawX, int RawY) {

		PandaMini p = new PandaMini();

		p.typeDinamicalObjects = TypeDinamicalObjects.PANDA;
		p.isCircle = true;
		p.isBullet = true;
		p.restitution = 0f;
		p.friction = 9.85f;
		p.radius = 10;
		p.density = 2f;

		ArrayList<Point> points = new ArrayList<Point>();
		points.add(new Point(RawX, RawY));
		p.setShape(points, false, true);
		p.frames = Textures.pandaGhostMini;
		p.nFrames = 8;
		Box2d.level.physicalGameObjects.add(p.box2dId, p);
		p.mass = Box2d.getMass(p.box2dId);
		Box2d.level.playerObjectIndex = p.box2dId;
		if (RawX < Level.center) 	GravityView.camera.setTargetById(p.box2dId);
		Camera.setTarget(p);
		return p.box2dId;

	}

	float lastPandaMiniX = 0, lastPandaMiniY = 0;
	float currentPandaMiniX = 0, currentPandaMiniY = 0;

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

	@Override
	public void update(long deltaTime) {
		checkDeadPanda(deltaTime);
		// Once play has started, the fly animation sequence is switched on a single time by
		// clearing isFlyAnimationPlaying.
		if (Level.onPlay && isFlyAnimationPlaying) {
			setFlyAnimationSequence();
			isFlyAnimationPlaying = false;
		}

		// leave a new trace point once the panda has moved far enough from the last one
		if (!isDying) {
			if (TraceEffect.traceEffect.size() > 0) {
				// The gap is measured in pixels from the newest trace point to the bitmap's
				// top-left (centre minus radius). A gap over 20 adds a point, and an empty list
				// always gets its first one.
				if (Math.sqrt(Math.pow((TraceEffect.traceEffect.get(TraceEffect.traceEffect.size() - 1).position.x - (Box2d.getX(box2dId) * 100.0f - radius)), 2) + Math.pow((TraceEffect.traceEffect.get(TraceEffect.traceEffect.size() - 1).position.y - (Box2d.getY(box2dId) * 100.0f - radius)), 2)) > 20)
					TraceEffect.createSpecialTrace(this);
			} else
				TraceEffect.createSpecialTrace(this);

		}

		// update ends with checkDistance and does not call super.update.
		checkDistance();
	}

}

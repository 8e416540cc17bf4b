package com.zaldaren.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The native world as the Java code uses it: bodies made through PhysicalGameObject.setShape,
 * ids equal to list indexes, pixels / 100 = metres, y downwards, contacts reported to Collisions.
 */
@RunWith(RobolectricTestRunner.class)
public class Box2dTest {

	static class Body extends PhysicalGameObject {
		final ArrayList<PhysicalGameObject> hits = new ArrayList<PhysicalGameObject>();
		float force;

		@Override
		public void OnCollision(PhysicalGameObject other, float force) {
			hits.add(other);
			this.force = force;
		}
	}

	@Before
	public void newWorld() {
		Box2d.b2restart(19, 2, 1);
		Box2d.clearAll();
		GravityView.collisionSystem.init();
	}

	private static Body box(int left, int top, int right, int bottom, boolean isStatic) {
		Body body = new Body();
		body.isStatic = isStatic;
		body.setShape(new ArrayList<Point>(Arrays.asList(new Point(left, top), new Point(right, top),
				new Point(right, bottom), new Point(left, bottom))), false, false);
		Box2d.level.physicalGameObjects.add(body.box2dId, body);
		return body;
	}

	private static Body ball(int x, int y, int radius) {
		Body body = new Body();
		body.isCircle = true;
		body.radius = radius;
		body.setShape(new ArrayList<Point>(Arrays.asList(new Point(x, y))), false, false);
		Box2d.level.physicalGameObjects.add(body.box2dId, body);
		return body;
	}

	private static void steps(int count) {
		for (int i = 0; i < count; i++)
			Box2d.step();
	}

	@Test
	public void idsFollowCreationOrderAndStartAgainAfterRestart() {
		assertEquals(0, box(0, 300, 500, 320, true).box2dId);
		assertEquals(1, ball(100, 100, 15).box2dId);
		assertEquals(2, ball(200, 100, 15).box2dId);
		Box2d.b2restart(19, 2, 1);
		Box2d.clearAll();
		assertEquals(0, ball(100, 100, 15).box2dId);
	}

	@Test
	public void aBallFallsAndRestsOnTheGroundAndTheContactReachesBothObjects() {
		Body ground = box(0, 300, 500, 320, true);
		Body ball = ball(100, 100, 15);
		assertEquals(1.0f, Box2d.getCenterY(ball.box2dId), 0.001f);
		steps(90);
		assertEquals(2.85f, Box2d.getCenterY(ball.box2dId), 0.01f);
		assertEquals(0, Box2d.getLinearVelocityY(ball.box2dId), 0.01f);
		assertEquals(3.0f, Box2d.getY(ground.box2dId), 0.001f);
		assertSame(ground, ball.hits.get(0));
		assertSame(ball, ground.hits.get(0));
		assertTrue(ball.force > 0);
		int reports = ball.hits.size();
		steps(30);
		assertEquals("a resting contact is not reported again", reports, ball.hits.size());
	}

	@Test
	public void forceAndImpulseMoveABody() {
		Body ball = ball(100, 100, 15);
		float mass = Box2d.getMass(ball.box2dId);
		Box2d.applyImpulseToCenter(ball.box2dId, 2 * mass, 0);
		assertEquals(2, Box2d.getLinearVelocityX(ball.box2dId), 0.001f);
		Box2d.setVelocity(ball.box2dId, 0, 0);
		Box2d.applyForceToCenter(ball.box2dId, 0, -60 * mass);
		Box2d.step();
		assertTrue(Box2d.getLinearVelocityY(ball.box2dId) < 0);
	}

	@Test
	public void aDestroyedBodyLeavesTheWorld() {
		Body ground = box(0, 300, 500, 320, true);
		Body ball = ball(100, 250, 15);
		Box2d.destroyGameObject(ground.box2dId);
		steps(30);
		assertTrue(Box2d.getCenterY(ball.box2dId) > 3.0f);
		assertTrue(ball.hits.isEmpty());
		assertEquals(0, Box2d.getX(ground.box2dId), 0);
		Box2d.destroyGameObject(ground.box2dId);
	}
}

/*
 * Robolectric tests that step the native world and check ids, falling, resting contacts, impulses,
 * forces and removal, then game rules built on it: ninja damage, a panda leaving the level and an
 * explosion's direction. Each test starts from a restarted, cleared world with the contact
 * callback on, and its bodies are stored at their ids so Collisions can find them.
 */
package com.zaldaren.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.RectF;

import com.zaldaren.gravity.ninjas.NinjaNormal;
import com.zaldaren.gravity.pandas.PandaExplode;
import com.zaldaren.gravity.pandas.PandaNormal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The native world as the Java code uses it: bodies made through PhysicalGameObject.setShape,
 * ids equal to list indexes, pixels / 100 = metres, y downwards, contacts reported to Collisions;
 * and the game objects' rules over it.
 */
@RunWith(RobolectricTestRunner.class)
public class Box2dTest {

	/**
	 * Records each object it is told it hit and the last force, so contacts can be checked without
	 * game behaviour.
	 */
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
		// Restart then clear so ids count from 0 again; init turns on the callback that reports
		// contacts to Collisions.
		Box2d.b2restart(19, 2, 1);
		Box2d.clearAll();
		GravityView.collisionSystem.init();
	}

	/**
	 * Corners go top left, top right, bottom right, bottom left; inserting at box2dId works
	 * because ids run in creation order from 0, matching the list's size.
	 */
	private static Body box(int left, int top, int right, int bottom, boolean isStatic) {
		Body body = new Body();
		body.isStatic = isStatic;
		body.setShape(new ArrayList<Point>(Arrays.asList(new Point(left, top), new Point(right, top),
				new Point(right, bottom), new Point(left, bottom))), false, false);
		Box2d.level.physicalGameObjects.add(body.box2dId, body);
		return body;
	}

	/**
	 * A circle's shape is just its centre, so radius must be set before setShape builds the body.
	 */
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
		// Ground gets 0, the balls 1 and 2: ids follow creation order.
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
		// 100 px / 100 = 1.0 m.
		assertEquals(1.0f, Box2d.getCenterY(ball.box2dId), 0.001f);
		steps(90);
		// The ground's top is 300 px = 3.0 m and the radius 15 px = 0.15 m, so the ball rests with
		// its centre at 3.0 - 0.15 = 2.85 m.
		assertEquals(2.85f, Box2d.getCenterY(ball.box2dId), 0.01f);
		assertEquals(0, Box2d.getLinearVelocityY(ball.box2dId), 0.01f);
		// The box's y reads 3.0 m, its top at 300 px, not its centre at 3.1 m.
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
		// Δv = J / m, so an impulse of 2 × mass gives 2 m/s at once, without a step.
		Box2d.applyImpulseToCenter(ball.box2dId, 2 * mass, 0);
		assertEquals(2, Box2d.getLinearVelocityX(ball.box2dId), 0.001f);
		Box2d.setVelocity(ball.box2dId, 0, 0);
		// y grows downwards, so this force points up and the ball is rising after one step.
		Box2d.applyForceToCenter(ball.box2dId, 0, -60 * mass);
		Box2d.step();
		assertTrue(Box2d.getLinearVelocityY(ball.box2dId) < 0);
	}

	@Test
	public void aDestroyedBodyLeavesTheWorld() {
		Body ground = box(0, 300, 500, 320, true);
		// The ball starts at 2.5 m, above the ground's top at 3.0 m; with the ground gone it falls
		// past 3.0 m and touches nothing.
		Body ball = ball(100, 250, 15);
		Box2d.destroyGameObject(ground.box2dId);
		steps(30);
		assertTrue(Box2d.getCenterY(ball.box2dId) > 3.0f);
		assertTrue(ball.hits.isEmpty());
		// A destroyed id reads back 0, and destroying it again must not throw.
		assertEquals(0, Box2d.getX(ground.box2dId), 0);
		Box2d.destroyGameObject(ground.box2dId);
	}

	@Test
	public void aPointInsideARectangleIsInIt() {
		RectF rect = new RectF(0, 0, 100, 50);
		assertTrue(BaseObject.inRec(50, 25, rect));
		assertFalse(BaseObject.inRec(50, 60, rect));
	}

	@Test
	public void aCopyMakesItsBodyWithTheOriginalsSettings() {
		Body ball = ball(100, 100, 15);
		ball.density = 6;
		// setShape rebuilds the body with density 6; the copy must carry the density so its own
		// body gets the same mass.
		ball.setShape(ball.shape, false, false);
		PhysicalGameObject copy = ball.copy();
		copy.setShape(copy.shape, false, false);
		assertEquals(Box2d.getMass(ball.box2dId), Box2d.getMass(copy.box2dId), 0.0001f);
	}

	@Test
	public void aWeakHitCostsANinjaLessThanAHarderOne() {
		Body wall = box(0, 300, 500, 320, true);
		wall.typeDinamicalObjects = TypeDinamicalObjects.OBSTACLE;
		NinjaNormal.createNinja(100, 100, 3);
		// The wall took id 0, so the ninja is at index 1.
		NinjaNormal ninja = (NinjaNormal) Box2d.level.physicalGameObjects.get(1);
		ninja.OnCollision(wall, 8);
		assertEquals(2, GameTestBase.field(ninja, "health"));
		ninja.OnCollision(wall, 10);
		assertEquals(0, GameTestBase.field(ninja, "health"));
	}

	@Test
	public void aPandaLeavingTheLevelEndsOnlyItsOwnFlight() {
		Level.levelSize = 1000;
		// x 1200 is past a level 1000 px wide; the second panda, created after it, is the one
		// still in play.
		PandaNormal.createPanda(1200, 100);
		PandaNormal leaving = (PandaNormal) Box2d.level.physicalGameObjects.get(0);
		PandaNormal.createPanda(100, 100);
		Level.onFly = true;
		leaving.checkDistance();
		assertEquals(-1, Box2d.level.physicalGameObjects.indexOf(leaving));
		assertEquals(1, Box2d.level.playerObjectIndex);
		assertTrue(Level.onFly);
	}

	@Test
	public void anExplosionPushesBodiesStraightAwayFromThePanda() {
		// The explosion reads textures and sounds, so these statics are set first; Textures loads
		// once since its flag is static.
		com.zaldaren.gravity.activities.MainMenuScreen.vr = dalvik.system.VMRuntime.getRuntime();
		if (!Textures.isInited)
			Textures.initResources(RuntimeEnvironment.getApplication().getResources());
		SoundSystem.init(RuntimeEnvironment.getApplication());
		PandaExplode.createPanda(300, 200);
		PandaExplode panda = (PandaExplode) Box2d.level.physicalGameObjects.get(0);
		// 50 px left of and 50 px above the panda at (300, 200), so a push straight away gives
		// equal, negative vx and vy.
		Body upLeft = ball(250, 150, 15);
		panda.explosionAbility();
		float vx = Box2d.getLinearVelocityX(upLeft.box2dId);
		float vy = Box2d.getLinearVelocityY(upLeft.box2dId);
		assertTrue(vx < 0);
		assertEquals("along the diagonal, upwards", vx, vy, 0.0001f);
	}
}

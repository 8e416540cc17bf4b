package com.zaldaren.gravity;

/**
 * Hands the contacts that Box2d reports to the two game objects involved. The native step calls
 * OnCollision once for each new contact, after the world has moved; PandaExplode calls it too.
 */
public class Collisions {

	public void init() {
		Box2d.startCallback();
	}

	/**
	 * Body ids are indexes into Box2d.level.physicalGameObjects; a removed object leaves a null
	 * slot and is skipped.
	 */
	public static void OnCollision(int bodyId1, int bodyId2, float force) {
		if (Box2d.level == null)
			return;
		PhysicalGameObject object1 = get(bodyId1);
		PhysicalGameObject object2 = get(bodyId2);
		if (object1 == null || object2 == null)
			return;
		object1.OnCollision(object2, force);
		object2.OnCollision(object1, force);
	}

	private static PhysicalGameObject get(int bodyId) {
		if (bodyId < 0 || bodyId >= Box2d.level.physicalGameObjects.size())
			return null;
		return Box2d.level.physicalGameObjects.get(bodyId);
	}
}

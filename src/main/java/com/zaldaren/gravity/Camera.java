package com.zaldaren.gravity;

import android.graphics.Point;

import com.zaldaren.gravity.pandas.Panda;

/**
 * The part of the level that the screen shows. currentPosition is the top left corner of the view
 * in level pixels; objects draw at x + currentPosition3.x and y - currentPosition.y, so
 * currentPosition3.x is minus the view's x.
 */
public class Camera {
	public static Point currentPosition = new Point();
	public static Point currentPosition3 = new Point();
	/**
	 * Pixels per frame of the camera's own moves (to the launcher at a level's start and back
	 * after a flight); 0 holds it still.
	 */
	public static int scrollspeed;
	public static boolean isFollowing = false;
	public static boolean isScrollingStart = false;
	/**
	 * Whether the player may scroll the view with a swipe.
	 */
	public static boolean canScrollStart = true;
	public static boolean earlyF = false;
	/**
	 * x of the followed panda's centre, in metres.
	 */
	public static float lastPandaX;
	public static PhysicalGameObject pObj;

	private static final int SCROLL_SPEED = 10;

	public void init() {
		currentPosition.set(0, 0);
		currentPosition3.set(0, 0);
		scrollspeed = SCROLL_SPEED;
	}

	public void reset() {
		isFollowing = false;
		isScrollingStart = false;
		canScrollStart = true;
		earlyF = false;
		lastPandaX = 0;
		pObj = null;
	}

	/**
	 * The object to follow once isFollowing is set; a panda is also the one PandaSeeker marks.
	 */
	public static void setTarget(PhysicalGameObject obj) {
		pObj = obj;
		if (obj instanceof Panda && PandaSeeker.mPS != null)
			PandaSeeker.mPS.target = (Panda) obj;
	}

	public void setTargetById(int bodyId) {
		setTarget(Box2d.level.physicalGameObjects.get(bodyId));
		isFollowing = true;
	}

	/**
	 * Centres the view on the point at once.
	 */
	public void setTargetByPosition(Point position) {
		moveTo(position.x - GravityView.mWidth / 2);
	}

	/**
	 * One step towards the level's start; true once there.
	 */
	public boolean moveToStartSpeed(int speed) {
		return moveToward(0, speed);
	}

	/**
	 * One step towards the level's end; true once there.
	 */
	public boolean moveToEndSpeed(int speed) {
		return moveToward(endX(), speed);
	}

	public void scroll(int dx) {
		moveTo(currentPosition.x + dx);
	}

	/**
	 * Once a frame: at a level's start the view goes from the level's centre back to the
	 * launcher; it follows a flying panda and goes back when the panda is gone. At the level's
	 * end Game moves it.
	 */
	public void update() {
		if (Level.onWin || Level.onLost)
			return;
		if (isFollowing && pObj != null) {
			lastPandaX = Box2d.getCenterX(pObj.box2dId);
			moveTo((int) (lastPandaX * 100) - GravityView.mWidth / 3);
		} else if (Level.onLevelStart) {
			if (moveToStartSpeed(scrollspeed))
				Level.onLevelStart = false;
		} else if (isScrollingStart) {
			if (moveToStartSpeed(scrollspeed))
				isScrollingStart = false;
		}
	}

	private static int endX() {
		return Math.max(0, Level.levelSize - GravityView.mWidth);
	}

	private static void moveTo(int x) {
		currentPosition.x = Math.max(0, Math.min(endX(), x));
		currentPosition3.x = -currentPosition.x;
	}

	private static boolean moveToward(int x, int speed) {
		int dx = x - currentPosition.x;
		moveTo(currentPosition.x + Math.max(-speed, Math.min(speed, dx)));
		return currentPosition.x == Math.max(0, Math.min(endX(), x));
	}
}

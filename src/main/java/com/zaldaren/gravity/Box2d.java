/*
 * Static JNI bridge to a native physics library. Creation calls return an int body id, and every
 * other per-body call takes that id, which BaseObject keeps in box2dId. The class also holds
 * shared game state: the current Level, load flags, a shared Random and a scratch point list.
 */
package com.zaldaren.gravity;

import android.graphics.PointF;
import android.util.Log;

import com.zaldaren.gravity.activities.MainMenuScreen;

import java.util.ArrayList;
import java.util.Random;

public class Box2d {
	
	public static Level level = null;
	
	static{
		System.loadLibrary("box2d");
	}
	
	static public native float b2restart(float gravity,int timeStep,float scale);
	
	static public native float b2init(float gravity,int timeStep,float scale);
	
	/**
	 * The returned id is the handle for all later calls on this body until destroyGameObject
	 * removes it.
	 */
	static public native int b2createCircleBody(float startX,float startY,float radius,float density,float friction,float restitution,
			boolean isStatic,boolean isBullet,boolean isPlayerPenetratable,boolean isPlayer,boolean fixedRotation );
	
	/**
	 * points carries the polygon's coordinates in a flat array, with size passed alongside it.
	 */
	static public native int b2createPolygonBody(float startX,float startY,float[] points,int size,float density,float friction,float restitution,
			boolean isStatic,boolean isBullet,boolean isPlayerPenetratable,boolean fixedRotation,float angle);
	
	static public native void applyForceToCenter(int bodyId, float forceX,float forceY);
	
	static public native void applyImpulseToCenter(int bodyId, float forceX,float forceY);
	
	
	static public native float getCollisionImpulse();
	
	static public native boolean getPolysCollision(int bodyId1, int bodyId2);
	
	static public native boolean getPolyCicrCollision(int bodyId1, int bodyId2);
	
	static public native boolean getCircsCollision(int bodyId1, int bodyId2);
	
	static public native float getCollisionPointX(int bodyId);
	
	static public native float getCollisionPointY(int bodyId);
	
	static public native float getLinearVelocityFromLocalPointX(int bodyId,float localPointX,float localPointY);
	
	static public native float getLinearVelocityFromLocalPointY(int bodyId,float localPointX,float localPointY);
	
	static public native void startCallback();
	
	static public native void step();
	
	static public native void stopAngularVelocity(int bodyId);
	
	static public native void stopLinearVelocity(int bodyId);
	
	static public native void setVelocity(int bodyId, float velocityX,float velocityY);
	
	static public native float getLinearVelocityX(int bodyId);
	
	static public native float getLinearVelocityY(int bodyId);
	
	static public native float getX(int bodyId);
	
	static public native float getY(int bodyId);
	
	static public native float getAngle(int bodyId);
	
	static public native float getMass(int bodyId);
	
	static public native float setMass(int bodyId,float mass);
	
	static public native float getCenterX(int bodyId);
	
	static public native float getCenterY(int bodyId);
	
	static public native boolean testPoint(int bodyId, float x, float y); 
	
	static public native boolean detectCollision(int bodyId1, int bodyId2); 
	
	static public native void destroyGameObject(int bodyId);
	
	static public native void moveBodyOutside(int bodyId);
	
	public static final float PHYSICAL_GRAVITY = 1;
	public static final int PHYSICAL_STEPS_PER_SECOND = 19;
	
	

	public static boolean isLevelLoaded = false;
	public static boolean isInited = false;

	/**
	 * Only the first call builds a Level; later calls reuse the same object through restart.
	 */
	public static void clearAll() {
		if(level == null){
			if(MainMenuScreen.showLogLoadLevel) Log.i("-","new Level");
			level = new Level();
		}
		else{
			level.restart();
		}
		
	}
	
	
	/**
	 * Shared generator; BaseObject draws random player frames from it.
	 */
	public static Random random = new Random();
	
	public static ArrayList<PointF> shapeF = new ArrayList<PointF>();
}

package com.zaldaren.gravity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game's surface (@id/gravity in layout main). The game thread draws on it and runs the
 * level. The camera and the collision system are shared statics: the level loader uses them
 * before the view exists.
 */
public class GravityView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Screen size in pixels; MainMenuScreen sets it from the display.
	 */
	public static int mWidth = Gravity.defaultWidth;
	public static int mHeight = Gravity.defaultHeight;
	public static Context mContext;
	public static GravityThread gravityThread;
	public static Camera camera = new Camera();
	public static Collisions collisionSystem = new Collisions();

	public GravityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		getHolder().addCallback(this);
		gravityThread = new GravityThread(getHolder(), this);
		setFocusable(true);
	}

	/**
	 * Starts the game thread, or a new one if the last has ended.
	 */
	public void surfaceRun() {
		if (gravityThread.getState() != Thread.State.NEW) {
			if (gravityThread.isAlive())
				return;
			gravityThread = new GravityThread(getHolder(), this);
		}
		gravityThread.isRunning = true;
		gravityThread.start();
	}

	/**
	 * Stops the game thread and waits for it to end.
	 */
	public void killGameThread() {
		gravityThread.isRunning = false;
		boolean retry = true;
		while (retry) {
			try {
				gravityThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceRun();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		killGameThread();
	}
}

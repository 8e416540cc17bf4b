package com.zaldaren.gravity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * The game loop: one frame per pass while isRunning. Each frame takes the queued touches, moves
 * the world one physics step and updates every object, then draws the level and the menu overlay
 * when the surface gives a canvas.
 */
public class GravityThread extends Thread {
	/**
	 * Time of the last frame, in ms.
	 */
	public static long mLastTime;
	public static Paint bitmapPaint = new Paint();
	/**
	 * x of the ninja in its last collision.
	 */
	public static float lastNinjaCollisionX;

	private static final int FRAME_TIME = 33;
	private static final int MAX_FRAME_TIME = 100;
	private static final int PAUSE_BUTTON_SIZE = 50;

	public boolean isRunning = false;
	public boolean paused = false;
	public Menu menuUI;
	public GravityView mGravityView;

	private final SurfaceHolder mSurfaceHolder;
	private final ArrayBlockingQueue<InputObject> inputQueue = new ArrayBlockingQueue<InputObject>(Gravity.INPUT_QUEUE_SIZE);
	private int lastTouchX;

	public GravityThread(SurfaceHolder surfaceHolder, GravityView gravityView) {
		mSurfaceHolder = surfaceHolder;
		mGravityView = gravityView;
		bitmapPaint.setFilterBitmap(true);
		AimHelper.AH.init();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Called on the UI thread; the touch is used on the next frame. With no loop running it goes
	 * straight back to its pool.
	 */
	public void feedInput(InputObject input) {
		if (!isRunning || !inputQueue.offer(input))
			input.returnToPool();
	}

	@Override
	public void run() {
		mLastTime = System.currentTimeMillis();
		while (isRunning) {
			long now = System.currentTimeMillis();
			long elapsed = now - mLastTime;
			if (elapsed < FRAME_TIME) {
				try {
					Thread.sleep(FRAME_TIME - elapsed);
				} catch (InterruptedException e) {
				}
				continue;
			}
			mLastTime = now;
			if (menuUI == null && Textures.isInited)
				menuUI = new Menu();
			processInput();
			if (!paused && Box2d.isLevelLoaded && !Menu.isDrawPauseUI && !Menu.isDrawEndLevelUI)
				updateFrame(Math.min(elapsed, MAX_FRAME_TIME));
			Canvas canvas = null;
			try {
				canvas = mSurfaceHolder.lockCanvas();
				if (canvas != null) {
					synchronized (mSurfaceHolder) {
						doDraw(canvas);
					}
				}
			} finally {
				if (canvas != null)
					mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	private void processInput() {
		InputObject input;
		while ((input = inputQueue.poll()) != null) {
			if (menuUI != null) {
				boolean onGameUI = Menu.isDrawGameUI;
				Menu.processTouchEvent(input);
				if (onGameUI && Box2d.isLevelLoaded
						&& !(input.x < PAUSE_BUTTON_SIZE && input.y < PAUSE_BUTTON_SIZE))
					processGameInput(input);
			}
			input.returnToPool();
		}
	}

	/**
	 * A tap closes the tutorial picture; a drag from the cannon fires; a tap while a panda flies
	 * calls its ability; any other drag scrolls the view.
	 */
	private void processGameInput(InputObject input) {
		if (Level.onTutorial) {
			if (input.action == InputObject.ACTION_TOUCH_UP)
				Level.onTutorial = false;
			return;
		}
		if (Launcher.launcher != null && Launcher.launcher.onTouch(input))
			return;
		if (input.action == InputObject.ACTION_TOUCH_DOWN) {
			lastTouchX = input.x;
			if (Level.onFly && Box2d.level.playerObjectIndex != -1) {
				PhysicalGameObject panda = Box2d.level.physicalGameObjects.get(Box2d.level.playerObjectIndex);
				if (panda != null)
					panda.ability();
			}
		} else if (input.action == InputObject.ACTION_TOUCH_MOVE) {
			if (Camera.canScrollStart && !Camera.isFollowing && !Level.onLevelStart)
				GravityView.camera.scroll(lastTouchX - input.x);
			lastTouchX = input.x;
		}
	}

	private void updateFrame(long dt) {
		Box2d.step();
		Level level = Box2d.level;
		updateAll(level.physicalGameObjects, dt);
		updateAll(level.gameObjects, dt);
		updateAll(TraceEffect.traceEffect, dt);
		GravityView.camera.update();
		Level.game.update((int) dt);
		Level.weather.update((int) dt);
		Score.update();
		if (Launcher.launcher != null)
			AimHelper.AH.update((int) Launcher.launcher.getAngle(), Launcher.launcher.pullX,
					Launcher.launcher.pullY, Launcher.launcher.getPull(), 0);
		PandaSeeker.mPS.update(dt);
	}

	/**
	 * Objects may add others while they update, and removed ones leave null slots.
	 */
	private static void updateAll(ArrayList<? extends BaseObject> objects, long dt) {
		for (int i = 0; i < objects.size(); i++) {
			BaseObject object = objects.get(i);
			if (object != null)
				object.update(dt);
		}
	}

	private static void drawAll(ArrayList<? extends BaseObject> objects, Canvas canvas) {
		for (int i = 0; i < objects.size(); i++) {
			BaseObject object = objects.get(i);
			if (object != null)
				object.draw(canvas, bitmapPaint);
		}
	}

	/**
	 * The far and middle layers scroll slower than the front, which moves with the level.
	 */
	private void doDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if (Box2d.isLevelLoaded) {
			drawLayer(canvas, Level.mBackgroundImage, Camera.currentPosition.x / 4, 0);
			drawLayer(canvas, Level.nBackgroundImage, Camera.currentPosition.x / 2, 0);
			if (Level.nLandTile != null)
				drawLayer(canvas, Level.nLandTile, Camera.currentPosition.x, GravityView.mHeight - Level.nLandTile.getHeight());
			if (Launcher.launcher != null)
				Launcher.launcher.draw(canvas, bitmapPaint);
			drawAll(Box2d.level.physicalGameObjects, canvas);
			drawAll(Box2d.level.gameObjects, canvas);
			drawAll(TraceEffect.traceEffect, canvas);
			Level.game.draw(canvas);
			Level.weather.draw(canvas, bitmapPaint);
			AimHelper.AH.draw(canvas, bitmapPaint);
			PandaSeeker.mPS.draw(canvas, bitmapPaint);
		}
		if (menuUI != null)
			Menu.doDraw(canvas);
	}

	private static void drawLayer(Canvas canvas, Bitmap layer, int scroll, int top) {
		if (layer == null)
			return;
		int width = layer.getWidth();
		for (int x = -(scroll % width); x < GravityView.mWidth; x += width)
			canvas.drawBitmap(layer, x, top, bitmapPaint);
	}
}

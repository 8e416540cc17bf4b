package com.zaldaren.gravity;

import android.view.MotionEvent;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * One touch sample handed from the UI thread to the game thread. It belongs to a fixed pool and
 * goes back to it once the game thread has used it.
 */
public class InputObject {
	public static final int ACTION_TOUCH_DOWN = 3;
	public static final int ACTION_TOUCH_MOVE = 4;
	public static final int ACTION_TOUCH_UP = 5;

	private final ArrayBlockingQueue<InputObject> pool;
	public int action;
	public int x;
	public int y;

	public InputObject(ArrayBlockingQueue<InputObject> pool) {
		this.pool = pool;
	}

	public void useEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			action = ACTION_TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			action = ACTION_TOUCH_UP;
			break;
		default:
			action = ACTION_TOUCH_MOVE;
			break;
		}
		x = (int) event.getX();
		y = (int) event.getY();
	}

	/**
	 * The samples a move event batches up are moves too.
	 */
	public void useEventHistory(MotionEvent event, int historyItem) {
		action = ACTION_TOUCH_MOVE;
		x = (int) event.getHistoricalX(historyItem);
		y = (int) event.getHistoricalY(historyItem);
	}

	public void returnToPool() {
		pool.add(this);
	}
}

/*
 * Keeps a pool of snowflakes that drift with the wind: init fills the pool in rows, and update
 * moves every counted flake each 50 ms and, each 2000 ms, sends one row of 6 to 9 flakes back to
 * the top, reusing pool slots in a ring.
 */
package com.zaldaren.gravity;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Special effect class for creating snow during the level, depending on the wind
 * 
 */
public class Snow {

	int cItem;
	int maxItems;
	int size;
	boolean full;
	int frequency;  //snow frequency
	int speedY;
	int speedX;
	int randomRow;
	public static ArrayList<SnowFlake> mSnow; //Arraylist of snowflakes
	int time;
	int nexttick;

	public Snow() {

	}

	public void init() {
		mSnow = new ArrayList<SnowFlake>();
		cItem = 0;
		this.maxItems = 100;
		this.frequency = 2000;
		this.full = false;
		this.randomRow = 0;
		this.speedY = 2;
		// Wind types 0 to 6 map to horizontal speeds -3 to 3; any other type leaves speedX
		// unchanged (0 on a new Snow).
		switch(WindFluger.type) {
		case 0: this.speedX = -3; break;
		case 1: this.speedX = -2; break;
		case 2: this.speedX = -1; break;
		case 3: this.speedX = 0; break;
		case 4: this.speedX = 1; break;
		case 5: this.speedX = 2; break;
		case 6: this.speedX = 3; break;
		}

		this.time = 0;
		this.nexttick = 0;
		fillCollection();
	}
	
	public void createSnow() {
		randomRow = Box2d.random.nextInt(4) + 6;
		
		for (int i = 0; i < randomRow; i++) {
			cItem++;
			// cItem wraps within 0..99: after the initial fill it is 101, so the first recycled
			// flake is slot 2.
			if (cItem >= this.maxItems)
				cItem -= this.maxItems;
			mSnow.get(cItem).position.set(-0 + Box2d.random.nextInt(200) + i
							* 200, 0);
		}
	}
	
	public void fillCollection() {
		int height = 900; // y of the current row, going upwards
		while (!full) {
			randomRow = Box2d.random.nextInt(4) + 6;
			for (int column = 0; column < randomRow; column++) {
				if(!full){
					SnowFlake sf = new SnowFlake();
					sf.position.set(-0 + Box2d.random.nextInt(200) + column * 200, height);
					sf.nFrames = 1;
					sf.frames = Textures.snow;
					mSnow.add(sf);
					cItem++;			
					// cItem is counted up before the check, so the fill stops after 101 flakes; a
					// row is cut short once full.
					if (cItem > maxItems) full = true;
				}
					
			}
			height -= 80;
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		if (full)
			size = maxItems;
		else
			size = cItem;

		for (int i = 0; i < size; i++) {
			mSnow.get(i).draw(canvas, paint);
		}
	}

	public void update(long timeOffset) {
		if (full)
			size = maxItems;
		else
			size = cItem;
		
		this.time += timeOffset;
		this.nexttick += timeOffset;
		// Subtracting 50 keeps the remainder, but at most one step is taken per call however large
		// the offset.
		if (this.nexttick > 50) { /* move the flakes every 50 ms */
			for (int i = 0; i < size; i++) {
				mSnow.get(i).update(this.speedX, this.speedY);
			}
		
		this.nexttick -= 50;
		}
		if (this.time > this.frequency) {
			/* if time has come create new snow */
			createSnow();
			this.time -= this.frequency;
		}
	}
}

/*
 * Enables at most one weather layer, leaves for scenario index -1 or snow for index 1, and no
 * weather for any other index. draw and update forward only to the enabled layer.
 */
package com.zaldaren.gravity;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Weather {
	boolean bSnow, bLeaf;
	/**
	 * Static, so a later init replaces the layer for every Weather instance.
	 */
	public static Snow snow;
	public static Leafs leaf;
	public void init(int scenarioIndex) {
		bSnow = false;
		bLeaf = false;
		if(scenarioIndex == -1) {
			leaf = new Leafs();
			leaf.init();
			bLeaf = true;
		}
		if(scenarioIndex == 1) {
			snow = new Snow();
			snow.init();
			bSnow = true;
		}
	}
	public void draw(Canvas canvas, Paint p) {
		if(bSnow) {
			snow.draw(canvas, p);
		}
		if(bLeaf) {
			leaf.draw(canvas, p);
		}
	}
	public void update(int dt) {
		if(bSnow) {
			snow.update(dt);
		}
		if(bLeaf) {
			leaf.update(dt);
		}
	}
}

/*
 * A special effect whose visibility follows the level's launch phase. update ignores its arguments
 * and sets show only from Level.onLaunch, and draw renders nothing.
 */
package com.zaldaren.gravity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class AimHelper extends SpecialEffect{
	
	public Point[] positions = new Point[5];
	public int[] angles;
	public static AimHelper AH = new AimHelper();
	
	/**
	 * Must run before positions is read, because the array starts with five null entries.
	 */
	public void init(){
		for(int i=0; i < 5;i++){
			positions[i] = new Point();
		}
	}

	public void update(int angle, float dx, float dy, float speed, int state) {
		if(Level.onLaunch){
			show = true;
			
		}else  show = false;
	}
	
	@Override
	public void draw( Canvas canvas, Paint paint) {
		
	}
}

/*
 * Keeps one shared indicator, mPS, that init has to create before update or draw are used. update
 * shows it pinned to the top edge at the tracked panda's x whenever the panda's top rises above
 * topBorder, and hides it when there is no controlled panda or no target. draw applies the camera
 * offsets at paint time.
 */
package com.zaldaren.gravity;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaldaren.gravity.pandas.Panda;

public class PandaSeeker extends SpecialEffect{

	public static PandaSeeker mPS;
	
	Panda target;
	float targetX, targetY;
	int topBorder, rightBorder, leftBorder;
	
	
	public static void init(){
		mPS = new PandaSeeker();
		mPS.position.x=0;
		mPS.position.y=0;
		mPS.target = null;
		mPS.nFrames=1;
		mPS.frames = Textures.pandaSeeker;
		mPS.targetX=0;
		mPS.targetY=0;
		mPS.leftBorder = 0;
		mPS.rightBorder = Level.center + GravityView.mWidth - Textures.pandaSeeker[0].getWidth();
		mPS.topBorder = 0;
		mPS.show = false;
	}
	
	@Override
	public void update(long dt) {
		
		if(Box2d.level.playerObjectIndex != -1){
			if(target != null){
				// Box2d centres are multiplied by 100 to match the drawing coordinates;
				// subtracting playerRad gives the panda's top edge, so the marker appears once
				// that edge passes topBorder.
				targetX = Box2d.getCenterX(target.box2dId)*100;
				targetY = Box2d.getCenterY(target.box2dId)*100 - Box2d.level.playerRad;
				if(targetY < topBorder){
					show = true;
					defaultFrame = 0;
		
					this.position.x = (int)targetX;
					this.position.y = topBorder;
				}else
					show = false;
			}
			else{
				show = false;
			}
		}
		else{
			show = false;
		}
		
	}
	
	@Override
	public void draw(Canvas canvas, Paint p) {
		if(show)
			canvas.drawBitmap(frames[defaultFrame], position.x + Camera.currentPosition3.x, position.y-Camera.currentPosition.y, p);
	}
		
}

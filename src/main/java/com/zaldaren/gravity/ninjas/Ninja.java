/*
 * Base ninja object holding the level, damage, health and score values that subclasses use. It
 * supplies a waiting and a stunned animation setup. It also turns a type name into a NinjaNormal
 * with 1, 2 or 3 hit points, placed relative to the background height.
 */
package com.zaldaren.gravity.ninjas;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.PhysicalGameObject;
import com.zaldaren.gravity.TypeDinamicalObjects;

public class Ninja extends PhysicalGameObject {
	
	int level,damage;
	
	int health;
		
	int score;
	
	@Override
	public void OnCollision(PhysicalGameObject obj, float force) {
		
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)) {
			
		}

		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)) {
			
		}
		
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)) {
			
		}

		
	}
	
	public void setWaitingAnimationSequence() {
		animationSequence.clear();
		for (int i = 0; i < 4; i++)
			animationSequence.add(i);
		animationSequence.add(2);
		animationSequence.add(1);
		animationSequence.add(0);
		repeatAnimation = true;
		
		isAnimationPlaying = true;
		frameLength = 2000;
		// Backdating the start by 0 to 5 frames of 2000 ms starts each ninja at a random point in
		// the 0-1-2-3-2-1-0 loop.
		animationStartTime = System.currentTimeMillis() - Box2d.random.nextInt(6) * frameLength;
	}

	public void setStunnedAnimationSequence() {
		animationSequence.clear();
		animationSequence.add(4);
		animationSequence.add(5);
		animationSequence.add(6);
		animationSequence.add(7);
		repeatAnimation = false;
		isAnimationPlaying = true;
		defaultFrame = 7;
		frameLength = 500;

		animationStartTime = System.currentTimeMillis();
	}
	
	@Override
	public void update(long dt) {
		
	}

	@Override
	public void draw(Canvas canvas, Paint p) {
		
	}
	
	public static void createNinja(String type, int x, int y) {
		// Level y values are shifted by the background height minus 320; for example, a 480-pixel
		// background moves every ninja 160 pixels down.
		int dy = Level.mBackgroundImage.getHeight() - 320;
		
		// valueOf throws IllegalArgumentException for an unknown name, and NINJASMART matches no
		// branch, so it creates nothing.
		if(NinjaTypes.NINJANORMAL == NinjaTypes.valueOf(type)){
			NinjaNormal.createNinja(x, dy + y, 1);
		}
		if(NinjaTypes.NINJASTRONG == NinjaTypes.valueOf(type)){
			NinjaNormal.createNinja(x, dy + y, 3);
		}
		if(NinjaTypes.NINJAREINFORCED == NinjaTypes.valueOf(type)){
			NinjaNormal.createNinja(x, dy + y, 2);
		}
	}
}

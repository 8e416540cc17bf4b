/*
 * Spawns short, one-shot animated effects (loaded images, bomb blasts, explosions, smoke, obstacle
 * debris) at a physics body's current position. Each static factory reads the body's coordinates
 * from Box2d, multiplies them by 100, offsets them by half the frame size, sets frames, nFrames
 * and frameLength, and adds the effect to Box2d.level.gameObjects. From then on, update steps
 * defaultFrame through animationSequence by one entry for every frameLength of accumulated dt.
 * Draw paints the selected frame shifted by the camera. When the sequence runs out, show turns
 * false and the effect is no longer drawn.
 */
package com.zaldaren.gravity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.zaldaren.gravity.obstacles.Obstacle;

import java.util.ArrayList;

public class SpecialEffect extends GameObject {
	/**
	 * Sum of dt since the last frame step, compared against frameLength in update.
	 */
	int nexttick = 0;
	/**
	 * Index of the next animationSequence entry to show; it only grows.
	 */
	int sequenceIndex = 0;
	boolean show = true;

	public static void createSpecial(String image,int frameLength, PhysicalGameObject obj){
		SpecialEffect effect = new SpecialEffect();

		// The shape handed to loadImage is the source object's own list.
		ArrayList<Point> shape = obj.shape;
		// A body with a nonzero radius is treated as round: its center minus the radius gives the
		// top-left corner, e.g. center x 3.5 and radius 20 give 350 - 20 = 330. Otherwise the
		// body's own x/y, times 100, is the corner.
		if(obj.radius!=0){
			effect.radius = obj.radius;
			effect.position.x = (int)(Box2d.getCenterX(obj.box2dId)*100.0f - effect.radius);
			effect.position.y = (int)(Box2d.getCenterY(obj.box2dId)*100.0f - effect.radius);
		}
		else{
			effect.position.x = (int)(Box2d.getX(obj.box2dId)*100.0f);
			effect.position.y = (int)(Box2d.getY(obj.box2dId)*100.0f);
		}
		effect.loadImage(image, shape);

		effect.isAnimationPlaying = true;
		effect.setDefaultAnimationSequence();
		effect.repeatAnimation = false;
		effect.frameLength = frameLength;
		Box2d.level.gameObjects.add(effect);
	}

	/**
	 * Like createSpecial, but it always centers on the body and uses the caller's radius instead
	 * of the body's, even when the body's radius is zero.
	 */
	public static void createSpecialR(String image,int frameLength, PhysicalGameObject obj, int radius){
		SpecialEffect effect = new SpecialEffect();

		ArrayList<Point> shape = obj.shape;

		effect.radius = radius;
		effect.position.x = (int)(Box2d.getCenterX(obj.box2dId)*100.0f - effect.radius);
		effect.position.y = (int)(Box2d.getCenterY(obj.box2dId)*100.0f - effect.radius);


		effect.loadImage(image, shape);

		effect.isAnimationPlaying = true;
		effect.setDefaultAnimationSequence();
		effect.repeatAnimation = false;
		effect.frameLength = frameLength;
		Box2d.level.gameObjects.add(effect);
	}

	public static void createSpecialBomb(PhysicalGameObject obj){
		SpecialEffect effect = new SpecialEffect();

		// Half the first frame's width in integer division, so the frame is centered on the body:
		// a 121-px frame gives radius 60.
		effect.radius = Textures.bombeffect[0].getWidth()/2;
		effect.position.x = (int)(Box2d.getCenterX(obj.box2dId)*100.0f - effect.radius);
		effect.position.y = (int)(Box2d.getCenterY(obj.box2dId)*100.0f - effect.radius);


		effect.nFrames = 9;
		effect.frames = Textures.bombeffect;
		effect.isAnimationPlaying = true;
		effect.setDefaultAnimationSequence();
		effect.repeatAnimation = false;
		effect.frameLength = 300;
		Box2d.level.gameObjects.add(effect);
	}

	public static void createPandaExplosion(PhysicalGameObject obj){
		SpecialEffect effect = new SpecialEffect();

		effect.radius = Textures.explotion[0].getWidth()/2;
		effect.position.x = (int)(Box2d.getCenterX(obj.box2dId)*100.0f - effect.radius);
		effect.position.y = (int)(Box2d.getCenterY(obj.box2dId)*100.0f - effect.radius);


		effect.nFrames = 10;
		effect.frames = Textures.explotion;
		effect.isAnimationPlaying = true;
		effect.setDefaultAnimationSequence();
		effect.repeatAnimation = false;
		effect.frameLength = 70;
		Box2d.level.gameObjects.add(effect);
	}

	public static void createSmoke(PhysicalGameObject obj){
		SpecialEffect effect = new SpecialEffect();

		// x centers the frame, but y subtracts width/1.2 rather than half the height. A
		// 120-px-wide frame therefore starts 100 px above the body's center, so the smoke sits
		// above the body.
		effect.position.x =(int)(Box2d.getCenterX(obj.box2dId)*100.0f - (Textures.smoke[0].getWidth()/2)) ;
		effect.position.y = (int)(Box2d.getCenterY(obj.box2dId)*100.0f - (Textures.smoke[0].getWidth()/1.2f)) ;



		effect.nFrames = 11;
		effect.frames = Textures.smoke;
		effect.isAnimationPlaying = true;
		effect.setDefaultAnimationSequence();
		effect.repeatAnimation = false;
		effect.frameLength = 150;
		Box2d.level.gameObjects.add(effect);
	}
	public static void createSmoke2(PhysicalGameObject obj){
		SpecialEffect effect = new SpecialEffect();

		effect.position.x =(int)(Box2d.getCenterX(obj.box2dId)*100.0f - (Textures.smoke2[0].getWidth()/2)) ;
		effect.position.y = (int)(Box2d.getCenterY(obj.box2dId)*100.0f - (Textures.smoke2[0].getWidth()/1.2f)) ;



		effect.nFrames = 11;
		effect.frames = Textures.smoke2;
		effect.isAnimationPlaying = true;
		effect.setDefaultAnimationSequence();
		effect.repeatAnimation = false;
		effect.frameLength = 150;
		Box2d.level.gameObjects.add(effect);
	}
	public static void createDestroyObstacle(Obstacle obj){
		SpecialEffect effect = new SpecialEffect();

		// Positioned with the smoke2 frame width whatever the obstacle's material.
		effect.position.x =(int)(Box2d.getCenterX(obj.box2dId)*100.0f - (Textures.smoke2[0].getWidth()/2)) ;
		effect.position.y = (int)(Box2d.getCenterY(obj.box2dId)*100.0f - (Textures.smoke2[0].getWidth()/1.2f)) ;



		effect.nFrames = 7;
		// Any type not listed leaves frames as it was on construction, while nFrames is still 7.
		switch (obj.type) {
		case WOOD:
			effect.frames = Textures.woodDestroy;
			break;
		case BRICK:
			effect.frames = Textures.brickDestroy;
			break;
		case GLASS:
			effect.frames = Textures.glassDestroy;
			break;
		case STONE:
			effect.frames = Textures.stoneDestroy;
			break;
		case CLAY:
			effect.frames = Textures.clayDestroy;
			break;
		default:
			break;
		}
		effect.isAnimationPlaying = true;
		effect.setDefaultAnimationSequence();
		effect.repeatAnimation = false;
		effect.frameLength = 100;
		Box2d.level.gameObjects.add(effect);
	}





	@Override
	public void draw(Canvas canvas, Paint p) {
		if(nFrames>0&&show){
			canvas.save();
			// x adds Camera.currentPosition3.x while y subtracts Camera.currentPosition.y.
			canvas.drawBitmap(frames[getCurrentFrame()],position.x+Camera.currentPosition3.x,position.y-Camera.currentPosition.y,p);
			canvas.restore();
		}
	}

	@Override
	public void update(long dt) {
		if(show){
			nexttick += dt;
			// Strict comparison: with frameLength 100 and dt 16, the seventh update reaches 112
			// and steps one entry. Resetting nexttick to 0 below drops the surplus 12 instead of
			// carrying it.
			if(nexttick> frameLength){

				// Reloads the default sequence when playback is stopped, so the walk below reads a
				// fresh default sequence.
				if (!isAnimationPlaying){
					setDefaultAnimationSequence();
				}

				// sequenceIndex walks the sequence exactly once. After the last entry, show turns false
				// and stays false. The object stays in gameObjects.
				if(sequenceIndex<animationSequence.size()){
					defaultFrame = animationSequence.get(sequenceIndex);
					sequenceIndex++;
				}
				else{
					show = false;
				}
				nexttick=0;
			}	
		}
	}

}

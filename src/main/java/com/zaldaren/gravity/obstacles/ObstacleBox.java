/*
 * Crate obstacle that bursts into bombs. A panda other than PandaMini that hits it removes one
 * point of durability and triggers ability. ability adds the crate's score, plays a sound and an
 * effect, launches four bombs outward and calls Box2d.moveBodyOutside on the crate. update
 * destroys the crate once durability reaches zero and otherwise picks the frame matching the
 * remaining durability.
 */
package com.zaldaren.gravity.obstacles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Camera;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.PhysicalGameObject;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.SpecialEffect;
import com.zaldaren.gravity.TypeDinamicalObjects;
import com.zaldaren.gravity.pandas.PandaMini;

import java.util.ArrayList;

public class ObstacleBox extends Obstacle{
	
	public ObstacleBox(){
		isPlayerPenetratable = true;
		score = 100;
		durability = 1; 
	}
	
	
	@Override
	public void OnCollision(PhysicalGameObject physicalGameObject, float force) {
		
		if (physicalGameObject.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS));
		if (physicalGameObject.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE));
		// Only full-size pandas count; each such contact costs one point of durability and runs
		// ability, so a crate with durability left spawns four more bombs on every further hit.
		if (physicalGameObject.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA) && !(physicalGameObject instanceof PandaMini)){
			durability--;
		ability();
		}
		
	}
	
	
	@Override
	public void draw(Canvas canvas, Paint paint){
		
		float angle=Box2d.getAngle(box2dId);
		float centerX=Box2d.getX(box2dId);
		float centerY=Box2d.getY(box2dId);
		
		int currentFrame = this.getCurrentFrame();
		
		canvas.save();
		if ((int)(angle*180/(float)Math.PI) != 0){
		canvas.rotate(angle*180f/(float)Math.PI, centerX*100f+ Camera.currentPosition3.x, centerY*100f - Camera.currentPosition.y);
		}
		canvas.drawBitmap(frames[currentFrame], centerX*100f-radius+ Camera.currentPosition3.x, centerY*100f-radius-Camera.currentPosition.y, paint);
		canvas.restore();
	}	
	
	

	@Override
	public void update(long itertime){
		
		// This update does not call Obstacle.update, so score comes only from ability, once per
		// qualifying panda hit.
		if (durability <= 0)	onDestroy = true;
		
		if (onDestroy) {					
			SoundSystem.SOUND_ON_GLASS_DESTROY.play();							
			SpecialEffect.createSpecial("effect_explosion_big01", 300,  this);
			destroyObstacle();
			
		}else if (Level.onPlay){			
			// The frame index follows the remaining hits: durability 3 selects frame 2, and
			// durability 1 selects frame 0.
			defaultFrame = durability-1;	
		}			
		
		
	}
	
	
	@Override
	public void ability(){
		Level.score = Level.score + score;
		
		SoundSystem.SOUND_ON_BRICK_DESTROY.play();		
		SpecialEffect.createSpecial("effect_explosion_big01", 300,  this);
		
		// разлёт четырёх бомб по диагоналям
		Box2d.applyForceToCenter(ObstacleBomb.createObstacle(this, 10, 10), 0.05f, 0.05f);
		// Each force has the same signs as its spawn offset; for example, offset (-10, -10) goes
		// with force (-0.05, -0.05), so every bomb moves away from the crate's center.
		Box2d.applyForceToCenter(ObstacleBomb.createObstacle(this, -10, -10), -0.05f, -0.05f);
		Box2d.applyForceToCenter(ObstacleBomb.createObstacle(this, 10, -10), 0.05f, -0.05f);
		Box2d.applyForceToCenter(ObstacleBomb.createObstacle(this, -10, 10), -0.05f, 0.05f);
		
		
        Box2d.moveBodyOutside(box2dId);
        
	}
	
	
	
	public static void createObstacle( int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4){
		
		ObstacleBox box = new ObstacleBox();
		ArrayList<Point> point = new ArrayList<Point>();
		
		box.restitution = 0.1f;
		box.friction	=0.9f;
		box.isCrushable = true;
		box.density		= 1;
		
		box.typeDinamicalObjects = TypeDinamicalObjects.OBSTACLE;	
		
		point.add(new Point( x1, y1) );
		point.add(new Point( x2, y2 ));
		point.add(new Point( x3, y3 ));
		point.add(new Point( x4, y4) );
		
		box.loadImage("box1", point);
		box.setShape(point, false, false);
		
		Box2d.level.physicalGameObjects.add(box.box2dId, box);
		
		box.mass = Box2d.getMass(box.box2dId);
		// Both fields start at the frame count loadImage left, so the crate takes one panda hit
		// per frame before breaking, and the constructor's durability of 1 is overwritten.
		box.damage = box.durability  =  box.nFrames;
		
	}

}

/*
 * Small round projectiles, four of which ObstacleBox launches when a panda hits it. A bomb that
 * hits a ninja or a non-bomb obstacle flags both for destruction, and one that hits landscape
 * flags only itself. On the next update a flagged bomb plays a sound, spawns an effect, removes
 * its body and nulls its list slot.
 */
package com.zaldaren.gravity.obstacles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Camera;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.PhysicalGameObject;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.SpecialEffect;
import com.zaldaren.gravity.Textures;
import com.zaldaren.gravity.TypeDinamicalObjects;

import java.util.ArrayList;

public class ObstacleBomb extends Obstacle{
	
	public ObstacleBomb(){
		isPlayerPenetratable = true;
		fixedRotation = true;
		// Score and durability start at zero, and damage stays at its default of zero, so the
		// inherited point accounting in Obstacle.update never awards anything for a bomb.
		score = 0;
		durability = 0;
	}
	
	
	@Override
	public void OnCollision(PhysicalGameObject physicalGameObject, float force) {
		
		if (physicalGameObject.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)) ability(physicalGameObject);
		if (physicalGameObject.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE) && !(physicalGameObject instanceof ObstacleBomb)) ability(physicalGameObject);
		if (physicalGameObject.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA));
		if (physicalGameObject.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)) onDestroy = true;

		
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint){

		float angle = Box2d.getAngle(box2dId);
		float centerX = Box2d.getX(box2dId);
		float centerY = Box2d.getY(box2dId);
				
		
		canvas.save();
		// Rotation is skipped when the angle truncates to 0 whole degrees, which means less than
		// one degree in either direction.
		if ((int)(angle * 180 / (float)Math.PI) != 0){
		canvas.rotate(angle * 180f / (float)Math.PI, centerX * 100f + Camera.currentPosition3.x, centerY * 100f - Camera.currentPosition.y);
		}
		canvas.drawBitmap(frames[0], centerX * 100f - radius + Camera.currentPosition3.x, centerY * 100f - radius - Camera.currentPosition.y, paint);
		
		
		
		canvas.restore();
	}	
	
	

	@Override
	public void update(long itertime){
		
		
		if (onDestroy) {					
			SoundSystem.SOUND_ON_BRICK_DESTROY.play();		
			SpecialEffect.createSpecialBomb(this);
			Box2d.destroyGameObject(box2dId);
			Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects.indexOf(this), null);
		}else if (Level.onPlay) {}			
		
		
		// This runs even after removal; with onDestroy set it zeroes durability, which already
		// equals damage, so no points result.
		super.update(itertime);
	}
	
	
	public void ability(PhysicalGameObject target){
		target.onDestroy = true;
		onDestroy = true;
		
	}
	
	
	
	public static int createObstacle(PhysicalGameObject physicalObject, int dx, int dy){
		
		ObstacleBomb bomb = new ObstacleBomb();
		ArrayList<Point> point = new ArrayList<Point>();
		
		bomb.typeDinamicalObjects = TypeDinamicalObjects.OBSTACLE;
		
	    bomb.isCircle = true;
	    
	    // The bomb starts at the source object's center in pixels plus (dx, dy); for example, a
	    // center of (2.5, 1.0) in Box2d units with dx 10 and dy -10 gives (260, 90).
	    point.add( new Point( (int)( Box2d.getCenterX(physicalObject.box2dId) * 100f+dx),
	    					  (int)( Box2d.getCenterY(physicalObject.box2dId) * 100f)+dy ) );
	    
	    bomb.radius = 5;
	    bomb.frames = new Bitmap[1];
	    bomb.nFrames = 1;
	    bomb.frames[0] = Textures.effects[1]; 
	    bomb.setShape(point, false, false);
	    
	    Box2d.level.physicalGameObjects.add(bomb.box2dId, bomb);
	    bomb.mass = Box2d.getMass(bomb.box2dId);	    

	    // The body id is returned so the caller can push the new bomb with
	    // Box2d.applyForceToCenter.
	    return bomb.box2dId;
	}
	
}

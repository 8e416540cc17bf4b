/*
 * A one-frame effect that slides a panda's sprite from where it stands to the player and then,
 * once the level is won with the score showing, awards a fixed bonus. createPandaSetup builds it,
 * registers it with the level and raises the static settingUp flag, which update clears on arrival
 * and reset clears early. Because the effect shares the panda's Point, moving it moves the panda
 * too.
 */
package com.zaldaren.gravity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.zaldaren.gravity.activities.SelectScenarios;

public class pandaSetup extends SpecialEffect{
	/**
	 * One flag for all instances: while it is true, every pandaSetup's update keeps sliding.
	 */
	public static boolean settingUp = false;
	private Point startPosition = new Point();
	private Point endPosition = new Point();
	
	static public void createPandaSetup(GameObject panda,int x, int y){
		pandaSetup pandaS = new pandaSetup();
		pandaS.frames = new Bitmap[1];
		pandaS.radius = 15f;
		pandaS.frames[0] = panda.frames[0];
		// This assigns the same Point object, so moving this effect also moves panda's
		// position.
		pandaS.position = panda.position;
		pandaS.startPosition.set(panda.position.x,panda.position.y);
		pandaS.endPosition.set(x,y);
		Box2d.level.gameObjects.add(pandaS);
		settingUp = true;
		Level.shot_panda = pandaS;
		pandaS.showP = true;
	}
	
	public static void reset(){
		settingUp = false;
	}
	public void draw(Canvas c, Paint paint){
		if(show){
			c.save();
			c.drawBitmap(frames[0], position.x+Camera.currentPosition3.x, position.y-Camera.currentPosition.y, paint);
			c.restore();
		}
	}
	
	public void update(long dt) {
		if(settingUp){
			// x advances 5 units per update regardless of dt, and y is recomputed from x on the
			// line; for example, a start of (0,100) and a target of (100,200) after subtracting
			// playerRad give y = 150 at x = 50.
			if(position.x<endPosition.x-Box2d.level.playerRad){
				position.x += 5;
			}
			// move along the straight line from the start point to the player position
			position.y = (int) ((position.x-startPosition.x)*(endPosition.y-Box2d.level.playerRad-startPosition.y)/(endPosition.x-Box2d.level.playerRad-startPosition.x)+startPosition.y);
			if(position.x>=endPosition.x-Box2d.level.playerRad&&position.y<=endPosition.y-Box2d.level.playerRad){
				// On arrival the current panda type comes from wPandas at lives - 1, so lives must
				// be at least 1, and the sprite then snaps to the player's coordinates.
				Box2d.level.currentPanda = Box2d.level.wPandas.get(Box2d.level.lives-1).type;
				position.x = Box2d.level.playerCoord.x;
				position.y = Box2d.level.playerCoord.y;
				settingUp = false;
			}
		}
		if(Level.onWin && Game.showScore){
			
			
			// showP starts true, so the bonus is added to the level total and to the current
			// level's score once per effect.
			if(showP){
				Point_system.createPoints(this, score);
				showP = false;
				Level.score += score;
				SelectScenarios.currentScenario.level.get(Level.currentLevelInt).score += score;
				
			}
		}
	}
	boolean showP;
	int score = 5000;
}

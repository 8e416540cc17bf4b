/*
 * Places a wind flag at x 350, resting on the land tile, whose looping animation is picked from
 * its 25 frames by the level's wind direction and force.
 */
package com.zaldaren.gravity;

import android.graphics.Canvas;
import android.graphics.Paint;

public class WindFluger extends SpecialEffect{

    /**
     * A static value shared across calls. When wind is on but the direction or force matches none
     * of the strings below, type keeps its previous value.
     */
    public static int type = 3;

    public static void createWindFlag(){
        WindFluger effect = new WindFluger();
        effect.position.x = 350;
        // The flag's bottom sits 10 px below the land tile's top, e.g. height 480, tile 64 and
        // flag 100 give 480 - 64 - 100 + 10 = 326.
        effect.position.y = GravityView.mHeight-Level.nLandTile.getHeight()-Textures.windFlag[0].getHeight()+10;
        effect.nFrames = 25;
        effect.frames = Textures.windFlag;
        effect.show = true;
        
        if(!Level.wind)
            type = 3;
        else if(Level.direction.equals("headwind")){
            if(Level.windForce.equals("light"))
                type = 2;
            if(Level.windForce.equals("medium"))
                type = 1;
            if(Level.windForce.equals("strong"))
		   type = 0;
	     }
        	else if(Level.direction.equals("tailwind")){
        		if(Level.windForce.equals("light"))
                	type = 4;
            	if(Level.windForce.equals("medium"))
                	type = 5;
            	if(Level.windForce.equals("strong"))
                	type = 6;
        }
        	
        // Headwind maps to the left slices (strong 0–3, medium 4–7, light 8–11), no wind to frame
        // 12, and tailwind to the right slices (light 13–16, medium 17–20, strong 21–24). Stronger
        // wind uses a shorter frameLength.
        switch(type){
            case 0: effect.setLeftStrongAnimationSequence(); break;
            case 1: effect.setLeftMediumAnimationSequence(); break;
            case 2: effect.setLeftLowAnimationSequence(); break;
            case 3: effect.setZeroAnimationSequence(); break;
            case 4: effect.setRightLowAnimationSequence(); break;
            case 5: effect.setRightMediumAnimationSequence(); break;
            case 6: effect.setRightStrongAnimationSequence(); break;
        }
        Box2d.level.gameObjects.add(effect);
    }
    /**
     * These setters append without clearing, so each relies on a fresh, empty animationSequence.
     */
    public void setLeftStrongAnimationSequence(){
        for (int i = 0; i < 4; i++){
            animationSequence.add(i);
        }
        repeatAnimation = true;
        isAnimationPlaying = true;
        frameLength = 100;
    }
    public void setLeftMediumAnimationSequence(){
        for (int i = 4; i < 8; i++){
            animationSequence.add(i);
        }
        repeatAnimation = true;
        isAnimationPlaying = true;
        frameLength = 200;
    }
    public void setLeftLowAnimationSequence(){
        for (int i = 8; i < 12; i++){
            animationSequence.add(i);
        }
        repeatAnimation = true;
        isAnimationPlaying = true;
        frameLength = 300;
    }

    /**
     * A single still frame, shown when there is no wind.
     */
    public void setZeroAnimationSequence(){
        for (int i = 12; i < 13; i++){
            animationSequence.add(i);
        }
        repeatAnimation = true;
        isAnimationPlaying = true;
        frameLength = 1000;
    }
    public void setRightLowAnimationSequence(){
        for (int i = 13; i < 17; i++){
            animationSequence.add(i);
        }
        repeatAnimation = true;
        isAnimationPlaying = true;
        frameLength = 300;
    }
    public void setRightMediumAnimationSequence(){
        for (int i = 17; i < 21; i++){
            animationSequence.add(i);
        }
        repeatAnimation = true;
        isAnimationPlaying = true;
        frameLength = 200;
    }
    public void setRightStrongAnimationSequence(){
        for (int i = 21; i < 25; i++){
            animationSequence.add(i);
        }
        repeatAnimation = true;
        isAnimationPlaying = true;
        frameLength = 100;
    }
    public void draw(Canvas canvas, Paint p) {
        if(show){
            int nFrame = getCurrentFrame();

            canvas.save();
            canvas.drawBitmap(frames[nFrame],position.x+Camera.currentPosition3.x,position.y-Camera.currentPosition.y,p);
            canvas.restore();
        }
    }
    /**
     * The empty update means the inherited one-pass stepping never runs, so show stays true and
     * the flag keeps being drawn.
     */
    public void update(long dt) {
    }
}

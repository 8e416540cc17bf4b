/*
 * A queued panda icon lined up along the bottom of the background. It occasionally starts a random
 * animation, cries at random intervals while in view, and on a win turns into a one-time score
 * bonus. createWaitingPanda places it by the current lives count, picks frames by panda type,
 * bumps the level's counters and adds it to wPandas.
 */
package com.zaldaren.gravity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.zaldaren.gravity.activities.SelectScenarios;
import com.zaldaren.gravity.pandas.PandaTypes;

import java.util.ArrayList;

public class WaitingPanda extends GameObject{ 	
    int score = 5000;
    public PandaTypes type;	

    int time;
    int timetowait;
    boolean show;

    public void reset(){
        time = 0;
        timetowait = 0;
    }

    public void update(long dt){
        time +=dt;
        // Each update has a 50% chance to start a random animation when none is playing.
        if(Box2d.random.nextInt(2)==1&&!isAnimationPlaying){
            setRandomPlayerAnimation();
        }
        // Once time reaches timetowait, time resets whether or not the panda cries. The cry and a
        // new wait happen only when the panda's x is within 10 px of the camera's left edge;
        // otherwise the old wait repeats.
        if(time>=timetowait){
            if(-Camera.currentPosition3.x<=position.x+10){
                // The next wait is 2000 to 6999 units of dt.
                timetowait = Box2d.random.nextInt(5000)+2000;
                
                if(type.equals(PandaTypes.PANDANORMAL)){
        			SoundSystem.SOUND_ON_PANDA1_CRY.play();
        		}
        		if(type.equals(PandaTypes.PANDATRIPLE)){
        			SoundSystem.SOUND_ON_PANDA2_CRY.play();
        		}
        		if(type.equals(PandaTypes.PANDAEXPLODE)){
        			SoundSystem.SOUND_ON_PANDA3_CRY.play();
        		}
        		if(type.equals(PandaTypes.PANDAACCELERATE)){
        			SoundSystem.SOUND_ON_PANDA4_CRY.play();
        		}
            }
            time = 0;
        }
        // The award fires once: clearing show stops repeats. It adds 5000 to both Level.score and
        // the current level's score in the scenario.
        if(Level.onWin && Game.showScore && show){
            Point_system.createPoints(this, score);
            show = false;
            Level.score+=score;
            SelectScenarios.currentScenario.level.get(Level.currentLevelInt).score+=score;
        }
    }


    @Override
    public void draw(Canvas canvas, Paint p) {
        // Drawing depends only on nFrames, not on show.
        if(nFrames>0){
            canvas.save();
            canvas.drawBitmap(frames[getCurrentFrame()],position.x+Camera.currentPosition3.x,position.y-Camera.currentPosition.y,p);
            canvas.restore();
        }

    }

    /**
     * Loops frames 0–3 and restarts the animation clock.
     */
    public void setFlyAnimationSequence(){
        animationSequence.clear();
        for (int i = 0; i < 4; i++){
            animationSequence.add(i);
        }
        repeatAnimation = true;
        isAnimationPlaying = true;
        animationStartTime = System.currentTimeMillis();
    }
    public static void createWaitingPanda(String pandaType) {
        WaitingPanda obj = new WaitingPanda();
        obj.type = PandaTypes.valueOf(pandaType);
        ArrayList<Point> shape = new ArrayList<Point>();
        obj.radius = 15;
        obj.typeDinamicalObjects = TypeDinamicalObjects.PANDA;
        shape.add(new Point(0,0));
        // x = lives*(15*2.5) + lives*5, e.g. lives 2 gives 75 + 10 = 85. y puts the icon 21 px
        // plus its 30-px height above the background's bottom.
        obj.position.set((int) (Box2d.level.lives*obj.radius*2.5+Box2d.level.lives*5), Level.mBackgroundImage.getHeight() - 21 - (int)obj.radius*2);
        if(obj.type==PandaTypes.PANDANORMAL ){
            obj.frames = Textures.pandaNormal;
            obj.nFrames = 8;
        }
        
        if(obj.type==PandaTypes.PANDAACCELERATE ){
            obj.frames = Textures.pandaSuper;
            obj.nFrames = 8;
        }
        if(obj.type==PandaTypes.PANDATRIPLE ){
            obj.frames = Textures.pandaGhost;
            obj.nFrames = 8;
        }
        if(obj.type==PandaTypes.PANDAEXPLODE ){
            obj.frames = Textures.pandaKamikaze;
            obj.nFrames = 8;
        }
        
       
        // lives is incremented after positioning, so the next panda lands one slot further right.
        Box2d.level.lives++;
        Box2d.level.livesDisapearedPanda++;
        Box2d.level.wPandas.add(obj);
        obj.panda=true;
        obj.show = true;
        obj.time = 0;
        obj.timetowait = Box2d.random.nextInt(5000)+2000;
    }

}

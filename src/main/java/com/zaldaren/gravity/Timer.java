/*
 * Counts down from a start time and draws a per-second bitmap, playing a tick sound whenever the
 * whole-second value changes and hiding once the count drops below zero. It uses its own show
 * field and a static position instead of the inherited ones.
 */
package com.zaldaren.gravity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class Timer extends SpecialEffect {
    int timeToExplode;
    int secLeft;
    boolean show;
    public static Point position = new Point(); 
    public static void createTimer(int time) {
        Timer effect = new Timer();
        effect.show = true;
        effect.timeToExplode = time;
        effect.secLeft = 0;
        Box2d.level.gameObjects.add(effect);
        position.set(0,0);
    }

    public void draw(Canvas canvas, Paint p) {
        if(show){
            canvas.save();
            canvas.drawBitmap(Textures.timer[secLeft], position.x+Camera.currentPosition3.x, position.y-Camera.currentPosition.y, p);
            canvas.restore();
        }
    }
    public void update(long dt) {
        timeToExplode -= dt;

        // Integer division truncates: 3500 minus dt 600 is 2900, giving 2. That differs from the
        // starting secLeft 0, so the sound plays and bitmap 2 is drawn.
        int timeLeft = timeToExplode / 1000;
        if(show){
            if (timeLeft != secLeft){
                SoundSystem.SOUND_ON_TIMER.play();
            }
            secLeft = timeLeft;

            if (timeToExplode<0){
                show = false;
            }
        }
    }


}

/*
 * Defines a bouncy, light rubber obstacle built through four static createObstacle overloads. Each
 * overload sets physics properties, loads images, creates the Box2d shape and registers the object
 * by its body id. Collisions add nothing beyond the superclass's handling. update converts
 * durability into either destruction or an animation frame, and draw places the current frame from
 * the body's position and angle.
 */
package com.zaldaren.gravity.obstacles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import com.zaldaren.gravity.Box2d;
import com.zaldaren.gravity.Camera;
import com.zaldaren.gravity.Level;
import com.zaldaren.gravity.PhysicalGameObject;
import com.zaldaren.gravity.SoundSystem;
import com.zaldaren.gravity.TypeDinamicalObjects;
import com.zaldaren.gravity.activities.MainMenuScreen;
import com.zaldaren.gravity.pandas.PandaMini;

import java.util.ArrayList;

public class ObstacleRubber extends Obstacle{

    /**
     * Durability 1 is replaced by nFrames in every createObstacle overload.
     */
    public ObstacleRubber() {
        super();
        isPlayerPenetratable = true;
        score = 50;
        durability = 1;
        type = ObstacleTypes.RUBBER;


    }

    @Override
    public void OnCollision(PhysicalGameObject go, float force)
    {
        // The shared Obstacle collision handling is the only effect; nothing in this override adds
        // a sound or a durability change.
        super.OnCollision(go, force);
        if(go.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE))
        {

        }
        if(go.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS))
        {

        }
        if(go.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE))
        {

        }
        if(go.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA))
        {
            if (go instanceof PandaMini){

            }
            else {

            }



        }
    }
    @Override
    public void draw(Canvas canvas, Paint paint)
    {
        float angle = Box2d.getAngle(box2dId);
        float x = Box2d.getX(box2dId);
        float y = Box2d.getY(box2dId);
        int currentFrame = getCurrentFrame();

        canvas.save();
        // The angle is converted from radians to degrees, and rotation is skipped when the value
        // truncates to 0, so angles under one degree either way draw unrotated.
        if(((int)(angle*180/3.1415927f)) != 0) {
            // The pivot is the body's centre: physics position times 100 plus the camera offsets.
            // For example, x 1.2 and camera x 30 give 150.
            canvas.rotate(angle * 180 / 3.1415927f, x * 100 + Camera.currentPosition3.x, y * 100 - Camera.currentPosition.y);
        }
        // Subtracting radius moves from the centre to the bitmap's top-left corner.
        canvas.drawBitmap(frames[currentFrame], x * 100 - radius + Camera.currentPosition3.x, y * 100 - radius - Camera.currentPosition.y, paint);

        if (MainMenuScreen.showLog){
            Log.i("-", "Rubber" +" angle="+String.valueOf(angle)+" dx="+String.valueOf(x*100 - radius+ Camera.currentPosition3.x)+" dy="+String.valueOf(y*100 - radius- Camera.currentPosition.y));
        }
        // Restoring drops the rotation so it does not carry into later draws on the canvas.
        canvas.restore();

    }

    @Override
    public void update(long elapsedTime) {
        super.update(elapsedTime);
        // Destruction is decided here: durability at or below zero sets onDestroy, which removes
        // the obstacle in the same call.
        if(durability <= 0)
        {
            onDestroy = true;
        }
        if (onDestroy)
        {
            SoundSystem.SOUND_ON_BRICK_DESTROY.play();
            super.destroyObstacle();
        }
        else
        {
            // While playing, the frame index is nFrames - durability: with 4 frames, durability 4
            // shows frame 0 and durability 1 shows frame 3.
            if(Level.onPlay)
                defaultFrame = (nFrames - durability);
        }
    }
    /**
     * Default rectangle: restitution 1 gives a full bounce, and density 0.5 makes it the lightest
     * variant, since the others use 1.5.
     */
    public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        ObstacleRubber rubber = new ObstacleRubber();
        ArrayList<Point> points = new ArrayList<>();
        rubber.restitution = 1f;
        rubber.friction = 0.9f;
        rubber.isCrushable = true;
        rubber.density = 0.5f;
        points.add(new Point(x1, y1));
        points.add(new Point(x2, y2));
        points.add(new Point(x3, y3));
        points.add(new Point(x4, y4));
        rubber.loadImage("rubber_rect1",points);
        rubber.setShape(points, false, false);
        Box2d.level.physicalGameObjects.add(rubber.box2dId, rubber);
        // Mass is read back from Box2d after registration rather than computed here.
        rubber.mass = Box2d.getMass(rubber.box2dId);
        // Damage and durability both start at the frame count, so each lost point of durability
        // advances one frame.
        rubber.damage = rubber.durability = rubber.nFrames;

    }

    public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, String imageName, float angle) {
        ObstacleRubber rubber = new ObstacleRubber();
        ArrayList<Point> points = new ArrayList<>();
        rubber.restitution = 1f;
        rubber.friction = 0.9f;
        rubber.isCrushable = true;
        rubber.density = 1.5f;
        rubber.angle = angle;
        points.add(new Point(x1, y1));
        points.add(new Point(x2, y2));
        points.add(new Point(x3, y3));
        points.add(new Point(x4, y4));
        rubber.loadImage(imageName,points);
        rubber.setShape(points, false, false);
        Box2d.level.physicalGameObjects.add(rubber.box2dId, rubber);
        rubber.mass = Box2d.getMass(rubber.box2dId);
        rubber.damage = rubber.durability = rubber.nFrames;
    }
    /**
     * Circle variant: one centre point plus radius, flagged with isCircle.
     */
    public static void createObstacle(int x, int y, int radius) {
        ObstacleRubber rubber = new ObstacleRubber();
        ArrayList<Point> points = new ArrayList<>();
        rubber.restitution = 1f;
        rubber.friction = 0.9f;
        rubber.isCircle = true;
        rubber.isCrushable = true;
        rubber.density = 1.5f;
        rubber.radius = radius;
        points.add(new Point(x, y));

        rubber.loadImage("rubber_circle1",points);
        rubber.setShape(points, false, false);
        Box2d.level.physicalGameObjects.add(rubber.box2dId, rubber);
        rubber.mass = Box2d.getMass(rubber.box2dId);
        rubber.damage = rubber.durability = rubber.nFrames;
    }
    public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, String imageName, float angle) {
        ObstacleRubber rubber = new ObstacleRubber();
        ArrayList<Point> points = new ArrayList<>();
        // The triangle variant bounces slightly less, with restitution 0.9 instead of 1.
        rubber.restitution = 0.9f;
        rubber.friction = 0.9f;
        rubber.isCrushable = true;
        rubber.density = 1.5f;
        rubber.angle = angle;
        points.add(new Point(x1, y1));
        points.add(new Point(x2, y2));
        points.add(new Point(x3, y3));
        rubber.loadImage(imageName,points);
        rubber.setShape(points, false, false);
        Box2d.level.physicalGameObjects.add(rubber.box2dId, rubber);
        rubber.mass = Box2d.getMass(rubber.box2dId);
        rubber.damage = rubber.durability = rubber.nFrames;
    }


}

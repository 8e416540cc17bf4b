/*
 * Defines a dense, barely bouncing metal obstacle built through four static createObstacle
 * overloads. Each overload sets physics properties, loads images, creates the Box2d shape and
 * registers the object by its body id. OnCollision plays a metal hit sound when the force passes a
 * threshold that depends on what was hit. update turns durability into either destruction or an
 * animation frame, and draw places the current frame from the body's position and angle.
 * Durability starts at the frame count, so the frame shown follows the durability left.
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

public class ObstacleMetal extends Obstacle{

    /**
     * Last force passed to OnCollision, stored whatever the other object's type.
     */
    public float collisionForce = 0f;
    public ObstacleMetal() {
        super();
        isPlayerPenetratable = true;
        score = 100;
        durability = 1;
        type = ObstacleTypes.METAL;
    }

    @Override
    public void OnCollision(PhysicalGameObject go, float force) {
        // The superclass applies the shared collision effects first; this override adds only
        // sounds and does not change durability itself.
        super.OnCollision(go, force);
        this.collisionForce = force;
        // The sound threshold depends on what was hit: landscape above 2, ninjas above 10, other
        // obstacles above 15. A force of 12 therefore sounds against landscape or ninjas but not
        // against an obstacle.
        if (go.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)) {
            if (this.collisionForce > 2.0f) {
                SoundSystem.SOUND_ON_METAL_HIT.play();
            }
        }
        if (go.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)) {
            if (this.collisionForce > 10.0f) {
                SoundSystem.SOUND_ON_METAL_HIT.play();
            }
        }
            if (go.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)) {
                if (this.collisionForce > 15.0f) {
                    SoundSystem.SOUND_ON_METAL_HIT.play();
                }
            }
            if (go.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)) {
                // Any contact with a non-mini panda plays the sound regardless of force, while
                // PandaMini contacts stay silent.
                if (!(go instanceof PandaMini)) {
                    SoundSystem.SOUND_ON_METAL_HIT.play();
                }
            }

        }
    @Override
    public void draw(Canvas canvas, Paint paint) {
        float angle = Box2d.getAngle(box2dId);
        float x = Box2d.getX(box2dId);
        float y = Box2d.getY(box2dId);
        int currentFrame = getCurrentFrame();

            canvas.save();
            // The angle is converted from radians to degrees, and rotation is skipped when it
            // truncates to 0 whole degrees; for example, 0.01 rad is about 0.57 degrees and draws
            // unrotated. The pivot is the body's centre on screen.
            if (((int) (angle * 180 / 3.1415927f)) != 0) {
                canvas.rotate(angle * 180 / 3.1415927f, x * 100 + Camera.currentPosition3.x, y * 100 - Camera.currentPosition.y);
            }
            // The bitmap's top-left corner sits radius pixels left of and above the centre. For
            // example, x 2.5, radius 40 and camera x 10 give a left edge of 250 - 40 + 10 = 220.
            canvas.drawBitmap(frames[currentFrame], x * 100 - radius + Camera.currentPosition3.x, y * 100 - radius - Camera.currentPosition.y, paint);
            if (MainMenuScreen.showLog) {
                Log.i("-", "Metal" + " angle=" + String.valueOf(angle) + " dx=" + String.valueOf(x * 100 - radius + Camera.currentPosition3.x) + " dy=" + String.valueOf(y * 100 - radius - Camera.currentPosition.y));
            }
            canvas.restore();

    }

    @Override
    public void update(long elapsedTime) {
        super.update(elapsedTime);
        if (durability <= 0) {
            onDestroy = true;
        }
        if (onDestroy) {
            SoundSystem.SOUND_ON_BRICK_DESTROY.play();
            super.destroyObstacle();
        } else {
            // While playing, the frame index rises as durability falls: with 3 frames, durability
            // 3 shows frame 0 and durability 1 shows frame 2.
            if (Level.onPlay)
                defaultFrame = (nFrames - durability);
        }
    }
    /**
     * Builds a four-point polygon with the metal_rect1 image; density here is 5.0, while the other
     * three overloads use 3.0.
     */
    public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        ObstacleMetal metal = new ObstacleMetal();
        ArrayList<Point> points = new ArrayList<>();
        metal.restitution = 0.01f;
        metal.friction = 0.9f;
        metal.isCrushable = true;
        metal.density = 5.0f;
        points.add(new Point(x1, y1));
        points.add(new Point(x2, y2));
        points.add(new Point(x3, y3));
        points.add(new Point(x4, y4));
        // The steps run in a fixed order: image, shape, registration under box2dId, then mass read
        // back from Box2d. Damage and durability are set last from nFrames, replacing the
        // constructor's 1.
        metal.loadImage("metal_rect1",points);
        metal.setShape(points,false, false);
        Box2d.level.physicalGameObjects.add(metal.box2dId, metal);
        metal.mass = Box2d.getMass(metal.box2dId);
        metal.damage = metal.durability = metal.nFrames;

    }
    public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, String imageName, float angle) {
        ObstacleMetal metal = new ObstacleMetal();
        ArrayList<Point> points = new ArrayList<>();
        metal.restitution = 0.01f;
        metal.friction = 0.9f;
        metal.isCrushable = true;
        metal.density = 3.0f;
        metal.angle = angle;
        points.add(new Point(x1, y1));
        points.add(new Point(x2, y2));
        points.add(new Point(x3, y3));
        points.add(new Point(x4, y4));
        metal.loadImage(imageName,points);
        metal.setShape(points, false, false);
        Box2d.level.physicalGameObjects.add(metal.box2dId, metal);
        metal.mass = Box2d.getMass(metal.box2dId);
        metal.damage = metal.durability = metal.nFrames;
    }
    /**
     * Circle variant: the single point is the centre, radius gives the size, and isCircle marks
     * the body as round.
     */
    public static void createObstacle(int x, int y, int radius) {
        ObstacleMetal metal = new ObstacleMetal();
        ArrayList<Point> points = new ArrayList<>();
        metal.restitution = 0.01f;
        metal.friction = 0.9f;
        metal.isCircle = true;
        metal.isCrushable = true;
        metal.density = 3.0f;
        metal.radius = radius;
        points.add(new Point(x, y));

        metal.loadImage("metal_circle1",points);
        metal.setShape(points, false, false);
        Box2d.level.physicalGameObjects.add(metal.box2dId, metal);
        metal.mass = Box2d.getMass(metal.box2dId);
        metal.damage = metal.durability = metal.nFrames;
    }
    public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, String imageName, float angle) {
        ObstacleMetal metal = new ObstacleMetal();
        ArrayList<Point> points = new ArrayList<>();
        metal.restitution = 0.01f;
        metal.friction = 0.9f;
        metal.isCrushable = true;
        metal.density = 3.0f;
        metal.angle = angle;
        points.add(new Point(x1, y1));
        points.add(new Point(x2, y2));
        points.add(new Point(x3, y3));
        metal.loadImage(imageName,points);
        metal.setShape(points, false, false);
        Box2d.level.physicalGameObjects.add(metal.box2dId, metal);
        metal.mass = Box2d.getMass(metal.box2dId);
        metal.damage = metal.durability = metal.nFrames;
    }

}

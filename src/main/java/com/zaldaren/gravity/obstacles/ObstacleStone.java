/*
 * Defines a heavy stone obstacle that breaks under hard impacts. When destroyed, it adds to the
 * current level's obstacle count and score. OnCollision lowers durability by one for each impact
 * above a threshold that depends on what was hit. update then turns durability at or below zero
 * into a crush-and-destroy step, or otherwise picks the animation frame, and draw places that
 * frame from the body's position and angle. Four static createObstacle overloads set physics
 * properties, load images, create the Box2d shape, register the object and start durability at the
 * frame count.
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
import com.zaldaren.gravity.activities.SelectScenarios;
import com.zaldaren.gravity.pandas.PandaMini;

import java.util.ArrayList;

public class ObstacleStone extends Obstacle {

    /**
     * Force of the latest collision with a counted object type; PandaMini contacts leave it
     * unchanged.
     */
    public float collisionForce = 0f;

    /**
     * A score of 200 is added to the level total when the stone is destroyed. The durability of 1
     * is replaced by nFrames on creation.
     */
    public ObstacleStone() {
        super();
        isPlayerPenetratable = true;
        score = 200;
        durability = 1;
        type = ObstacleTypes.STONE;
    }


    @Override
    public void OnCollision(PhysicalGameObject go, float force) {
        super.OnCollision(go, force);
        // Each qualifying hit costs exactly one durability point however far the force exceeds the
        // threshold, so a stone with 3 frames needs three such hits.
        if (go.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)) {
            collisionForce = force;
            if (collisionForce > 30f) {
                if (MainMenuScreen.showLogKillObj)
                    Log.i("", "--------------kill----------------" + "s");
                durability = durability - 1;
                SoundSystem.SOUND_ON_STONE_HIT.play();
            }
        }
        if (go.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)) {
            collisionForce = force;
            // Ninjas break stone more easily: their threshold is 20 instead of the 30 used for
            // landscape, obstacles and regular pandas.
            if (collisionForce > 20f) {
                if (MainMenuScreen.showLogKillObj)
                    Log.i("", "--------------kill----------------" + "s");
                durability = durability - 1;
                SoundSystem.SOUND_ON_STONE_HIT.play();
            }
        }
        if (go.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)) {
            collisionForce = force;
            if (collisionForce > 30f) {
                if (MainMenuScreen.showLogKillObj)
                    Log.i("", "--------------kill----------------" + "s");
                durability = durability - 1;
                SoundSystem.SOUND_ON_STONE_HIT.play();
            }
        }
        if (go.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)) {
            // Mini pandas never damage stone, at any force.
            if (go instanceof PandaMini) {

            } else {
                collisionForce = force;
                if (collisionForce > 30f) {
                    if (MainMenuScreen.showLogKillObj)
                        Log.i("", "--------------kill----------------" + "s");
                    durability = durability - 1;
                    SoundSystem.SOUND_ON_STONE_HIT.play();
                }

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
        // Converts radians to degrees and rotates around the body's on-screen centre unless the
        // angle truncates to 0 degrees.
        if (((int) (angle * 180 / 3.1415927f)) != 0) {
            canvas.rotate(angle * 180 / 3.1415927f, x * 100 + Camera.currentPosition3.x, y * 100 - Camera.currentPosition.y);
        }
        // x and y are physics units scaled by 100, and subtracting radius gives the top-left
        // corner. For example, y 3.0, radius 50 and camera y 100 give a top edge of 300 - 50 - 100
        // = 150.
        canvas.drawBitmap(frames[currentFrame], x * 100 - radius + Camera.currentPosition3.x, y * 100 - radius - Camera.currentPosition.y, paint);
        if (MainMenuScreen.showLog) {
            Log.i("-", "Stone" + " angle=" + String.valueOf(angle) + " dx=" + String.valueOf(x * 100 - radius + Camera.currentPosition3.x) + " dy=" + String.valueOf(y * 100 - radius - Camera.currentPosition.y));
        }
        canvas.restore();

    }


    @Override
    public void update(long elapsedTime) {
        super.update(elapsedTime);
        // The durability lowered by OnCollision is checked here and turned into destruction in the
        // same update.
        if (durability <= 0) {
            onDestroy = true;
        }

        if (onDestroy) {
            SoundSystem.SOUND_ON_STONE_DESTROY.play();
            // Crushing runs before destroyObstacle, and only then are the level's counters
            // updated.
            super.crushObstacle(this);
            super.destroyObstacle();
            // The level record is looked up by Level.currentLevelInt in the current scenario. Each
            // broken stone adds 1 to its obstacle count and this stone's score of 200 to its
            // score.
            SelectScenarios.currentScenario.level.get(Level.currentLevelInt).obstacles++;
            SelectScenarios.currentScenario.level.get(Level.currentLevelInt).score += score;

        } else {
            // The frame index is nFrames - durability, so each hit shows the next damage frame;
            // for example, 3 frames and durability 2 give frame 1.
            if (Level.onPlay)
                defaultFrame = (nFrames - durability);
            if (Level.onLost) {

            }
        }
    }

    /**
     * Default rectangle with the stone1 image. Every stone variant uses density 5.0 and
     * restitution 0.01, giving a heavy, almost non-bouncing body.
     */
    public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        ObstacleStone stone = new ObstacleStone();
        ArrayList<Point> points = new ArrayList<>();
        stone.restitution = 0.01f;
        stone.friction = 0.9f;
        stone.isCrushable = true;
        stone.density = 5.0f;
        points.add(new Point(x1, y1));
        points.add(new Point(x2, y2));
        points.add(new Point(x3, y3));
        points.add(new Point(x4, y4));

        stone.loadImage("stone1", points);
        stone.setShape(points, false, false);
        Box2d.level.physicalGameObjects.add(stone.box2dId, stone);
        // Mass is read from Box2d only after setShape and registration.
        stone.mass = Box2d.getMass(stone.box2dId);
        // Starting durability at the frame count ties the number of breaking hits to the image's
        // frames.
        stone.damage = stone.durability = stone.nFrames;
    }

    public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, String imageName, float angle) {
        ObstacleStone stone = new ObstacleStone();
        ArrayList<Point> points = new ArrayList<>();
        stone.restitution = 0.01f;
        stone.friction = 0.9f;
        stone.isCrushable = true;
        stone.density = 5.0f;
        stone.angle = angle;
        points.add(new Point(x1, y1));
        points.add(new Point(x2, y2));
        points.add(new Point(x3, y3));
        points.add(new Point(x4, y4));

        stone.loadImage(imageName, points);
        stone.setShape(points, false, false);
        Box2d.level.physicalGameObjects.add(stone.box2dId, stone);
        stone.mass = Box2d.getMass(stone.box2dId);
        stone.damage = stone.durability = stone.nFrames;
    }

    /**
     * Circle variant: one centre point with radius, using the stone_circle1 image.
     */
    public static void createObstacle(int x, int y, int radius) {
        ObstacleStone stone = new ObstacleStone();
        ArrayList<Point> points = new ArrayList<>();
        stone.restitution = 0.01f;
        stone.friction = 0.9f;
        stone.isCircle = true;
        stone.isCrushable = true;
        stone.density = 5.0f;
        stone.radius = radius;
        points.add(new Point(x, y));

        stone.loadImage("stone_circle1", points);
        stone.setShape(points, false, false);
        Box2d.level.physicalGameObjects.add(stone.box2dId, stone);
        stone.mass = Box2d.getMass(stone.box2dId);
        stone.damage = stone.durability = stone.nFrames;
    }

    public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, String imageName, float angle) {
        ObstacleStone stone = new ObstacleStone();
        ArrayList<Point> points = new ArrayList<>();
        stone.restitution = 0.01f;
        stone.friction = 0.9f;
        stone.isCrushable = true;
        stone.density = 5.0f;
        stone.angle = angle;
        points.add(new Point(x1, y1));
        points.add(new Point(x2, y2));
        points.add(new Point(x3, y3));

        stone.loadImage(imageName, points);
        stone.setShape(points, false, false);
        Box2d.level.physicalGameObjects.add(stone.box2dId, stone);
        stone.mass = Box2d.getMass(stone.box2dId);
        stone.damage = stone.durability = stone.nFrames;
    }
}

package com.zaldaren.gravity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.zaldaren.gravity.pandas.Panda;

/**
 * The cannon and the figure that fires it. A drag that starts on the cannon aims it and the
 * release fires the current panda, harder the further the drag went.
 */
public class Launcher extends GameObject {
	public static Launcher launcher;
	/**
	 * The cannon's mouth in level pixels: where launched pandas start.
	 */
	public static Point shot_position = new Point();

	private static final int TOUCH_RADIUS = 60;
	private static final float MAX_PULL = 100;
	private static final float MIN_PULL = 10;
	/**
	 * Force per unit mass for each pixel of pull: a full pull gives about 12 m/s.
	 */
	private static final float FORCE_PER_PIXEL = 3.6f;
	private static final int FIRE_FRAME_LENGTH = 50;

	String imageName;
	boolean isCharging = false;
	float pullX, pullY;
	int stepSounds;
	long fireTime;

	/**
	 * y is shifted by the background's height minus 320, like every other object of a level.
	 */
	public static void createNewLauncher(String image, int x, int y) {
		launcher = new Launcher();
		launcher.imageName = image;
		shot_position = new Point(x, y + Level.mBackgroundImage.getHeight() - 320);
		launcher.position.set(shot_position.x, shot_position.y);
		Box2d.level.playerCoord.set(shot_position.x, shot_position.y);
	}

	/**
	 * A panda is ready once it has reached the cannon and the camera has come back to it.
	 */
	boolean isReady() {
		return Box2d.level.currentPanda != null && Box2d.level.lives > 0 && !pandaSetup.settingUp
				&& !Level.onLevelStart && !Level.onTutorial;
	}

	/**
	 * Takes a touch in screen pixels; true when the launcher used it.
	 */
	public boolean onTouch(InputObject input) {
		if (input.action == InputObject.ACTION_TOUCH_DOWN) {
			float dx = input.x - (shot_position.x + Camera.currentPosition3.x);
			float dy = input.y - (shot_position.y - Camera.currentPosition.y);
			if (isReady() && dx * dx + dy * dy < TOUCH_RADIUS * TOUCH_RADIUS) {
				isCharging = true;
				Level.onLaunch = true;
				pullX = 0;
				pullY = 0;
				stepSounds = 0;
				SoundSystem.SOUND_ON_LAUNCH_ON.play();
				return true;
			}
			return false;
		}
		if (!isCharging)
			return false;
		pull(input);
		if (input.action == InputObject.ACTION_TOUCH_UP) {
			isCharging = false;
			Level.onLaunch = false;
			if (getPull() >= MIN_PULL) {
				fireTime = System.currentTimeMillis();
				SoundSystem.SOUND_ON_LAUNCH_CANNON.play();
				// The panda set up on the cannon leaves it, and the next one is set up.
				Box2d.level.gameObjects.set(Box2d.level.gameObjects.indexOf(Level.shot_panda), null);
				Panda.launchPanda(pullX * FORCE_PER_PIXEL, pullY * FORCE_PER_PIXEL);
			}
		}
		return true;
	}

	/**
	 * The pull points from the finger back to the cannon, at most MAX_PULL long; each quarter of
	 * a full pull plays the next step sound.
	 */
	private void pull(InputObject input) {
		pullX = (shot_position.x + Camera.currentPosition3.x) - input.x;
		pullY = (shot_position.y - Camera.currentPosition.y) - input.y;
		float length = getPull();
		if (length > MAX_PULL) {
			pullX *= MAX_PULL / length;
			pullY *= MAX_PULL / length;
		}
		while (stepSounds < 4 && getPull() >= MAX_PULL * (stepSounds + 1) / 4 - 1) {
			stepSounds++;
			switch (stepSounds) {
			case 1: SoundSystem.SOUND_ON_LAUNCHING1.play(); break;
			case 2: SoundSystem.SOUND_ON_LAUNCHING2.play(); break;
			case 3: SoundSystem.SOUND_ON_LAUNCHING3.play(); break;
			default: SoundSystem.SOUND_ON_LAUNCHING4.play(); break;
			}
		}
	}

	public float getPull() {
		return (float) Math.sqrt(pullX * pullX + pullY * pullY);
	}

	public float getAngle() {
		return (float) Math.toDegrees(Math.atan2(pullY, pullX));
	}

	/**
	 * The stand, the cannon turned to the aim (playing its firing frames after a shot) and the
	 * figure, whose charge frame follows the pull.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		float x = shot_position.x + Camera.currentPosition3.x;
		float y = shot_position.y - Camera.currentPosition.y;
		Bitmap stand = Textures.launcher_cannon[9];
		canvas.drawBitmap(stand, x - stand.getWidth() / 2, y, paint);
		int fireFrame = (int) ((System.currentTimeMillis() - fireTime) / FIRE_FRAME_LENGTH) + 1;
		Bitmap cannon = Textures.launcher_cannon[fireFrame < 8 ? fireFrame : 0];
		canvas.save();
		canvas.rotate(isCharging ? getAngle() : 0, x, y);
		canvas.drawBitmap(cannon, x - cannon.getWidth() / 2, y - cannon.getHeight() / 2, paint);
		canvas.restore();
		canvas.drawBitmap(Textures.launcher_cannon[8], x - stand.getWidth() / 2, y, paint);
		Bitmap papa = Textures.launcher_papa_punk[isCharging ? (int) (getPull() / MAX_PULL * 17) : 18];
		canvas.drawBitmap(papa, x - cannon.getWidth() / 2 - papa.getWidth(), y - papa.getHeight() / 2, paint);
	}
}

/*
 * Places a one-shot star animation over a physical object and adds it to the level's gameObjects,
 * which the game loop updates and draws.
 */
package com.zaldaren.gravity;

/**
 * Stars circling above a stunned object, played once like the other special effects.
 */
public class EffectStars extends SpecialEffect {

	public static void createStars(PhysicalGameObject obj) {
		EffectStars effect = new EffectStars();
		// Metres times 100 give level pixels; the frame is centred on the body's x and its bottom
		// edge sits radius pixels above the body's centre.
		effect.position.x = (int) (Box2d.getCenterX(obj.box2dId) * 100.0f - Textures.stars[0].getWidth() / 2);
		effect.position.y = (int) (Box2d.getCenterY(obj.box2dId) * 100.0f - obj.radius - Textures.stars[0].getHeight());
		effect.nFrames = Textures.stars.length;
		effect.frames = Textures.stars;
		effect.isAnimationPlaying = true;
		effect.setDefaultAnimationSequence();
		effect.repeatAnimation = false;
		effect.frameLength = 100;
		Box2d.level.gameObjects.add(effect);
	}
}

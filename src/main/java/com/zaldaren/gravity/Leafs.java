package com.zaldaren.gravity;

/**
 * Falling leaves: the snow effect with leaf pictures.
 */
public class Leafs extends Snow {

	@Override
	public void init() {
		super.init();
		for (int i = 0; i < mSnow.size(); i++) {
			mSnow.get(i).frames = Textures.leaf;
		}
	}
}

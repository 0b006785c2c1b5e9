package com.telsania.ninjaken;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * One image of a ParallaxBackground. parallaxRatio scales the background's scroll for this layer
 * (zero keeps it still); padding is the gap between repeats.
 */
public class ParallaxLayer {
	TextureRegion region;
	Vector2 parallaxRatio;
	Vector2 padding;

	public ParallaxLayer(TextureRegion region, Vector2 parallaxRatio, Vector2 padding) {
		this.region = region;
		this.parallaxRatio = parallaxRatio;
		this.padding = padding;
	}
}

package com.telsania.ninjaken;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * Scrolling backdrop of layers, drawn into the caller's batch, already begun, with whatever
 * projection the batch holds. Each layer repeats to cover width x height.
 */
public class ParallaxBackground {
	private ParallaxLayer[] layers;
	private float width, height;
	private Vector2 speed;
	private Vector2 offset = new Vector2();
	private SpriteBatch batch;

	public ParallaxBackground(ParallaxLayer[] layers, float width, float height, Vector2 speed, SpriteBatch batch) {
		this.layers = layers;
		this.width = width;
		this.height = height;
		this.speed = speed;
		this.batch = batch;
	}

	public void render(float delta) {
		offset.add(speed.x * delta, speed.y * delta);
		for (ParallaxLayer layer : layers) {
			float stepX = layer.region.getRegionWidth() + layer.padding.x;
			float stepY = layer.region.getRegionHeight() + layer.padding.y;
			// The layer is moved left and down by its share of the offset, one repeat at most.
			float startX = -(offset.x * layer.parallaxRatio.x % stepX);
			float startY = -(offset.y * layer.parallaxRatio.y % stepY);
			for (float x = startX; x < width; x += stepX) {
				for (float y = startY; y < height; y += stepY) {
					batch.draw(layer.region, x, y);
				}
			}
		}
	}
}

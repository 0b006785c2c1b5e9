package com.telsania.ninjaken;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.telsania.utils.AssetsHelper;

/**
 * A star thrown by the ninja in shuriken mode. It flies right at the height of the obstacles on
 * the ground, so its position point passes through them.
 */
public class Shuriken {
	private static final float SPEED = 400;

	private float posX, posY;
	private TextureRegion region;
	private Rectangle bounds;

	public Shuriken() {
		region = AssetsHelper.allTexture.findRegion("shuriken");
		posX = AssetsHelper.convertWidth(90);
		posY = AssetsHelper.convertHeight(70);
		bounds = new Rectangle(posX, posY, region.getRegionWidth(), region.getRegionHeight());
	}

	public void move() {
		posX += AssetsHelper.convertWidth(SPEED) * Gdx.graphics.getDeltaTime();
		bounds.x = posX;
	}

	public void render(SpriteBatch batch) {
		batch.draw(region, posX, posY);
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void dispose() {
		// The region belongs to the shared atlas.
	}
}

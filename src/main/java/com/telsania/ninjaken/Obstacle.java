package com.telsania.ninjaken;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.telsania.utils.AssetsHelper;
import com.telsania.utils.ResourceManager;

/**
 * A thing that comes from the right edge towards the ninja. Types 13 (cutter) and 14 (ghonta)
 * cannot be struck, only jumped or crouched under, so they are not hitAble.
 */
public class Obstacle {
	private static final int FRAMES = 4;
	// Design units a second: an obstacle stays about 0.3 s in GameScene's strike window.
	private static final float SPEED = 160;

	public int type;
	public boolean inactive = false;
	public boolean hitAble;
	private float posX, posY, stateTime;
	private Animation animation;
	private Rectangle bounds;

	public Obstacle(int type, String regionPrefix) {
		this.type = type;
		hitAble = type != 13 && type != 14;
		animation = new Animation(0.1f, ResourceManager.loadFrames(AssetsHelper.allTexture, regionPrefix, 5, FRAMES));
		TextureRegion frame = animation.getKeyFrame(0, true);
		posX = AssetsHelper.assumedWidth;
		// The ghonta swings above a crouching ninja; the rest come along the ground.
		posY = AssetsHelper.convertHeight(type == 14 ? 110 : 50);
		bounds = new Rectangle(posX, posY, frame.getRegionWidth(), frame.getRegionHeight());
	}

	public void move() {
		posX -= AssetsHelper.convertWidth(SPEED) * Gdx.graphics.getDeltaTime();
		bounds.x = posX;
	}

	public void render(SpriteBatch batch) {
		stateTime += Gdx.graphics.getDeltaTime();
		batch.draw(animation.getKeyFrame(stateTime, true), posX, posY);
	}

	public float getPosX() {
		return posX;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void dispose() {
		// The frames belong to the shared atlas, which outlives the obstacle.
	}
}

package com.telsania.ninjaken;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.telsania.utils.AssetsHelper;

/**
 * Text that rises above the ninja after a score or a miss. It is drawn until it reaches the top
 * line, where setPosY can also park it.
 */
public class ScoreFlier {
	private static final float RISE = 100;

	public String content;
	private float posY;

	public ScoreFlier(String content) {
		this.content = content;
		resetY();
	}

	public void render(SpriteBatch batch) {
		if (posY >= AssetsHelper.convertHeight(300)) return;
		posY += AssetsHelper.convertHeight(RISE) * Gdx.graphics.getDeltaTime();
		AssetsHelper.font.draw(batch, content, AssetsHelper.convertWidth(110), posY);
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public void resetY() {
		posY = AssetsHelper.convertHeight(140);
	}
}

/*
 * Draws an on-screen control pad: a level-specific base image with red, blue, up and down buttons
 * on its left, right, top and bottom edges. A button is drawn only when its enabled flag is set,
 * and at half alpha unless its touched flag is also set. The public bounds rectangles are 2.2
 * times each button image and centred on its spot; they are built once in the constructor for hit
 * tests done elsewhere. The enabled and touched flags are read and written through the accessors,
 * and enableShurikenMode switches up and down together.
 */
package com.telsania.ninjaken;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.telsania.utils.AssetsHelper;

public class MultiTouchNinjakenController {
	/**
	 * Base tint; render scales only its alpha and restores it at the end.
	 */
	public final Color color = new Color(1, 1, 1, 1);
	float posX, posY;
	private TextureAtlas.AtlasRegion baseTexture, blueTexture, redTexture;
	private TextureAtlas.AtlasRegion upTexture, downTexture;
	Boolean blueEnabled, redEnabled, downEnabled, upEnabled;
	Boolean blueTouched, redTouched, downTouched, upTouched;
	/**
	 * Set to -1 here and not otherwise read or changed in this class.
	 */
	public int downIndex, upIndex, blueIndex, redIndex;
	private float lighterAlpha;
	private int currentLevel;
	public Rectangle redBounds, blueBounds, upBounds, downBounds;

	public MultiTouchNinjakenController(float startX, float startY, int level) {
		posX = startX;
		posY = startY;
		// The base image is chosen by appending the level number to the region name, so each level
		// needs its own atlas region.
		baseTexture = AssetsHelper.allTexture.findRegion("buttonbg"
				+ Integer.toString(level));
		blueTexture = AssetsHelper.allTexture.findRegion("bluebutton");
		redTexture = AssetsHelper.allTexture.findRegion("redbutton");
		upTexture = AssetsHelper.allTexture.findRegion("uparrow");
		downTexture = AssetsHelper.allTexture.findRegion("downbutton");
		// Every button starts hidden and unpressed; callers must enable them, for example through
		// enableShurikenMode.
		blueEnabled = redEnabled = downEnabled = upEnabled = false;
		blueTouched = redTouched = downTouched = upTouched = false;
		downIndex = upIndex = blueIndex = redIndex = -1;
		lighterAlpha = .5f;
		currentLevel = level;
		float sizeMultiplier = 2.2f;
		// Each hit area is the button image scaled by sizeMultiplier and centred where that button
		// meets the base edge; e.g. a 40x40 red region on a 200x100 base at (100, 50) gives an
		// 88x88 box from (56, 56). They are computed once, so setPosX and setPosY do not move
		// them.
		redBounds = new Rectangle(posX - (redTexture.getRegionWidth() * sizeMultiplier / 2),
				posY + baseTexture.getRegionHeight() / 2 - redTexture.getRegionHeight() * sizeMultiplier / 2,
				redTexture.getRegionWidth() * sizeMultiplier, redTexture.getRegionHeight() * sizeMultiplier);
		blueBounds = new Rectangle(posX + baseTexture.getRegionWidth() - (blueTexture.getRegionWidth() * sizeMultiplier / 2),
				posY + baseTexture.getRegionHeight() / 2 - blueTexture.getRegionHeight() * sizeMultiplier / 2,
				blueTexture.getRegionWidth() * sizeMultiplier, blueTexture.getRegionHeight() * sizeMultiplier);
		upBounds = new Rectangle(posX + baseTexture.getRegionWidth() / 2 - (upTexture.getRegionWidth() * sizeMultiplier / 2),
				posY + baseTexture.getRegionHeight() - upTexture.getRegionHeight() * sizeMultiplier / 2,
				upTexture.getRegionWidth() * sizeMultiplier, upTexture.getRegionHeight() * sizeMultiplier);
		downBounds = new Rectangle(posX + baseTexture.getRegionWidth() / 2 - (downTexture.getRegionWidth() * sizeMultiplier / 2),
				posY - downTexture.getRegionHeight() * sizeMultiplier / 2,
				downTexture.getRegionWidth() * sizeMultiplier, downTexture.getRegionHeight() * sizeMultiplier);


	}

	public void render(SpriteBatch batch) {

		// The base is drawn with whatever colour the batch already has, before any dimming.
		batch.draw(baseTexture, posX, posY);
		// The dimmed alpha is set again before each button so a touched button's full alpha does
		// not carry into the next one.
		batch.setColor(color.r, color.g, color.b, color.a * lighterAlpha);

		if (redEnabled) {
			if (redTouched) {
				batch.setColor(color.r, color.g, color.b, color.a);
			}
			// Draw positions centre the region on the base edge, using integer halving of region
			// sizes plus a small converted offset, so they sit near but not exactly on the centre
			// of redBounds.
			batch.draw(
					redTexture,
					posX - redTexture.getRegionWidth() / 2 - AssetsHelper.convertWidth(2),
					posY + baseTexture.getRegionHeight() / 2
							- redTexture.getRegionHeight() / 2 + AssetsHelper.convertHeight(2));
		}
		batch.setColor(color.r, color.g, color.b, color.a * lighterAlpha);
		if (blueEnabled) {
			if (blueTouched) {
				batch.setColor(color.r, color.g, color.b, color.a);
			}
			batch.draw(
					blueTexture,
					posX - blueTexture.getRegionWidth() / 2
							+ baseTexture.getRegionWidth() + AssetsHelper.convertWidth(2),
					posY + baseTexture.getRegionHeight() / 2
							- blueTexture.getRegionHeight() / 2 +
							AssetsHelper.convertHeight(2));
		}
		batch.setColor(color.r, color.g, color.b, color.a * lighterAlpha);
		if (upEnabled) {
			if (upTouched) {
				batch.setColor(color.r, color.g, color.b, color.a);
			}
			batch.draw(
					upTexture,
					posX - upTexture.getRegionWidth() / 2 +
							baseTexture.getRegionWidth() / 2,
					posY + baseTexture.getRegionHeight()
							- upTexture.getRegionHeight() / 2 + AssetsHelper.convertHeight(1));
		}
		batch.setColor(color.r, color.g, color.b, color.a * lighterAlpha);
		if (downEnabled) {
			if (downTouched) {
				batch.setColor(color.r, color.g, color.b, color.a);
			}
			batch.draw(downTexture,
					posX - downTexture.getRegionWidth() / 2 +
							baseTexture.getRegionWidth() / 2,
					posY - downTexture.getRegionHeight() / 2 - AssetsHelper.convertHeight(1));
		}
		// Full tint is restored so later draws with the same batch are not dimmed.
		batch.setColor(color.r, color.g, color.b, color.a);
	}

	public float getPosX() {
		return posX;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public Boolean getRedEnabled() {
		return redEnabled;
	}

	public void setRedEnabled(Boolean redEnabled) {
		this.redEnabled = redEnabled;
	}

	public Boolean getBlueEnabled() {
		return blueEnabled;
	}

	public void setBlueEnabled(Boolean blueEnabled) {
		this.blueEnabled = blueEnabled;
	}

	public Boolean getUpEnabled() {
		return upEnabled;
	}

	public void setUpEnabled(Boolean upEnabled) {
		this.upEnabled = upEnabled;
	}

	public Boolean getDownEnabled() {
		return downEnabled;
	}

	public void setDownEnabled(Boolean downEnabled) {
		this.downEnabled = downEnabled;
	}

	public Boolean getRedTouched() {
		return redTouched;
	}

	public void setRedTouched(Boolean redTouched) {
		this.redTouched = redTouched;
	}

	public Boolean getBlueTouched() {
		return blueTouched;
	}

	public void setBlueTouched(Boolean blueTouched) {
		this.blueTouched = blueTouched;
	}

	public Boolean getUpTouched() {
		return upTouched;
	}

	public void setUpTouched(Boolean upTouched) {
		this.upTouched = upTouched;
	}

	public Boolean getDownTouched() {
		return downTouched;
	}

	public void setDownTouched(Boolean downTouched) {
		this.downTouched = downTouched;
	}

	/**
	 * true hides up and down; false shows up from level 2 and down from level 3, so level 1 gets
	 * neither and level 2 gets only up. Red and blue are not changed.
	 */
	public void enableShurikenMode(boolean state) {
		if (state) {
			upEnabled = downEnabled = false;
		} else {
			if (currentLevel > 1) upEnabled = true;
			if (currentLevel > 2) downEnabled = true;
		}

	}
}

/*
 * A sprite that acts as a two-state button by swapping between a normal and an "over" region. The
 * touched flag picks which texture draw binds. switchTexture and switchTextureOnly change the
 * sprite's region, and with it the vertex coordinates that draw reuses.
 */
package com.telsania.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class FakeButton extends Sprite {
	// Floats of one sprite's four vertices; Sprite.SPRITE_SIZE is package-private in libGDX.
	private static final int SPRITE_SIZE = 20;
	private Rectangle bounds;
	
	public boolean touched = false;
	private TextureRegion normalTextureRegion;
	private TextureRegion overTextureRegion;
	private Texture normalTexture;
	private Texture overTexture;
	public boolean normalApplied;
	
	public FakeButton(TextureRegion nregion, TextureRegion oregion) {
		super(nregion);
		normalTextureRegion = nregion;
		overTextureRegion = oregion;
		normalTexture = nregion.getTexture();
		overTexture = oregion.getTexture();
		normalApplied = true;
	}
	
	public FakeButton(TextureRegion nregion) {
		// With a single region both states look the same, so switching has no visible effect.
		this(nregion, nregion);
	}

	@Override
	public void draw (SpriteBatch spriteBatch) {
		if(!touched)
			spriteBatch.draw(normalTexture, getVertices(), 0, SPRITE_SIZE);
		else
			spriteBatch.draw(overTexture, getVertices(), 0, SPRITE_SIZE);	
	}
	
	public void switchTexture(){
		if (touched) {
			setRegion(normalTextureRegion);
			touched = false;
		} else {
			setRegion(overTextureRegion);
			touched = true;
		}		
	}

	/**
	 * Picks the region by normalApplied instead of touched and always clears touched, so draw
	 * keeps binding the normal texture whatever region is set.
	 */
	public void switchTextureOnly(){
		if(!normalApplied) 
			setRegion(normalTextureRegion);
		else
			setRegion(overTextureRegion);
		
		normalApplied = !normalApplied;
		touched = false;
	}
	
	public Rectangle getBounds() {
		// Built once from position and size on the first call; later moves or resizes do not
		// change the returned rectangle.
		if(this.bounds == null) {
			bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
		}
		return bounds;		
	}

	public void dispose() {
		// The textures belong to the shared atlas, which outlives the button.
	}	
}

/*
 * Loads numbered animation frames from an atlas by zero-padded name.
 */
package com.telsania.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ResourceManager {
	public static TextureRegion[] loadFrames(TextureAtlas atlas, String frameId, int padding, int total) {
		TextureRegion[] allFrames = new TextureRegion[total];
		
		// final string
		String format = frameId + "%0" + padding + "d";
		
		//loading
		for(int i = 1; i <= total; i++) {
			// For frameId "run", padding 2 and total 3, this looks up run01, run02 and run03 into
			// slots 0 to 2; a name the atlas lacks leaves a null slot.
			allFrames[i - 1] = atlas.findRegion(String.format(format, i));
		}
		return allFrames;
	}
}

/*
 * Stand-in for the tween accessor of libGDX sprites that came beside the tween engine's demos
 * and is in no served jar. Only the type its caller tweens: 3, the scale (x and y).
 */
package aurelienribon.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {
	public static final int SCALE_XY = 3;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		if (tweenType != SCALE_XY) return -1;
		returnValues[0] = target.getScaleX();
		returnValues[1] = target.getScaleY();
		return 2;
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		if (tweenType == SCALE_XY) target.setScale(newValues[0], newValues[1]);
	}
}

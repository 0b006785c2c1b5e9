/*
 * Lets the tween engine pan and zoom an orthographic camera. The combined type lays values out as
 * x, y, zoom; panning uses x, y; the zoom type uses zoom alone. getValues returns how many slots
 * it filled, which the engine uses as the tween's value count.
 */
package com.telsania.utils;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class OrthographicCameraAccessor  implements TweenAccessor<OrthographicCamera> {
	public static final int POSITION_XYZOOM = 1, POSITION_XY = 2, POSITION_ZOOM= 3;
	
	@Override
	public int getValues(OrthographicCamera target, int tweenType,
			float[] returnValues) {
		switch (tweenType) {
		case POSITION_XYZOOM:
			returnValues[0] = target.position.x;
			returnValues[1] = target.position.y;
			returnValues[2] = target.zoom;
			return 3;
		case POSITION_XY:
			returnValues[0] = target.position.x;
			returnValues[1] = target.position.y;
			return 2;
		case POSITION_ZOOM:
			returnValues[0] = target.zoom;
			return 1;
		default:
			assert false;
			return -1;
		}
	}

	@Override
	public void setValues(OrthographicCamera target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_XYZOOM:
			// Position z is always set to 0, so any depth the camera had is dropped whenever its
			// position is tweened.
			target.position.set(newValues[0], newValues[1], 0);
			target.zoom = newValues[2];
			break;
		case POSITION_XY:
			target.position.set(newValues[0], newValues[1], 0);
			break;
		case POSITION_ZOOM:
			target.zoom = newValues[0];
			break;
		default:
			assert false;
			break;
		}
	}
}

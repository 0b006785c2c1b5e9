/*
 * Lets the tween engine animate a FakeButton's position. getValues copies the current x, y or both
 * into the engine's array and returns how many it wrote. setValues writes tweened values back in
 * the same layout.
 */
package com.telsania.utils;

import aurelienribon.tweenengine.TweenAccessor;

public class FakeButtonAccessor  implements TweenAccessor<FakeButton> {
	public static final int POSITION_X = 1, POSITION_Y = 2;
	public static final int POSITION_XY = 3;

	@Override
	public int getValues(FakeButton target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		case POSITION_X:
			returnValues[0] = target.getX();
			return 1;
		case POSITION_Y:
			returnValues[0] = target.getY();
			return 1;
		// Unknown tween types trip the assertion when assertions are on, and otherwise return -1.
		default:
			assert false;
			return -1;
	}
	}

	@Override
	public void setValues(FakeButton target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_XY:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;
		case POSITION_X:
			target.setX(newValues[0]);
			break;
		case POSITION_Y:
			target.setY(newValues[0]);
			break;
		default:
			assert false;
			break;
	}
	}
}

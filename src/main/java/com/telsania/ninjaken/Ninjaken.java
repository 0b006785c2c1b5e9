package com.telsania.ninjaken;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.telsania.utils.AssetsHelper;
import com.telsania.utils.FakeButton;
import com.telsania.utils.FakeButtonAccessor;
import com.telsania.utils.IActivityRequestHandler;
import com.telsania.utils.Settings;

/**
 * The game. The platform side hands in its request handler; isAndroid says one was handed in.
 * Tweens in manager run on milliseconds.
 */
public class Ninjaken extends Game {
	public TweenManager manager;
	public int level, score;
	public boolean isAndroid;
	public IActivityRequestHandler myRequestHandler;

	public Ninjaken(IActivityRequestHandler handler) {
		myRequestHandler = handler;
		isAndroid = handler != null;
	}

	@Override
	public void create() {
		Settings.load();
		AssetsHelper.load();
		manager = new TweenManager();
		Tween.registerAccessor(FakeButton.class, new FakeButtonAccessor());
		setScreen(new SplashScene(this));
	}

	public void log(String message) {
		Gdx.app.log("Ninjaken", message);
	}
}

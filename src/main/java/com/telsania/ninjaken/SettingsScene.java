package com.telsania.ninjaken;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.telsania.utils.AssetsHelper;
import com.telsania.utils.FakeButton;
import com.telsania.utils.OverlapTester;
import com.telsania.utils.Settings;

/**
 * Settings screen: sound on/off, music volume in tenths and brightness. A button acts when the
 * finger lifts from it; leaving by BACK or the bottom-left corner saves and returns to the menu.
 */
public class SettingsScene implements Screen {
	static final int SOUND = 0, VOLUME_DOWN = 1, VOLUME_UP = 2, BRIGHTNESS_DOWN = 3, BRIGHTNESS_UP = 4;
	private static final float BRIGHTNESS_STEP = 25;

	Ninjaken game;

	private TextureRegion menuTexture;
	private OrthographicCamera guiCam;
	private Vector3 touchPoint;
	private FakeButton soundButton;
	private Sprite[] buttons;
	private int takeAction;
	private boolean backPressed;

	private SpriteBatch batch;

	public SettingsScene(Ninjaken myGame) {
		game = myGame;
		guiCam = new OrthographicCamera(AssetsHelper.assumedWidth, AssetsHelper.assumedHeight);
		guiCam.position.set(AssetsHelper.assumedWidth / 2, AssetsHelper.assumedHeight / 2, 0);

		touchPoint = new Vector3();
		menuTexture = AssetsHelper.allTexture.findRegion("settingscreenbg");
		soundButton = new FakeButton(AssetsHelper.allTexture.findRegion("soundon"), AssetsHelper.allTexture.findRegion("soundoff"));
		if (!Settings.soundEnabled) {
			soundButton.switchTextureOnly();
		}
		buttons = new Sprite[] { soundButton, new Sprite(AssetsHelper.allTexture.findRegion("minusbutton")),
				new Sprite(AssetsHelper.allTexture.findRegion("plusbutton")),
				new Sprite(AssetsHelper.allTexture.findRegion("minusbutton")),
				new Sprite(AssetsHelper.allTexture.findRegion("plusbutton")) };
		// One row a setting, above the back corner: the toggle on the first, minus and plus on the
		// others.
		for (int i = 0; i < buttons.length; i++) {
			int row = (i + 1) / 2;
			buttons[i].setPosition(AssetsHelper.convertWidth(i == VOLUME_UP || i == BRIGHTNESS_UP ? 380 : 300),
					AssetsHelper.convertHeight(210 - 60 * row));
		}
		takeAction = -1;
		backPressed = false;

		batch = new SpriteBatch();
		// The font is shared, so its colour is set here for the labels.
		AssetsHelper.font.setColor(Color.WHITE);
	}

	@Override
	public void dispose() {
		batch.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			backPressed = true;
		} else {
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			guiCam.update();

			batch.setProjectionMatrix(guiCam.combined);

			batch.begin();
			batch.disableBlending();
			batch.draw(menuTexture, 0, 0);
			batch.enableBlending();

			renderScene();
			batch.end();

			if (!Gdx.input.isTouched()) {
				if (backPressed) {
					backPressed = false;
					Settings.save();
					game.setScreen(new MenuScene(game, false));
				}
			}
		}
	}

	private void renderScene() {
		AssetsHelper.font.draw(batch, "Sound", AssetsHelper.convertWidth(100), AssetsHelper.convertHeight(240));
		AssetsHelper.font.draw(batch, "Music volume: " + Math.round(Settings.musicVolume * 10), AssetsHelper.convertWidth(100),
				AssetsHelper.convertHeight(180));
		AssetsHelper.font.draw(batch, "Brightness: " + (int) Settings.brightness, AssetsHelper.convertWidth(100),
				AssetsHelper.convertHeight(120));
		for (Sprite button : buttons) {
			button.draw(batch);
		}

		// takeAction follows the finger and drops to -1 off the buttons, so only the button under
		// the finger at release acts.
		if (Gdx.input.isTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			takeAction = -1;
			// back button
			if (touchPoint.x < AssetsHelper.convertWidth(120) && touchPoint.y < AssetsHelper.convertHeight(80)) {
				backPressed = true;
			}
			for (int i = 0; i < buttons.length; i++) {
				if (OverlapTester.pointInRectangle(buttons[i].getBoundingRectangle(), touchPoint.x, touchPoint.y)) {
					takeAction = i;
				}
			}
		} else if (takeAction != -1) {
			if (takeAction == SOUND) {
				Settings.soundEnabled = !Settings.soundEnabled;
				soundButton.switchTextureOnly();
			} else if (takeAction == VOLUME_DOWN || takeAction == VOLUME_UP) {
				int tenths = Math.round(Settings.musicVolume * 10) + (takeAction == VOLUME_UP ? 1 : -1);
				Settings.musicVolume = MathUtils.clamp(tenths, 0, 10) / 10f;
			} else {
				float step = takeAction == BRIGHTNESS_UP ? BRIGHTNESS_STEP : -BRIGHTNESS_STEP;
				Settings.brightness = MathUtils.clamp(Settings.brightness + step, 0, 255);
				Settings.checkBrightness();
				if (game.isAndroid) {
					game.myRequestHandler.adjustBrightness();
				}
			}
			// The music takes a new volume or sound setting at once.
			AssetsHelper.changeMusic("music");
			takeAction = -1;
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void show() {
	}

}

/*
 * Lets the player pick one of three levels, greying out locked ones, then shows a tutorial overlay
 * for the chosen level before starting the game. In MENU_RUNNING renderScene tracks which button
 * is under the finger and, on release, moves to MENU_SELECTED if that level is unlocked. In
 * MENU_SELECTED renderSelection starts the game on the next touch outside the back area. Back,
 * acted on after release, closes the overlay or returns to the main menu.
 */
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
import com.badlogic.gdx.math.Vector3;
import com.telsania.utils.AssetsHelper;
import com.telsania.utils.OverlapTester;
import com.telsania.utils.Settings;

public class LevelSelectionScene implements Screen {

	/**
	 * MENU_RUNNING shows the level buttons; MENU_SELECTED shows the overlay for levelTouched.
	 */
	static final int MENU_RUNNING = 1;
	static final int MENU_SELECTED = 2;

	private String status;
	private TextureRegion overlayTexture;
	/**
	 * 0 means no level; 1 to 3 is first the button under the finger, then the chosen level.
	 */
	private int levelTouched = 0;

	Ninjaken game;

	private TextureRegion menuTexture;
	private OrthographicCamera guiCam;
	private Vector3 touchPoint;
	private boolean backPressed;

	private Sprite l1Tex, l2Tex, l3Tex;
	private SpriteBatch batch;
	int menuState;

	public LevelSelectionScene(Ninjaken myGame) {
		game = myGame;
		guiCam = new OrthographicCamera(AssetsHelper.assumedWidth, AssetsHelper.assumedHeight);
		guiCam.position.set(AssetsHelper.assumedWidth / 2, AssetsHelper.assumedHeight / 2, 0);

		touchPoint = new Vector3();
		menuTexture = AssetsHelper.allTexture.findRegion("levelscreenbg");

		l1Tex = new Sprite(AssetsHelper.allTexture.findRegion("level1buttongrey"));
		l2Tex = new Sprite(AssetsHelper.allTexture.findRegion("level1buttongrey"));
		l3Tex = new Sprite(AssetsHelper.allTexture.findRegion("level1buttongrey"));

		// A lock value of 1 means locked and picks the grey image; any other value shows the
		// normal button.
		if (Settings.level1lock == 1) {
			l1Tex.setRegion(AssetsHelper.allTexture.findRegion("level1buttongrey"));
		} else {
			l1Tex.setRegion(AssetsHelper.allTexture.findRegion("level1button"));
		}

		if (Settings.level2lock == 1) {
			l2Tex.setRegion(AssetsHelper.allTexture.findRegion("level2buttongrey"));
		} else {
			l2Tex.setRegion(AssetsHelper.allTexture.findRegion("level2button"));
		}

		if (Settings.level3lock == 1) {
			l3Tex.setRegion(AssetsHelper.allTexture.findRegion("level3buttongrey"));
		} else {
			l3Tex.setRegion(AssetsHelper.allTexture.findRegion("level3button"));
		}

		// The buttons sit in one row at converted x 160, 240 and 320; their bounding rectangles
		// are also the hit areas.
		l1Tex.setPosition(AssetsHelper.convertWidth(160), AssetsHelper.convertHeight(150));
		l2Tex.setPosition(AssetsHelper.convertWidth(240), AssetsHelper.convertHeight(150));
		l3Tex.setPosition(AssetsHelper.convertWidth(320), AssetsHelper.convertHeight(150));

		backPressed = false;

		batch = new SpriteBatch();
		menuState = LevelSelectionScene.MENU_RUNNING;

		// The shared font is turned black for the status text drawn over the overlay.
		AssetsHelper.font.setColor(Color.BLACK);
		status = "Tap to start level";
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

			if (menuState == LevelSelectionScene.MENU_RUNNING) {
				renderScene();
			} else {
				renderSelection();
			}

			batch.end();

			if (!Gdx.input.isTouched()) {
				if (backPressed) {
					backPressed = false;
					// Back with the overlay open clears the choice and returns to the buttons
					// instead of leaving the screen.
					if (menuState == LevelSelectionScene.MENU_RUNNING) {
						game.setScreen(new MenuScene(game, false));
					} else {
						levelTouched = 0;
						menuState = LevelSelectionScene.MENU_RUNNING;
					}
				}
			}
		}
	}

	private void renderSelection() {
		batch.draw(overlayTexture, AssetsHelper.assumedWidth / 2 - overlayTexture.getRegionWidth() / 2,
				AssetsHelper.assumedHeight / 2 - overlayTexture.getRegionHeight() / 2);

		// The status text is centred by subtracting half its measured width from the screen
		// centre.
		AssetsHelper.font.draw(batch, status, AssetsHelper.assumedWidth / 2 - AssetsHelper.font.getBounds(status).width / 2,
				AssetsHelper.convertHeight(95));

		// The release that chose a level does not start it: a new touch is needed, and any touch
		// outside the back area starts the game with the chosen level.
		if (Gdx.input.isTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			// back button
			if (touchPoint.x < AssetsHelper.convertWidth(120) && touchPoint.y < AssetsHelper.convertHeight(80)) {
				backPressed = true;
			} else {
				game.level = levelTouched;
				game.setScreen(new GameScene(game));
			}
		}
	}

	private void renderScene() {
		l1Tex.draw(batch);
		l2Tex.draw(batch);
		l3Tex.draw(batch);

		// levelTouched and backPressed follow the finger, and levelTouched drops to 0 off the buttons,
		// so only the button under the finger at release counts.
		if (Gdx.input.isTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			backPressed = false;

			// back button
			if (touchPoint.x < AssetsHelper.convertWidth(120) && touchPoint.y < AssetsHelper.convertHeight(80)) {
				backPressed = true;
				levelTouched = 0;
			} else if (OverlapTester.pointInRectangle(l1Tex.getBoundingRectangle(), touchPoint.x, touchPoint.y)) {
				levelTouched = 1;
			} else if (OverlapTester.pointInRectangle(l2Tex.getBoundingRectangle(), touchPoint.x, touchPoint.y)) {
				levelTouched = 2;
			} else if (OverlapTester.pointInRectangle(l3Tex.getBoundingRectangle(), touchPoint.x, touchPoint.y)) {
				levelTouched = 3;
			} else {
				levelTouched = 0;
			}
		} else if (levelTouched > 0) {

			// Level 1 can always be chosen; levels 2 and 3 only when their lock flag is not 1,
			// otherwise the choice is dropped and no overlay opens.
			if (levelTouched == 1) {
				menuState = LevelSelectionScene.MENU_SELECTED;
			} else if (levelTouched == 2) {
				if (Settings.level2lock != 1) {
					menuState = LevelSelectionScene.MENU_SELECTED;
				} else {
					levelTouched = 0;
				}
			} else if (levelTouched == 3) {
				if (Settings.level3lock != 1) {
					menuState = LevelSelectionScene.MENU_SELECTED;
				} else {
					levelTouched = 0;
				}
			}

			if (levelTouched > 0) {
				// Example: levelTouched 2 loads the overlay region "tut2".
				overlayTexture = AssetsHelper.allTexture.findRegion("tut" + Integer.toString(levelTouched));
			}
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

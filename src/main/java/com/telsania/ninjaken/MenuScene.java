/*
 * Shows the main menu: a scrolling backdrop, three buttons that can fly in with elastic tweens,
 * and a yes/no exit panel that the back key toggles. The constructor lays everything out in fixed
 * game units. Each frame, render clears the screen, draws the backdrop, then calls renderMenu or
 * renderExit depending on menuState. Until menuLoaded is true, renderMenu advances the game's
 * tween manager instead of reading touches, and render sets menuLoaded once that manager is empty.
 * Releasing a pressed button replaces this screen with the matching scene through game.setScreen.
 */
package com.telsania.ninjaken;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.telsania.utils.AssetsHelper;
import com.telsania.utils.FakeButton;
import com.telsania.utils.FakeButtonAccessor;
import com.telsania.utils.OverlapTester;

public class MenuScene implements Screen {

	/**
	 * Values of menuState: RUNNING draws the buttons, EXIT draws the yes/no panel instead.
	 */
	static final int MENU_RUNNING = 1;
	static final int MENU_EXIT = 2;

	Ninjaken game;
	private OrthographicCamera menuCam;
	private Vector3 touchPointMenu;
	private FakeButton playButton;
	private FakeButton helpButton;
	private FakeButton settingsButton;
	private Sprite exitClip;
	private Rectangle yesRect;
	private Rectangle noRect;
	/**
	 * False while the intro tweens run; it blocks both the back key and button touches until
	 * render sees the tween manager empty.
	 */
	private Boolean menuLoaded;
	/**
	 * Latched while the back key is held and consumed on the first later frame with no touch, so
	 * one press toggles the panel once.
	 */
	private boolean backPressed;
	int menuState;
	private SpriteBatch batch;
	private ParallaxBackground menuBackDrop;

	public MenuScene(Ninjaken myGame, Boolean toTween) {
		game = myGame;
		game.log("Menu launch");

		Gdx.input.setCatchBackKey(true);

		// Initializing orthographic camera to make use of game units rather
		// than being locked in pixel dimensions of the screen
		menuCam = new OrthographicCamera(AssetsHelper.assumedWidth,
				AssetsHelper.assumedHeight);
		// Centring the camera makes world x run from 0 to assumedWidth and y from 0 to
		// assumedHeight across the viewport, which every position below relies on.
		menuCam.position
				.set(AssetsHelper.assumedWidth / 2, AssetsHelper.assumedHeight / 2, 0);
		touchPointMenu = new Vector3();

		// Initializing buttons
		playButton = new FakeButton(
				AssetsHelper.allTexture.findRegion("playbutton"));
		helpButton = new FakeButton(
				AssetsHelper.allTexture.findRegion("infobutton"));
		settingsButton = new FakeButton(
				AssetsHelper.allTexture.findRegion("settingbuton"));
		exitClip = new Sprite(
				AssetsHelper.allTexture.findRegion("yesnobutton"));
		// The panel is centred; its left half is the yes area and its right half the no area, e.g.
		// a 200-wide panel at x gives yes x..x+100 and no x+100..x+200.
		exitClip.setPosition(AssetsHelper.assumedWidth / 2 - exitClip.getWidth() / 2
				, AssetsHelper.assumedHeight / 2 - exitClip.getHeight() / 2);
		yesRect = new Rectangle(exitClip.getX(), exitClip.getY(),
				exitClip.getWidth() / 2, exitClip.getHeight());
		noRect = new Rectangle(exitClip.getX() + exitClip.getWidth() / 2,
				exitClip.getY(), exitClip.getWidth() / 2, exitClip.getHeight());
		if (toTween) {
			menuLoaded = false;
			// Start positions are off the final spots: settings at the left edge, help at the
			// right edge, play at the bottom; each tween moves one axis to the same spot the else
			// branch sets directly.
			settingsButton.setPosition(0,
					AssetsHelper.assumedHeight / 2 - AssetsHelper.convertHeight(90));
			helpButton.setPosition(AssetsHelper.assumedWidth,
					AssetsHelper.assumedHeight / 2 - AssetsHelper.convertHeight(90));
			playButton.setPosition(AssetsHelper.assumedWidth / 2 - playButton.getWidth()
					/ 2, 0);

			// Play rises from the bottom, help and settings slide in from the sides.
			Tween.to(playButton, FakeButtonAccessor.POSITION_Y, 1200)
					.target(AssetsHelper.assumedHeight / 2 - AssetsHelper.convertHeight(40))
					.ease(Elastic.OUT).start(game.manager);

			// Durations are in milliseconds because renderMenu feeds the manager 1000 times the
			// frame delta, so play settles after 1.2 s and the side buttons after 1 s.
			Tween.to(helpButton, FakeButtonAccessor.POSITION_X, 1000)
					.target(AssetsHelper.assumedWidth / 2 - helpButton.getWidth() / 2
							+ AssetsHelper.convertWidth(140)).ease(Elastic.OUT).start(game.manager);
			Tween.to(settingsButton, FakeButtonAccessor.POSITION_X, 1000)
					.target(AssetsHelper.assumedWidth / 2 - settingsButton.getWidth() / 2
							- AssetsHelper.convertWidth(140)).ease(Elastic.OUT).start(game.manager);
		} else {

			settingsButton.setPosition(AssetsHelper.assumedWidth / 2 - settingsButton.getWidth()
					/ 2 - AssetsHelper.convertWidth(140), AssetsHelper.assumedHeight / 2 - AssetsHelper.convertHeight(90));
			helpButton.setPosition(AssetsHelper.assumedWidth / 2 - helpButton.getWidth()
					/ 2 + AssetsHelper.convertWidth(140), AssetsHelper.assumedHeight / 2 - AssetsHelper.convertHeight(90));
			playButton.setPosition(AssetsHelper.assumedWidth / 2 - playButton.getWidth()
					/ 2,
					AssetsHelper.assumedHeight / 2 - AssetsHelper.convertHeight(40));
			menuLoaded = true;

		}
		// start the playback of the background music
		AssetsHelper.changeMusic("music");
		menuState = MENU_RUNNING;

		backPressed = false;

		batch = new SpriteBatch();

		// The backdrop is built from two atlas regions and shares this screen's batch; render
		// draws it after batch.begin.
		menuBackDrop = new ParallaxBackground(new ParallaxLayer[]{
				new ParallaxLayer(
						AssetsHelper.allTexture.findRegion("mainmenubg"),
						new Vector2(1, 0), new Vector2(0, 0)),
				new ParallaxLayer(AssetsHelper.allTexture
						.findRegion("menuoverlay"), new Vector2(),
						new Vector2(0, 0))},
				AssetsHelper.assumedWidth, AssetsHelper.assumedHeight, new Vector2(10, 0), batch);
	}

	@Override
	public void dispose() {
		// The exit sprite and the buttons draw from the shared atlas, which outlives the menu.
		playButton.dispose();
		settingsButton.dispose();
		helpButton.dispose();
		// The batch was created in the constructor and belongs to this screen.
		batch.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		// detecting whether the android back button is pressed

		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && menuLoaded) {
			// While back is held after loading, nothing is drawn this frame; the panel toggle
			// waits until the key is released.
			backPressed = true;
		} else {
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			batch.begin();
			menuBackDrop.render(delta);
			menuCam.update();
			// The camera is updated and its matrix applied each frame so the menu sprites draw in
			// game units.
			batch.setProjectionMatrix(menuCam.combined);

			if (menuState == MENU_RUNNING) {
				renderMenu();
			} else {
				renderExit();
			}
			// wait until the intro tweens are finished
			if (!menuLoaded) {
				if (game.manager.size() == 0) {
					// clear the tween manager once every tween is done
					game.manager.killAll();
					menuLoaded = true;
				}
			}

			//deactivating the back button and switching between menu states
			if (!Gdx.input.isTouched() && backPressed) {
				// The latch is cleared first so the toggle runs once: RUNNING opens EXIT and EXIT
				// goes back to RUNNING.
				backPressed = false;
				if (menuState == MENU_EXIT) {
					menuState = MENU_RUNNING;
				} else {
					menuState = MENU_EXIT;
				}
			}

			batch.end();
		}

	}

	/**
	 * called to render the application exiting screen
	 */
	private void renderExit() {
		exitClip.draw(batch);
		if (Gdx.input.isTouched()) {
			// Touch coordinates are converted from screen pixels, with y pointing down, into
			// camera units before the hit test.
			menuCam.unproject(touchPointMenu.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			// A touch outside both halves does nothing; yes exits only when game.isAndroid is set
			// and is otherwise ignored.
			if (OverlapTester
					.pointInRectangle(yesRect, touchPointMenu.x, touchPointMenu.y)) {
				//effectively exiting the app if it's on Android
				if (game.isAndroid)   game.myRequestHandler.appExit();
			} else if (OverlapTester.pointInRectangle(noRect, touchPointMenu.x,
					touchPointMenu.y)) {
				menuState = MENU_RUNNING;
			}
		}
	}

	/**
	 * called to render the menu & transitions for opening levels
	 */
	private void renderMenu() {
		playButton.draw(batch);
		settingsButton.draw(batch);
		helpButton.draw(batch);
		//ignoring touches until the intro tweens are finished
		if (!menuLoaded) {
			// Tween time advances only here, so the intro animation moves only while menuState is
			// RUNNING.
			game.manager.update((int) (1000 * Gdx.graphics.getDeltaTime()));
		} else if (Gdx.input.isTouched()) {
			menuCam.unproject(touchPointMenu.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			if (OverlapTester.pointInRectangle(playButton.getBounds(),
					touchPointMenu.x, touchPointMenu.y)) {
				// switchTexture is called only when a button's touched flag disagrees with where
				// the finger is, so holding a finger still does not flicker the texture.
				if (!playButton.touched) playButton.switchTexture();

			} else if (OverlapTester.pointInRectangle(
					settingsButton.getBounds(), touchPointMenu.x,
					touchPointMenu.y)) {
				if (!settingsButton.touched) settingsButton.switchTexture();

			} else if (OverlapTester.pointInRectangle(helpButton.getBounds(),
					touchPointMenu.x, touchPointMenu.y)) {
				if (!helpButton.touched) helpButton.switchTexture();
			} else {
				// Dragging off every button clears their pressed look, so lifting the finger there
				// triggers nothing.
				if (playButton.touched) playButton.switchTexture();
				if (settingsButton.touched) settingsButton.switchTexture();
				if (helpButton.touched) helpButton.switchTexture();
			}
		} else {

			// On release, the first flagged button in play, settings, help order gets its texture
			// restored before the screen is replaced.
			if (playButton.touched) {
				playButton.switchTexture();
				game.setScreen(new LevelSelectionScene(game));
			} else if (settingsButton.touched) {
				settingsButton.switchTexture();
				game.setScreen(new SettingsScene(game));
			} else if (helpButton.touched) {
				helpButton.switchTexture();
				game.setScreen(new HelpScene(game));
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

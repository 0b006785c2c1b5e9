/*
 * Shows the end-of-round results (score, grade and the two special-move counts) over a backdrop,
 * and decides what the player may do next. GOState picks whether render shows the results through
 * renderGo or a requirement message through renderStatus; pause and resume park and restore that
 * state. Taps on next, tweet and share are recorded while the finger is down and carried out on
 * release.
 */
package com.telsania.ninjaken;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.telsania.utils.AssetsHelper;
import com.telsania.utils.OverlapTester;
import com.telsania.utils.Settings;

public class GameOverScene implements Screen {
	/**
	 * GOState values: GO_RUNNING shows results and takes taps, GO_STATUS shows the requirement
	 * message, and GO_BUSY, set by pause, draws neither and so ignores taps until resume.
	 */
	static final int GO_RUNNING = 1;
	static final int GO_BUSY = 2;
	static final int GO_STATUS = 3;

	private String status;
	private String grade;
	private int numTatsumakis, numShurikens;
	private Ninjaken game;
	private OrthographicCamera menuCam;
	private Vector3 touchPointMenu;
	private Rectangle nextRect, twitRect, fbRect;
	int GOState;
	/**
	 * Pending tap action: -1 none, 1 next, 2 tweet, 3 share; it is set while touched and used once
	 * on release.
	 */
	private int takeAction;
	private boolean backPressed;

	private SpriteBatch batch;
	private ParallaxBackground menuBackDrop;

	public GameOverScene(Ninjaken myGame, int shurikens, int tatsumakis, String newGrade) {
		grade = newGrade;
		numTatsumakis = tatsumakis;
		numShurikens = shurikens;
		game = myGame;
		game.log("Game over launch");

		// Catching the back key keeps it from closing the application, so render can read it with
		// isKeyPressed.
		Gdx.input.setCatchBackKey(true);

		menuCam = new OrthographicCamera(AssetsHelper.assumedWidth, AssetsHelper.assumedHeight);
		menuCam.position.set(AssetsHelper.assumedWidth / 2, AssetsHelper.assumedHeight / 2, 0);

		touchPointMenu = new Vector3();

		nextRect = new Rectangle(AssetsHelper.convertWidth(70), AssetsHelper.convertHeight(20), AssetsHelper.convertWidth(120),
				AssetsHelper.convertHeight(45));
		twitRect = new Rectangle(AssetsHelper.convertWidth(136), AssetsHelper.convertHeight(234), AssetsHelper.convertWidth(50),
				AssetsHelper.convertHeight(50));
		fbRect = new Rectangle(AssetsHelper.convertWidth(60), AssetsHelper.convertHeight(234), AssetsHelper.convertWidth(50),
				AssetsHelper.convertHeight(50));

		AssetsHelper.changeMusic("music");
		GOState = GameOverScene.GO_RUNNING;
		takeAction = -1;
		backPressed = false;

		batch = new SpriteBatch();

		menuBackDrop = new ParallaxBackground(new ParallaxLayer[] {
				new ParallaxLayer(AssetsHelper.allTexture.findRegion("mainmenubg"), new Vector2(1, 0), new Vector2(0, 0)),
				new ParallaxLayer(AssetsHelper.allTexture.findRegion("finalpage"), new Vector2(), new Vector2(0, 0)), },
				AssetsHelper.assumedWidth, AssetsHelper.assumedHeight, new Vector2(10, 0), batch);

		// The fonts are shared statics whose colour other scenes change (the level list sets
		// black), so white is set again here.
		AssetsHelper.font.setColor(Color.WHITE);
		AssetsHelper.smallFont.setColor(Color.WHITE);

		if (game.isAndroid) {
			game.myRequestHandler.resetPostStatus();
		}
	}

	@Override
	public void render(float delta) {
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			backPressed = true;
		} else {
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			batch.begin();
			menuBackDrop.render(delta);

			menuCam.update();
			batch.setProjectionMatrix(menuCam.combined);

			if (GOState == GameOverScene.GO_RUNNING) {
				renderGo();
			} else if (GOState == GameOverScene.GO_STATUS) {
				renderStatus();
			}

			if (game.isAndroid) {
				AssetsHelper.smallFont.draw(batch, game.myRequestHandler.getPostStatus(), AssetsHelper.convertWidth(55),
						AssetsHelper.convertHeight(305));
			}

			if (!Gdx.input.isTouched()) {
				if (backPressed) {
					backPressed = false;
					// Back from the message view only returns to the results, and back from the
					// results goes to the main menu; in GO_BUSY the latch is cleared with no
					// effect.
					if (GOState == GameOverScene.GO_RUNNING) {
						game.setScreen(new MenuScene(game, false));
					} else if (GOState == GameOverScene.GO_STATUS) {
						GOState = GameOverScene.GO_RUNNING;
					}

				}
			}

			batch.end();
		}
	}

	private void renderStatus() {
		status = "Sorry, you need to perform at least one 'Onek Shuriken', one 'Shinji Tatsumaki' and a score of 'B' to move on to the next level.";
		AssetsHelper.menuFont.drawWrapped(batch, status, AssetsHelper.convertWidth(215), AssetsHelper.convertHeight(190),
				AssetsHelper.convertWidth(200));
	}

	private void renderGo() {
		AssetsHelper.font.draw(batch, Integer.toString(game.score), AssetsHelper.convertWidth(220), AssetsHelper.convertHeight(230));
		AssetsHelper.font.draw(batch, grade, AssetsHelper.convertWidth(370), AssetsHelper.convertHeight(230));
		status = "O.S. (x" + Integer.toString(numShurikens) + ")";
		AssetsHelper.font.draw(batch, status, AssetsHelper.convertWidth(220), AssetsHelper.convertHeight(170));
		status = "S.T. (x" + Integer.toString(numTatsumakis) + ")";
		AssetsHelper.font.draw(batch, status, AssetsHelper.convertWidth(220), AssetsHelper.convertHeight(110));

		// Each touched frame tests next, tweet and share in that order; a touch outside all three
		// leaves takeAction as it was, so sliding off a button still fires it on release.
		if (Gdx.input.isTouched()) {
			menuCam.unproject(touchPointMenu.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			if (OverlapTester.pointInRectangle(nextRect, touchPointMenu.x, touchPointMenu.y)) {
				takeAction = 1;
			} else if (OverlapTester.pointInRectangle(twitRect, touchPointMenu.x, touchPointMenu.y)) {
				takeAction = 2;
			} else if (OverlapTester.pointInRectangle(fbRect, touchPointMenu.x, touchPointMenu.y)) {
				takeAction = 3;
			}
		} else {
			// Example: a finger down on nextRect sets takeAction to 1; the release frame calls
			// tryNext once and resets it to -1, so later frames do nothing.
			if (takeAction != -1) {
				if (takeAction == 1) {
					game.log("next");
					tryNext();
				} else if (takeAction == 3) {
					game.log("fb");
					tryFb();
				} else if (takeAction == 2) {
					game.log("tweet");
					tryTwitter();
				}
				takeAction = -1;
			}
		}
	}

	private void tryNext() {
		// Moving on needs a grade other than "C" and at least one of each special move; for
		// example, grade "B" with 2 shurikens and 0 tatsumakis shows the message.
		if ("C".equals(grade) || numShurikens <= 0 || numTatsumakis <= 0) {
			GOState = GameOverScene.GO_STATUS;
		} else {
			// Clearing level 1 unlocks level 2 and level 2 unlocks level 3, saved before the level
			// list opens; from level 3 or above the player goes to the menu.
			if (game.level < 3) {
				if (game.level == 1) {
					Settings.level2lock = 0;
				} else if (game.level == 2) {
					Settings.level3lock = 0;
				}

				Settings.save();
				game.setScreen(new LevelSelectionScene(game));
			} else {
				game.setScreen(new MenuScene(game, false));
			}
		}
	}

	private void tryFb() {
		// Posting is tried only on Android; elsewhere the tap is logged and nothing more happens.
		if (game.isAndroid) {
			game.log("post message to FB");
			game.myRequestHandler.postToFB(game.score, game.level);
		}
	}

	private void tryTwitter() {
		if (game.isAndroid) {
			game.log("post message to twitter");
			game.myRequestHandler.postToTwitter(game.score, game.level);
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
		GOState = GameOverScene.GO_BUSY;
	}

	@Override
	public void resume() {
		// Resuming always returns to the results, even if the requirement message was showing
		// before the pause.
		GOState = GameOverScene.GO_RUNNING;
	}

	@Override
	public void dispose() {
		batch.dispose();
	}
}

/*
 * Runs one timed level of the game as a libGDX Screen. Each render frame advances the shared tween
 * manager and draws the backdrop, then dispatches on GameState to the running, paused, exit-prompt
 * or game-over handling. While running, renderGame counts down a 360-second clock, releases an
 * obstacle from a shuffled per-level store every 1.2 s, and moves obstacles and shurikens. It also
 * resolves contact between the ninja and obstacles, and turns multi-touch on the controller's
 * buttons into ninja states by timing how long each pointer is held. Score, life, the special bar
 * and the tatsu streak are shared fields: the collision and scoring methods update them and
 * renderUi draws them. A full bar or a full streak starts a 20-second mode, announced by camera
 * tweens whose callbacks return through onEvent.
 */
package com.telsania.ninjaken;

import aurelienribon.accessors.SpriteAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.telsania.utils.AssetsHelper;
import com.telsania.utils.OrthographicCameraAccessor;
import com.telsania.utils.OverlapTester;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class GameScene implements Screen, TweenCallback {

	final int MAX_TOUCH_POINTERS = 10;
	/**
	 * Per-pointer System.nanoTime stamp of the first frame a button was found under that pointer;
	 * -1 means free, and the stamp is only written while negative, so a held pointer keeps its
	 * original time.
	 */
	final long touchDownTimes[] = new long[MAX_TOUCH_POINTERS];
	/**
	 * Milliseconds; holds at or beyond this length no longer fire anything, which is why fired
	 * gestures push their stamps back by this amount.
	 */
	final int touchDownTimeout = 600;
	/**
	 * Millisecond thresholds: a red/blue press shorter than the hold interval is a tap acted on at
	 * release, a longer one acts while held; up/down act after the settle interval.
	 */
	private static final long EVENT_HOLD_TIME_INTERVAL = 150, EVENT_SETTLE_TIME_INTERVAL = 20;
	/**
	 * Maps obstacle type ids 1–16 to atlas region prefixes; odd ids 1–11 use red regions, even ids
	 * 2–12 use blue ones, and that parity picks the explosion colour and which swing can hit them.
	 */
	private HashMap<Integer, String> ObstacleTypes;
	private float obstacleReleaseDelay;
	private boolean backPressed, bothTouched, showLightning, shurikenMode, tatsumakiMode, shaking;
	private Iterator<Obstacle> obstacleIterator;
	private Iterator<Shuriken> shurikenIterator;
	private LinkedList<Shuriken> shurikenList;
	private LinkedList<Obstacle> obstacleList;
	/**
	 * bar runs from 0 to 1 in steps of 0.25; achievableScore sums the base value of every obstacle
	 * scored or missed and is the yardstick for getGrade; the two mode times hold the seconds left
	 * in the mode.
	 */
	private float waitTime, goDelay, initialiseDelay, timeLeft, achievableScore, bar, life, scoreX, scoreY, effectiveDistance, collisionDistance, lifePadding, shurikenModeStartTime, tatsumakiModeStartTime;
	/**
	 * tatsuIndex is the obstacle type currently shown as tatsuItem; tatsuItemCount is the streak
	 * of slow-motion hits on that type, capped at tatsuItemMaxCount.
	 */
	private int obstacleCount, oldScore, numShurikens, numTatsumakis, tatsuItemCount, tatsuItemMaxCount, tatsuIndex, shakeCount, lifeMax;
	private Ninja ninja;
	private Sprite menuButton, resumeButton, exitClip, tatsuItem;
	private Rectangle pauseButtonRect, yesRect, noRect;
	private SpriteBatch batch;
	private OrthographicCamera guiCam;
	private Vector3 touchPoint;
	private MultiTouchNinjakenController controller;
	private ParticleEffect explosionFxBlue, explosionFxRed;
	private TextureAtlas.AtlasRegion continueButton, heartTexture, barTexture, ninjakenBackDrop, lightningTexture, fingerIcon;
	/**
	 * Sequence of obstacle type ids consumed in order by releaseObstacle; rebuilt and reshuffled
	 * on every restartLevel.
	 */
	private int[] obstacleStore;
	private Sound cutterSound, gongSound, hitSound, slowSound, shurikenSound, lightningSound, swingSound;
	private ScoreFlier scoreFlier;
	private Sprite pauseButton;

	/**
	 * Values of GameState; render and the exit/pause handlers switch between them.
	 */
	static final int GAME_RUNNING = 1;
	static final int GAME_EXIT = 2;
	static final int GAME_OVER = 3;
	static final int GAME_PAUSED = 4;
	/**
	 * Seconds that both the shuriken and tatsumaki modes last.
	 */
	private static final float SHURIKEN_MODE_TIME  = 20;
	int GameState;
	Ninjaken game;

	public GameScene(Ninjaken myGame) {
		game = myGame;
		ObstacleTypes = new HashMap<Integer, String>();
		ObstacleTypes.put(1, "ninjaapplered");
		ObstacleTypes.put(2, "ninjaappleblue");
		ObstacleTypes.put(3, "ninjamushroomred");
		ObstacleTypes.put(4, "ninjamushroomblue");
		ObstacleTypes.put(5, "ninjaglassred");
		ObstacleTypes.put(6, "ninjaglassblue");
		ObstacleTypes.put(7, "ninjacratered");
		ObstacleTypes.put(8, "ninjacrateblue");
		ObstacleTypes.put(9, "ninjabirdred");
		ObstacleTypes.put(10, "ninjabirdblue");
		ObstacleTypes.put(11, "ninjaballred");
		ObstacleTypes.put(12, "ninjaballblue");
		ObstacleTypes.put(13, "cutter");
		ObstacleTypes.put(14, "ghonta");
		ObstacleTypes.put(15, "h");
		ObstacleTypes.put(16, "s");
		obstacleReleaseDelay = 1.2f;

		// Clamps the level to 1–3; level 1 clears the score, higher levels remember the score
		// carried in so a retry can restore it and the grade counts only this level's gain.
		if (game.level < 1 || game.level > 3) {
			game.level = 1;
		}
		if (game.level == 1) {
			game.score = 0;
			oldScore = 0;
		} else {
			oldScore = game.score;
		}
		AssetsHelper.changeMusic("musiclevel" + Integer.toString(game.level));
		lifeMax = 5;
		// Placeholder region; restartLevel calls newTatsuItem, which replaces it with a random
		// type's first frame.
		tatsuItem = new Sprite(AssetsHelper.allTexture.findRegion("ninjamushroomred" + "00001"));
		tatsuItem.setPosition(AssetsHelper.convertWidth(5), AssetsHelper.convertHeight(230));
		scoreX = AssetsHelper.assumedWidth - AssetsHelper.convertWidth(140);
		scoreY = AssetsHelper.assumedHeight - AssetsHelper.convertHeight(10);
		effectiveDistance = AssetsHelper.convertWidth(70);
		collisionDistance = AssetsHelper.convertWidth(20);
		lifePadding = AssetsHelper.convertWidth(5);
		swingSound = AssetsHelper.getSound("swing.ogg");
		shurikenSound = AssetsHelper.getSound("starthrow.ogg");
		slowSound = AssetsHelper.getSound("swordslow.ogg");
		gongSound = AssetsHelper.getSound("gonghit.ogg");
		cutterSound = AssetsHelper.getSound("cutterhit.ogg");
		hitSound = AssetsHelper.getSound("swordsuccess.ogg");
		lightningSound = AssetsHelper.getSound("lightning.ogg");

		explosionFxBlue = new ParticleEffect();
		explosionFxBlue.load(Gdx.files.internal("data/explosionFxBlue.p"), Gdx.files.internal("data"));
		explosionFxBlue.setPosition(100, 100);
		explosionFxRed = new ParticleEffect();
		explosionFxRed.load(Gdx.files.internal("data/explosionFxRed.p"), Gdx.files.internal("data"));
		explosionFxRed.setPosition(150, 100);
		touchPoint = new Vector3();

		batch = new SpriteBatch();
		batch.enableBlending();

		guiCam = new OrthographicCamera(AssetsHelper.assumedWidth, AssetsHelper.assumedHeight);
		guiCam.position.set(AssetsHelper.assumedWidth / 2, AssetsHelper.assumedHeight / 2, 0);
		// The controller is built with the level; restartLevel then enables up for level 2 and up,
		// down for level 3.
		controller = new MultiTouchNinjakenController(AssetsHelper.assumedWidth - AssetsHelper.convertWidth(170), AssetsHelper.convertHeight(25), game.level);
		fingerIcon = AssetsHelper.allTexture.findRegion("twofinger");

		pauseButton = new Sprite(AssetsHelper.allTexture.findRegion("pausebutton"));
		pauseButton.setPosition(AssetsHelper.convertWidth(10),AssetsHelper.assumedHeight-AssetsHelper.convertHeight(40));
		pauseButtonRect = pauseButton.getBoundingRectangle();
		pauseButtonRect.x=pauseButton.getX();
		pauseButtonRect.y=pauseButton.getY();
		menuButton = new Sprite(AssetsHelper.allTexture.findRegion("menubutton"));
		menuButton.setPosition(AssetsHelper.assumedWidth / 2 - menuButton.getWidth() / 2, AssetsHelper.convertHeight(180));
		resumeButton = new Sprite(AssetsHelper.allTexture.findRegion("resumebutton"));
		resumeButton.setPosition(AssetsHelper.assumedWidth / 2 - resumeButton.getWidth() / 2, AssetsHelper.convertHeight(120));

		continueButton = AssetsHelper.allTexture.findRegion("continuebutton");
		heartTexture = AssetsHelper.allTexture.findRegion("heart" + "0");
		barTexture = AssetsHelper.allTexture.findRegion("box" + "0");

		exitClip = new Sprite(AssetsHelper.allTexture.findRegion("yesnobutton"));
		exitClip.setPosition(AssetsHelper.assumedWidth / 2 - exitClip.getWidth() / 2, AssetsHelper.assumedHeight / 2 - exitClip.getHeight() / 2);
		// The prompt sprite is split in two: its left half is the yes area, its right half the no
		// area.
		yesRect = new Rectangle(exitClip.getX(), exitClip.getY(), exitClip.getWidth() / 2, exitClip.getHeight());
		noRect = new Rectangle(exitClip.getX() + exitClip.getWidth() / 2, exitClip.getY(), exitClip.getWidth() / 2, exitClip.getHeight());
		ninjakenBackDrop = AssetsHelper.allTexture.findRegion("level" + game.level + "bg");
		lightningTexture = AssetsHelper.allTexture.findRegion("lighting");
		scoreFlier = new ScoreFlier("Miss");
		// Lets Tween.to drive the camera and sprites; launch modes tween guiCam and calculateScore
		// tweens tatsuItem's scale.
		Tween.registerAccessor(OrthographicCamera.class, new OrthographicCameraAccessor());
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		// Runs last, because it needs controller, scoreFlier and tatsuItem to exist already.
		restartLevel();
	}

	/**
	 * Resets all per-attempt state; also called from renderExit when the player retries after
	 * dying, so it must leave a fully playable GAME_RUNNING scene.
	 */
	private void restartLevel() {
		loadObstacleStore();
		game.log("game");
		waitTime = 0;
		obstacleList = new LinkedList<Obstacle>();
		shurikenList = new LinkedList<Shuriken>();
		obstacleCount = 0;
		numShurikens = 0;
		numTatsumakis = 0;
		backPressed = false;
		// All pointers start free, so the first frame a button is touched stamps its time.
		for (int i = 0; i < MAX_TOUCH_POINTERS; i++) {
			touchDownTimes[i] = -1;
		}
		if (game.level < 1 || game.level > 3) {
			game.level = 1;
		}
		if (game.level == 1) {
			game.score = 0;
			oldScore = 0;
		} else {
			// A retry of level 2 or 3 rolls the score back to what it was when the level began.
			game.score = oldScore;
		}
		life = lifeMax;
		bar = 0f;
		shakeCount = -1;
		achievableScore = 0;
		timeLeft = 360;
		tatsuItemMaxCount = 3;
		tatsuItemCount = 0;
		// Picks a fresh random target type and resets the streak and any scale tween on the icon.
		newTatsuItem();
		shurikenMode = false;
		tatsumakiMode = false;
		showLightning = false;
		bothTouched = false;
		shaking = false;
		scoreX = AssetsHelper.assumedWidth - AssetsHelper.convertWidth(140);
		scoreY = AssetsHelper.assumedHeight - AssetsHelper.convertHeight(10);

		System.out.print("level :" + game.level);
		touchPoint = new Vector3();
		// Red and blue are always enabled; up and down are only unlocked on later levels.
		controller.blueEnabled = controller.redEnabled = true;
		if (game.level > 1)
			controller.upEnabled = true;
		if (game.level > 2)
			controller.downEnabled = true;

		ninja = new Ninja(AssetsHelper.convertWidth(5), AssetsHelper.convertHeight(40));
		scoreFlier.setPosY(300);
		GameState = GAME_RUNNING;
	}

	/**
	 * Builds 116 + 6×(level−1) slots (116, 122 or 128) filled by slot range, then shuffles them.
	 * Slots 0–99 hold random red/blue pairs (e.g. 0–19 types 1 or 2), 100–110 type 15, 111–115
	 * type 16, 116–121 type 13, and 122 onward type 14. So level 1 gets no type 13 or 14, level 2
	 * gets six type 13, and level 3 gets six of each.
	 */
	private void loadObstacleStore() {

		int levelPattern = game.level - 1;
		levelPattern = levelPattern * 6;
		obstacleStore = new int[levelPattern + 116];
		int index;

		// Each band adds either 0 or 1 to an odd base, so slot 25 gets type 3 or 4 with equal
		// chance.
		for (int i = 0; i < obstacleStore.length; i++) {
			if (i < 20) {
				index = (int) (Math.random() * 2) + 1;
			} else if (i < 30) {
				index = (int) (Math.random() * 2) + 3;
			} else if (i < 40) {
				index = (int) (Math.random() * 2) + 5;
			} else if (i < 70) {
				index = (int) (Math.random() * 2) + 7;
			} else if (i < 90) {
				index = (int) (Math.random() * 2) + 9;
			} else if (i < 100) {
				index = (int) (Math.random() * 2) + 11;
			}else if (i < 111) {
				index = 15;
			} else if (i < 116) {
				index = 16;
			} else if (i < 122) {
				index = 13;
			} else {
				index = 14;
			}
			obstacleStore[i] = index;
		}
		// shuffle the store by swapping each slot with a random one
		Random rgen = new Random();
		// Swaps every slot with a position drawn from the whole array, so slot order changes but
		// the count of each type stays as filled above.
		for (int i = 0; i < obstacleStore.length; i++) {
			int randomPosition = rgen.nextInt(obstacleStore.length);
			int temp = obstacleStore[i];
			obstacleStore[i] = obstacleStore[randomPosition];
			obstacleStore[randomPosition] = temp;
		}
	}

	@Override
	public void dispose() {
		// Frees the batch and the effects' textures, then lets every live obstacle and shuriken
		// release its own resources. The backdrop belongs to the shared atlas.
		batch.dispose();
		explosionFxBlue.dispose();
		explosionFxRed.dispose();
		obstacleIterator = obstacleList.iterator();
		while (obstacleIterator.hasNext()) {
			obstacleIterator.next().dispose();
		}
		shurikenIterator = shurikenList.iterator();
		while (shurikenIterator.hasNext()) {
			shurikenIterator.next().dispose();
		}
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
		// Only a running game is paused, so the exit prompt and the game-over screen keep their
		// state when the app is backgrounded.
		if (GameState == GAME_RUNNING)
			GameState = GAME_PAUSED;
	}

	@Override
	public void render(float delta) {
		// While Back is held nothing is drawn or updated; the flag is acted on below in the first
		// frame after release.
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			backPressed = true;
			return;
		} else {
			// The tween manager is ticked in whole milliseconds derived from the frame delta; an
			// empty manager is cleared instead.
			if (game.manager.size() == 0) {
				game.manager.killAll();
			} else {
				game.manager.update((int) (1000 * Gdx.graphics.getDeltaTime()));
			}
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			// During a mode the backdrop is drawn writing only red (shuriken) or only blue
			// (tatsumaki) plus alpha, tinting it; the mask is restored before anything else is
			// drawn.
			if (shurikenMode)
				Gdx.gl.glColorMask(true, false, false, true);
			if (tatsumakiMode)
				Gdx.gl.glColorMask(false, false, true, true);
			guiCam.update();
			batch.begin();
			// The backdrop covers the screen, so it is drawn without blending and blending is
			// turned back on for the sprites.
			batch.disableBlending();

			batch.draw(ninjakenBackDrop, 0, 0);
			batch.enableBlending();

			if (shurikenMode || tatsumakiMode)
				Gdx.gl.glColorMask(true, true, true, true);
			// Exit and pause overlay a frozen playfield (nothing moves because renderGame is not
			// called); once the ninja is dead only the prompt is shown.
			if (GameState == GAME_EXIT) {
				batch.setProjectionMatrix(guiCam.combined);
				if (!ninja.isDead) {
					renderUi();
					renderObstacles();
					renderShurikens();
				}
				renderExit();
			} else if (GameState == GAME_RUNNING) {
				batch.setProjectionMatrix(guiCam.combined);
				renderGame();
				renderUi();
			} else if (GameState == GAME_OVER) {
				renderStatus();
			} else if (GameState == GAME_PAUSED) {
				batch.setProjectionMatrix(guiCam.combined);
				if (!ninja.isDead) {
					renderUi();
					renderObstacles();
					renderShurikens();
				}
				renderPause();
			}
			// Drawn after the state-specific content so the ninja is on top.
			ninja.render(batch);
			batch.end();
			// Back presses and pause-button taps set backPressed; the state changes only once all
			// fingers are lifted, so one press toggles once.
			if (!Gdx.input.isTouched() && backPressed) {
				backPressed = false;
				if (GameState == GAME_EXIT) {
					// Leaving exit or pause: a spent clock goes to game over, a dead ninja returns
					// to the exit prompt, otherwise play resumes.
					if ((int) timeLeft <= 0) {
						GameState = GAME_OVER;
					} else if (ninja.isDead && (int) timeLeft > 0) {
						GameState = GAME_EXIT;
					} else {
						GameState = GAME_RUNNING;
					}
				} else if (GameState == GAME_PAUSED) {
					if ((int) timeLeft <= 0) {
						GameState = GAME_OVER;
					} else if (ninja.isDead && (int) timeLeft > 0) {
						GameState = GAME_EXIT;
					} else {
						GameState = GAME_RUNNING;
					}
				} else if (GameState == GAME_RUNNING)
					GameState = GAME_PAUSED;
			}
		}
	}

	private void renderStatus() {
		// Shows the grade until goDelay seconds (2 after gameOver) have elapsed, then switches to
		// the game-over screen with the mode counts.
		String status = "Your grade :" + getGrade();
		AssetsHelper.font.draw(batch, status, AssetsHelper.assumedWidth / 2 - AssetsHelper.font.getBounds(status).width / 2,
				AssetsHelper.assumedHeight / 2);
		goDelay -= Gdx.graphics.getDeltaTime();
		if (goDelay <= 0) {
			game.setScreen(new GameOverScene(game, numShurikens, numTatsumakis, getGrade()));
		}
	}

	private String getGrade() {
		// Only points gained in this level count; e.g. with achievableScore 200, a gain of 150 is
		// above 100 and gives B, and a gain of 201 gives A.
		float compareScore = game.score - oldScore;
		String grade="C";
		if (compareScore > achievableScore) {
			grade="A";
		} else if (compareScore > (achievableScore / 2)) {
			grade="B";
		}
		return grade;
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
	}

	private void launchNormalMode() {
		// Ends either mode, returns the ninja to IDLE and turns the controller's shuriken
		// display off.
		tatsumakiMode = false;
		shurikenMode = false;
		ninja.setState(Ninja.NinjaState_IDLE);
		controller.enableShurikenMode(false);
	}

	private void launchShinjiTatsumaki() {
		// Clears the field so the mode starts empty, and zeroes waitTime so the next obstacle
		// comes a full release delay later.
		removeAllObstacles();
		waitTime = 0;
		numTatsumakis++;
		newTatsuItem();
		showLightning = false;
		// First camera tween (800 ms) moves to a point left of and below centre at zoom 0.3; its
		// START and COMPLETE callbacks turn the lightning on and off in onEvent.
		Tween.to(guiCam, OrthographicCameraAccessor.POSITION_XYZOOM, 800).target(AssetsHelper.assumedWidth / 2 - AssetsHelper.convertWidth(160), AssetsHelper.assumedHeight / 2 - AssetsHelper
				.convertHeight(70), 0.3f).ease(Linear.INOUT).setCallback(this).setCallbackTriggers(TweenCallback.START | TweenCallback.COMPLETE).start(
				game.manager);
		tatsumakiMode = true;
		// Uses the same 20-second length as the shuriken mode, counted down in renderGame.
		tatsumakiModeStartTime = SHURIKEN_MODE_TIME;
		// Second tween starts 2000 ms later and returns the camera to centre at zoom 1.
		Tween.to(guiCam, OrthographicCameraAccessor.POSITION_XYZOOM, 500).target(AssetsHelper.assumedWidth / 2, AssetsHelper.assumedHeight / 2, 1).ease(Linear.INOUT).delay(2000).start(
				game.manager);
	}

	private void launchSpecialMode() {
		// Entry requires a full bar (checked by the caller), and the bar is spent here.
		removeAllObstacles();
		waitTime = 0;
		numShurikens++;
		bar = 0;
		showLightning = false;
		Tween.to(guiCam, OrthographicCameraAccessor.POSITION_XYZOOM, 800).target(AssetsHelper.assumedWidth / 2 - AssetsHelper.convertWidth(160), AssetsHelper.assumedHeight / 2 - AssetsHelper
				.convertHeight(70), 0.3f).ease(Linear.INOUT).setCallback(this).setCallbackTriggers(TweenCallback.START | TweenCallback.COMPLETE).start(
				game.manager);
		shurikenMode = true;
		controller.enableShurikenMode(true);
		shurikenModeStartTime = SHURIKEN_MODE_TIME;
		Tween.to(guiCam, OrthographicCameraAccessor.POSITION_XYZOOM, 500).target(AssetsHelper.assumedWidth / 2, AssetsHelper.assumedHeight / 2, 1).ease(Linear.INOUT).delay(2000).start(
				game.manager);
	}

	private void removeAllObstacles() {
		// Obstacles are dropped from the list without dispose, unlike in dispose().
		obstacleIterator = obstacleList.iterator();
		while (obstacleIterator.hasNext()) {
			obstacleIterator.next();
			obstacleIterator.remove();
		}
	}

	private void renderGame() {
		// waitTime paces obstacle release; timeLeft is the level clock started at 360 seconds.
		waitTime = waitTime + Gdx.graphics.getDeltaTime();
		timeLeft -= Gdx.graphics.getDeltaTime();
		if ((int) timeLeft <= 0) {
			game.setScreen(new GameOverScene(game, numShurikens, numTatsumakis, getGrade()));
		} else {
			// A mode ends on the first frame after its counter reaches zero.
			if ((shurikenMode && shurikenModeStartTime <= 0)|| (tatsumakiMode && tatsumakiModeStartTime <= 0)) {
				launchNormalMode();
			} else if (shurikenMode) {
				shurikenModeStartTime -= Gdx.graphics.getDeltaTime();
			} else if (tatsumakiMode) {
				tatsumakiModeStartTime -= Gdx.graphics.getDeltaTime();
			}
			// One obstacle per obstacleReleaseDelay seconds; the timer restarts at 0 rather than
			// carrying the overshoot.
			if (waitTime > obstacleReleaseDelay) {
				waitTime = 0;
				releaseObstacle();
			}
			moveObstacles();
			moveShurikens();
			if (ninja.shootShuriken) {
				ninja.shootShuriken = false;
				releaseShuriken();
			}
			scoreFlier.render(batch);
			if (showLightning)
				batch.draw(lightningTexture, AssetsHelper.convertWidth(5), 0);
			explosionFxBlue.draw(batch, Gdx.graphics.getDeltaTime());
			explosionFxRed.draw(batch, Gdx.graphics.getDeltaTime());
			// Touched flags are rebuilt from scratch every frame, while the pointer indices
			// persist until the release branch clears them.
			controller.downTouched = controller.upTouched = controller.redTouched = controller.blueTouched = false;
			long now = System.nanoTime();
			if (Gdx.input.isTouched()) {
				for (int i = 0; i < MAX_TOUCH_POINTERS; i++) {
					if (Gdx.input.isTouched(i)) {
						// Each active pointer is mapped to GUI coordinates and tested against
						// every button; one pointer can claim several buttons, and each button
						// keeps only the first pointer found.
						guiCam.unproject(touchPoint.set(Gdx.input.getX(i), Gdx.input.getY(i), 0));
						if (!controller.blueTouched && OverlapTester.pointInRectangle(controller.blueBounds, touchPoint.x, touchPoint.y)) {
							controller.blueTouched = true;
							controller.blueIndex = i;
							// Only the first frame a pointer is seen on a button stamps it, so
							// elapsed time measures the whole hold.
							if (touchDownTimes[i] < 0)
								touchDownTimes[i] = System.nanoTime();
						}
						if (!controller.redTouched && OverlapTester.pointInRectangle(controller.redBounds, touchPoint.x, touchPoint.y)) {
							controller.redTouched = true;
							controller.redIndex = i;
							if (touchDownTimes[i] < 0)
								touchDownTimes[i] = System.nanoTime();
						}
						if (controller.upEnabled && !controller.upTouched && OverlapTester.pointInRectangle(controller.upBounds, touchPoint.x,
								touchPoint.y)) {
							controller.upTouched = true;
							controller.upIndex = i;
							if (touchDownTimes[i] < 0)
								touchDownTimes[i] = System.nanoTime();
						}
						if (controller.downEnabled && !controller.downTouched && OverlapTester.pointInRectangle(controller.downBounds, touchPoint.x,
								touchPoint.y)) {
							controller.downTouched = true;
							controller.downIndex = i;
							if (touchDownTimes[i] < 0)
								touchDownTimes[i] = System.nanoTime();
						}
						// A pause-button touch aborts the rest of the frame's input; render
						// applies the pause once fingers lift.
						if (OverlapTester.pointInRectangle(pauseButtonRect, touchPoint.x, touchPoint.y)) {
							backPressed = true;
							return;
						}
					}
				}
				// Both red and blue held: bothTouched remembers it for the release branch, where a
				// short double tap becomes a MINISTRIKE.
				if (controller.blueTouched && controller.redTouched) {
					bothTouched = true;
					// Nanoseconds divided by 1,000,000 gives milliseconds; e.g. a 300,000,000 ns
					// hold is 300 ms, inside the 150–600 window.
					float blueElapsed = (now - touchDownTimes[controller.blueIndex]) / 1000000.0f;
					float redElapsed = (now - touchDownTimes[controller.redIndex]) / 1000000.0f;
					if (blueElapsed >= EVENT_HOLD_TIME_INTERVAL && blueElapsed < touchDownTimeout && redElapsed >= EVENT_HOLD_TIME_INTERVAL
							&& redElapsed < touchDownTimeout) {
						// Pushing both stamps back by the timeout makes their elapsed time at
						// least 600 ms, so this hold cannot fire again until both pointers are
						// lifted and restamped.
						touchDownTimes[controller.blueIndex] = touchDownTimes[controller.redIndex] = now - touchDownTimeout * 1000000L;
						// The special mode needs a full bar, no mode already running, and the
						// ninja accepting HOLSTER.
						if (bar == 1 && !shurikenMode && !tatsumakiMode) {
							if (ninja.setState(Ninja.NinjaState_HOLSTER)) {
								launchSpecialMode();
							}
						}
					}
				} else {
					// A single blue hold of 150–600 ms enters VERTICALSTRIKE; in normal mode it
					// plays the slow sound and starts the score shake.
					if (controller.blueTouched) {
						float elapsed = (now - touchDownTimes[controller.blueIndex]) / 1000000.0f;
						if (elapsed >= EVENT_HOLD_TIME_INTERVAL && elapsed < touchDownTimeout) {
							ninja.speedUp(false);
							if (ninja.setState(Ninja.NinjaState_VERTICALSTRIKE)) {
								if (shurikenMode)
									AssetsHelper.playSound(shurikenSound);
								else
									{AssetsHelper.playSound(slowSound);shaking=true;}
								// Resetting the stamp to 0, not -1, keeps it from being restamped
								// while the finger stays down.
								touchDownTimes[controller.blueIndex] = 0;
							}
						}
					}
					// Red mirrors blue with HORIZONTALSTRIKE.
					if (controller.redTouched) {
						float elapsed = (now - touchDownTimes[controller.redIndex]) / 1000000.0f;
						if (elapsed >= EVENT_HOLD_TIME_INTERVAL && elapsed < touchDownTimeout) {
							ninja.speedUp(false);
							if (ninja.setState(Ninja.NinjaState_HORIZONTALSTRIKE)){
							if (shurikenMode)
								AssetsHelper.playSound(shurikenSound);
							else
								{AssetsHelper.playSound(slowSound);shaking=true;}
							touchDownTimes[controller.redIndex] = 0;
							}
						}
					}
				}
				// Up and down together do nothing but log; each alone sets JUMP or CROUCH after the
				// 20 ms settle time.
				if (controller.upTouched && controller.downTouched) {
					game.log("UP+DOWN");
				} else if (controller.upTouched) {
					float elapsed = (now - touchDownTimes[controller.upIndex]) / 1000000.0f;
					if (elapsed >= EVENT_SETTLE_TIME_INTERVAL && elapsed < touchDownTimeout)
						if (ninja.setState(Ninja.NinjaState_JUMP)&&shurikenMode)AssetsHelper.playSound(shurikenSound);
				} else if (controller.downTouched) {
					float elapsed = (now - touchDownTimes[controller.downIndex]) / 1000000.0f;
					if (elapsed >= EVENT_SETTLE_TIME_INTERVAL && elapsed < touchDownTimeout)
						if (ninja.setState(Ninja.NinjaState_CROUCH)&&shurikenMode)AssetsHelper.playSound(shurikenSound);
				}
				
				// Uses the primary pointer only; tapping the tatsu icon with a full streak and no
				// active mode starts the tatsumaki mode.
				guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
				if (OverlapTester.pointInRectangle(tatsuItem.getBoundingRectangle(), touchPoint.x, touchPoint.y)) {
					if (tatsuItemCount == tatsuItemMaxCount && !shurikenMode && !tatsumakiMode) {
						if (ninja.setState(Ninja.NinjaState_HOLSTERSWIPE))
							launchShinjiTatsumaki();
					}
				}
				// Nothing else runs while a finger is down.
				return;
			} else {
				// This part is to reset the blue and red touch. As soon as
				// we lift our fingers, touches should be actuated.
				if (bothTouched) {
					bothTouched = false;
					// Elapsed times are read before any stamp is cleared, so the double tap is
					// judged on the full press.
					float blueElapsed = (now - touchDownTimes[controller.blueIndex]) / 1000000.0f;
					float redElapsed = (now - touchDownTimes[controller.redIndex]) / 1000000.0f;
					// Both released before the hold interval counts as a double tap; a longer
					// double press already acted while held.
					if (blueElapsed < EVENT_HOLD_TIME_INTERVAL && redElapsed < EVENT_HOLD_TIME_INTERVAL) {
						if (ninja.setState(Ninja.NinjaState_MINISTRIKE)) {
							if (shurikenMode)
								AssetsHelper.playSound(shurikenSound);
							else
								AssetsHelper.playSound(swingSound);
							// Stamps are pushed past the timeout so the cleanup on the next frame
							// cannot also count these pointers as single taps.
							touchDownTimes[controller.blueIndex] = touchDownTimes[controller.redIndex] = now - touchDownTimeout * 1000000L;
						}
						// Skips this frame's cleanup whether or not the ninja accepted MINISTRIKE;
						// the indices are cleared on the next frame.
						return;
					}
				}
				// Blue was lifted: a release under 150 ms is a tap for VERTICALSTRIKE unless red is
				// also pending, in which case red's pending press is discarded with it.
				if (!controller.blueTouched && controller.blueIndex != 0xFFFFFFFF) {
					if (controller.redTouched || controller.redIndex == 0xFFFFFFFF) {
						float elapsed = (now - touchDownTimes[controller.blueIndex]) / 1000000.0f;
						if (elapsed < EVENT_HOLD_TIME_INTERVAL) {
							if (ninja.setState(Ninja.NinjaState_VERTICALSTRIKE))
								if (shurikenMode)
									AssetsHelper.playSound(shurikenSound);
								else
									AssetsHelper.playSound(swingSound);
						}
					} else {
						// Clears red here so the red block below does not also fire for the same
						// release.
						touchDownTimes[controller.redIndex] = -1;
						controller.redIndex = 0xFFFFFFFF;
					}
					// Frees the pointer slot and marks blue as having no pointer, so the next
					// touch stamps afresh.
					touchDownTimes[controller.blueIndex] = -1;
					controller.blueIndex = 0xFFFFFFFF;
				}
				// Red lifted alone: a release under 150 ms is a tap for HORIZONTALSTRIKE.
				if (!controller.redTouched && controller.redIndex != 0xFFFFFFFF) {
					float elapsed = (now - touchDownTimes[controller.redIndex]) / 1000000.0f;
					if (elapsed < EVENT_HOLD_TIME_INTERVAL) {
						if (ninja.setState(Ninja.NinjaState_HORIZONTALSTRIKE))
							if (shurikenMode)
								AssetsHelper.playSound(shurikenSound);
							else
								AssetsHelper.playSound(swingSound);
					}
					touchDownTimes[controller.redIndex] = -1;
					controller.redIndex = 0xFFFFFFFF;
				}
				// Up and down act only while held, so release just frees their slots.
				if (!controller.upTouched && controller.upIndex != 0xFFFFFFFF) {
					touchDownTimes[controller.upIndex] = -1;
					controller.upIndex = 0xFFFFFFFF;
				}
				if (!controller.downTouched && controller.downIndex != 0xFFFFFFFF) {
					touchDownTimes[controller.downIndex] = -1;
					controller.downIndex = 0xFFFFFFFF;
				}
				// With no finger down, CROUCHIDLE falls back to IDLE.
				if (ninja.getState() == Ninja.NinjaState_CROUCHIDLE)
					ninja.setState(Ninja.NinjaState_IDLE);
			}
		}
	}

	private void moveObstacles() {
		obstacleIterator = obstacleList.iterator();
		// Ninja bounds are read once per frame; obstacles move, draw, then are tested against
		// them.
		Rectangle ninjaBounds = ninja.getBounds();
		while (obstacleIterator.hasNext()) {
			Obstacle ob = obstacleIterator.next();
			ob.move();
			ob.render(batch);
			// Removes an obstacle once its whole width has left the left edge.
			if (ob.getPosX() < (ob.getBounds().width * -1)) {
				obstacleIterator.remove();
			} else {
				if (!ob.inactive) {
					// Contact is only checked for active obstacles whose left edge is less than
					// effectiveDistance ahead of the ninja.
					if (ob.getBounds().x - ninjaBounds.x < effectiveDistance) {
						checkForHeroActivity(ob, ninjaBounds);
					}
				}
			}
			// A hitAble obstacle made inactive this frame, by a hit or by reaching the ninja, gets
			// the hit sound and explosion and is removed; inactive non-hitAble ones stay and
			// scroll off.
			if (ob.inactive && ob.hitAble) {
				AssetsHelper.playSound(hitSound);
				Rectangle obBounds = ob.getBounds();
				// Odd types below 13 use the red-named regions, so they get the red explosion; all
				// others get blue.
				if (ob.type < 13 && ob.type % 2 == 1) {
					explosionFxRed.setPosition(obBounds.x + obBounds.width / 2, obBounds.y + obBounds.height / 2);
					explosionFxRed.start();
				} else {
					explosionFxBlue.setPosition(obBounds.x + obBounds.width / 2, obBounds.y + obBounds.height / 2);
					explosionFxBlue.start();
				}
				obstacleIterator.remove();
			}
		}
	}

	private void moveShurikens() {
		shurikenIterator = shurikenList.iterator();
		while (shurikenIterator.hasNext()) {
			// Runs after moveObstacles in the same frame; both reuse the obstacleIterator field,
			// so these loops must never be nested.
			Shuriken ob = shurikenIterator.next();
			ob.move();
			ob.render(batch);
			// A shuriken is dropped once it is more than its own width past the right edge.
			if (ob.getPosX() > (ob.getBounds().width + AssetsHelper.assumedWidth)) {
				shurikenIterator.remove();
			} else {
				// A shuriken is consumed by its first hit, after the hit loop has finished.
				if (checkForShurikenHit(ob))
					shurikenIterator.remove();
			}
		}
	}

	private boolean checkForShurikenHit(Shuriken sh) {
		boolean val = false;
		Obstacle ob;
		obstacleIterator = obstacleList.iterator();
		// The loop keeps going after a hit, so one shuriken removes every hitAble obstacle
		// containing its position point.
		while (obstacleIterator.hasNext()) {
			ob = obstacleIterator.next();
			if (ob.hitAble && OverlapTester.pointInRectangle(ob.getBounds(), sh.getPosX(), sh.getPosY())) {
				val = true;
				AssetsHelper.playSound(hitSound);
				Rectangle obBounds = ob.getBounds();
				if (ob.type < 13 && ob.type % 2 == 1) {
					explosionFxRed.setPosition(obBounds.x + obBounds.width / 2, obBounds.y + obBounds.height / 2);
					explosionFxRed.start();
				} else {
					explosionFxBlue.setPosition(obBounds.x + obBounds.width / 2, obBounds.y + obBounds.height / 2);
					explosionFxBlue.start();
				}
				// Shuriken hits always score as hits.
				calculateScore(ob, true);
				obstacleIterator.remove();
			}
		}
		return val;
	}

	private void calculateScore(Obstacle ob, boolean flag) {
		// Points are the base value for the type times 3 during a mode, plus 5 in slow motion;
		// e.g. type 3 in shuriken mode with slowMo is 25×3+5 = 80.
		int slowMos = 1;
		int bonus = 0;
		int increment = 0;
		int special = 0;
		if (shurikenMode || tatsumakiMode) {
			slowMos = 3;
		}
		// Slow-motion hits also drive the tatsu streak: the shown type extends it, any other type
		// resets it and stops the icon's scale tween.
		if (ninja.slowMo) {
			bonus = 5;
			if (ob.type == tatsuIndex) {
				tatsuItemCount++;
				// Reaching the maximum starts a yoyo scale tween on the icon as the cue that the
				// mode can start; further matches stay capped.
				if (tatsuItemCount > tatsuItemMaxCount) {
					tatsuItemCount = tatsuItemMaxCount;
				} else if (tatsuItemCount == tatsuItemMaxCount) {
					Tween.to(tatsuItem, SpriteAccessor.SCALE_XY, 500).target(1.5f, 1.5f).ease(Linear.INOUT).repeatYoyo(100, 0).start(game.manager);
				}
			} else {
				tatsuItemCount = 0;
				game.manager.killTarget(tatsuItem);
				tatsuItem.setScale(1);
			}
		}
		switch (ob.type) {
		case 15:
			// Types 15 and 16 hit by a MINISTRIKE give a life or a quarter bar instead of points,
			// and cancel the slow-motion bonus.
			if (ninja.getState()==Ninja.NinjaState_MINISTRIKE) {
				incrementLife(true);
				special=1;
				bonus=0;
			}else increment = 15;
			break;
		case 16:
			if (ninja.getState()==Ninja.NinjaState_MINISTRIKE) {
				incrementBar();
				special=2;
				bonus=0;
			}else increment = 15;
			break;
		case 1:
		case 2:
			increment = 15;
			break;
		case 3:
		case 4:
			increment = 25;
			break;
		case 5:
		case 6:
			increment = 20;
			break;
		case 7:
		case 8:
			increment = 5;
			break;
		case 9:
		case 10:
			increment = 10;
			break;
		case 11:
		case 12:
			increment = 30;
			break;
		}
		// A miss scores nothing but still shows a flier, usually "Miss".
		if (flag) {
			game.score += (increment * slowMos) + bonus;
			placeScoreFlier((increment * slowMos) + bonus,special);
		} else {
			placeScoreFlier(0,special);
		}
		// The base value is added even on a miss, so the A/B/C thresholds grow with every obstacle
		// handled.
		achievableScore+=increment;
	}

	private void placeScoreFlier(int score,int special) {
		String info;
		// Special pickups override the score text; a zero score means a miss, which also breaks
		// the tatsu streak.
		if(special==1)info="+ Super Health";
		else if(special==2)info="+ Shinji Special";
		else if (score > 0) {
			info = "+ " + Integer.toString(score);
		} else {
			info = "Miss";
			tatsuItemCount = 0;
			game.manager.killTarget(tatsuItem);
			tatsuItem.setScale(1);
		}
		scoreFlier.content = info;
		scoreFlier.resetY();
	}

	private void incrementBar() {
		// Four pickups fill the bar; the cap keeps it at exactly 1, which the special-mode check
		// compares against.
		bar += 0.25;
		if (bar > 1)
			bar = 1;
	}

	private void incrementLife(boolean flag) {
		if (flag) {
			// Life is capped at lifeMax (5); losing the last life clamps it to 0 and ends the
			// attempt.
			life += 1;
			if (life > lifeMax)
				life = lifeMax;
		} else {
			life -= 1;
			if (life <= 0) {
				life = 0;
				gameOver();
			}
		}
	}

	private void gameOver() {
		// Enters the exit prompt with a dead ninja; goDelay is the pause renderStatus waits before
		// leaving.
		goDelay = 2;
		ninja.setState(Ninja.NinjaState_DEATH);
		tatsumakiMode = false;
		shurikenMode = false;
		GameState = GAME_EXIT;
	}

	private void checkForHeroActivity(Obstacle ob, Rectangle ninjaBounds) {
		int st = ninja.getState();
		// Gap is obstacle left edge minus ninja left edge; a gap under collisionDistance with the
		// obstacle still ahead means it reached the ninja.
		if (ob.getBounds().x - ninjaBounds.x < collisionDistance && ninjaBounds.x < ob.getBounds().x) {
			// A hitAble obstacle that got this close was not cut in time: it costs a life for
			// types below 13 and scores as a miss.
			if (ob.hitAble) {
				ob.inactive = true;
				if (ob.type < 13) {
					incrementLife(false);
				}
				calculateScore(ob, false);
			} else {
				// Type 13 is avoided only in JUMP and type 14 only in CROUCH or CROUCHIDLE;
				// otherwise each costs a life.
				if (ob.type == 13) {
					if (st != Ninja.NinjaState_JUMP) {
						AssetsHelper.playSound(cutterSound);
						ob.inactive = true;
						incrementLife(false);
					}
				} else if (ob.type == 14) {
					if (st != Ninja.NinjaState_CROUCH && st != Ninja.NinjaState_CROUCHIDLE) {
						AssetsHelper.playSound(gongSound);
						ob.inactive = true;
						incrementLife(false);
					}
				}
			}
		} else {
			// Strike window: gap above collisionDistance (and below effectiveDistance, checked by
			// the caller); a gap of exactly collisionDistance falls through to the last branch.
			if (ob.hitAble && ob.getBounds().x - ninjaBounds.x > collisionDistance && ninjaBounds.x < ob.getBounds().x) {
				// SWIPE hits anything; MINISTRIKE, VERTICALSTRIKE and HORIZONTALSTRIKE hit only
				// during the ninja's effective frames and only matching types.
				if (st == Ninja.NinjaState_SWIPE || st == Ninja.NinjaState_VERTICALSTRIKE || st == Ninja.NinjaState_HORIZONTALSTRIKE
						|| st == Ninja.NinjaState_MINISTRIKE) {
					boolean rightHit = false;
					if (st == Ninja.NinjaState_SWIPE) {
						rightHit = true;
					} else {
						if (ninja.isEffectiveFrames()) {
							switch (st) {
							case Ninja.NinjaState_MINISTRIKE:
								if (ob.type > 12)
									rightHit = true;
								break;
							case Ninja.NinjaState_VERTICALSTRIKE:
								// VERTICALSTRIKE hits even (blue) types below 13 and every type
								// above 12; HORIZONTALSTRIKE hits odd (red) ones; MINISTRIKE only
								// types above 12.
								if ((ob.type < 13 && ob.type % 2 == 0) || ob.type > 12)
									rightHit = true;
								break;
							case Ninja.NinjaState_HORIZONTALSTRIKE:
								if ((ob.type < 13 && ob.type % 2 == 1) || ob.type > 12)
									rightHit = true;
								break;
							}
						}
					}
					if (rightHit) {
						ob.inactive = true;
						calculateScore(ob, true);
					}
				}
			} else {
				if (!ob.inactive) {
					// An active obstacle overlapping the ninja's left edge: type 13 still costs a
					// life unless the ninja is in JUMP.
					if (ninjaBounds.x > ob.getBounds().x && ninjaBounds.x < (ob.getBounds().x + ob.getBounds().width)) {
						if (!ob.hitAble) {
							if (ob.type == 13) {
								if (st != Ninja.NinjaState_JUMP) {
									AssetsHelper.playSound(cutterSound);
									ob.inactive = true;
									incrementLife(false);
								}
							}
						}
					}
				}
			}
		}
	}

	private void renderObstacles() {
		obstacleIterator = obstacleList.iterator();
		while (obstacleIterator.hasNext()) {
			obstacleIterator.next().render(batch);
		}
	}

	private void renderShurikens() {
		shurikenIterator = shurikenList.iterator();
		while (shurikenIterator.hasNext()) {
			shurikenIterator.next().render(batch);
		}
	}

	private void newTatsuItem() {
		game.manager.killTarget(tatsuItem);
		tatsuItem.setScale(1);
		tatsuItemCount = 0;
		// The target is a random type 1–12, so special pickups and types 13 and 14 are never
		// streak targets.
		int index = (int) (Math.random() * 12) + 1;
		tatsuItem.setRegion(AssetsHelper.allTexture.findRegion(ObstacleTypes.get(index) + "00001"));
		game.log("Tatsu :" + ObstacleTypes.get(index) + "00001");
		tatsuIndex = index;
	}

	private void releaseObstacle() {
		int index = 0;
		// Modes release only random red/blue types 1–12 and do not advance the store.
		if (shurikenMode || tatsumakiMode) {
			index = (int) (Math.random() * 12) + 1;
		} else {
			// Outside modes the shuffled store is read in order; once past its second-to-last
			// slot, types are drawn at random for the level.
			if (obstacleCount < obstacleStore.length - 1) {
				index = obstacleStore[obstacleCount];
				obstacleCount++;
			} else if (game.level == 1) {
				index = (int) (Math.random() * 14) + 1;
				if (index==13){
					index=15;
				}else if (index==14){
					index=16;
				}
			} else if (game.level == 2) {
				index = (int) (Math.random() * 15) + 1;
				if (index==14){
					index=16;
				}
			} else if (game.level == 3) {
				index = (int) (Math.random() * 16) + 1;
			}
		}
		Obstacle ob = new Obstacle(index, ObstacleTypes.get(index));
		obstacleList.add(ob);
	}

	private void releaseShuriken() {
		Shuriken ob = new Shuriken();
		shurikenList.add(ob);
	}

	private void drawTimer() {
		// Whole seconds to "m : ss"; e.g. 125.7 seconds left gives "2 : 05".
		int secs = (int) timeLeft;
		int mins = secs / 60;
		secs = secs - (mins * 60);
		String conc = Integer.toString(mins);
		conc += " : ";
		if (secs < 10)
			conc += "0";
		conc += Integer.toString(secs);
		// Black copy offset by 1 unit acts as a shadow under the light copy.
		AssetsHelper.smallFont.setColor(Color.BLACK);
		AssetsHelper.smallFont.draw(batch, conc, AssetsHelper.assumedWidth / 2 + 1 - AssetsHelper.smallFont.getBounds(conc).width / 2, AssetsHelper
				.convertHeight(310));
		AssetsHelper.smallFont.setColor(colorFromHex(0xFFF8F8FF));
		AssetsHelper.smallFont.draw(batch, conc, AssetsHelper.assumedWidth / 2 - AssetsHelper.smallFont.getBounds(conc).width / 2, AssetsHelper
				.convertHeight(310));

	}

	private Color colorFromHex(long hex) {
		// Reads the value as ARGB bytes and scales each to 0–1; the masks keep only the wanted
		// bits, so sign extension of an int literal does not matter.
		float a = (hex & 0xFF000000L) >> 24;
		float r = (hex & 0x00FF0000L) >> 16;
		float g = (hex & 0x0000FF00L) >> 8;
		float b = (hex & 0x000000FFL);
		return new Color(r / 255, g / 255, b / 255, a / 255);
	}

	private void renderUi() {
		if(shaking)getNewScorePos();
		AssetsHelper.font.setColor(Color.BLACK);
		AssetsHelper.font.draw(batch, Integer.toString(game.score), scoreX + 2, scoreY);
		AssetsHelper.font.setColor(colorFromHex(0xFFF8F8FF));
		AssetsHelper.font.draw(batch, Integer.toString(game.score), scoreX, scoreY);
		
		// Hearts are laid right-aligned, lifeMax of them at heart width plus lifePadding apart.
		float posY = AssetsHelper.assumedHeight - AssetsHelper.convertHeight(55) - heartTexture.getRegionHeight();
		float posX = AssetsHelper.assumedWidth - (lifeMax * (heartTexture.getRegionWidth() + lifePadding)) - AssetsHelper.convertWidth(5);
		float padding = heartTexture.getRegionWidth() + lifePadding;
		for (int i = 0; i < lifeMax; i++) {
			if (i > 0)
				posX += padding;
			// Each heart's frame comes from getFrameNumber, so a fractional life shows a partly
			// filled heart.
			heartTexture = AssetsHelper.allTexture.findRegion("heart" + getFrameNumber(i, life, lifeMax));
			batch.draw(heartTexture, posX, posY);
		}
		// The bar sits below the hearts, using the height of the last heart region fetched.
		posY = AssetsHelper.assumedHeight - AssetsHelper.convertHeight(65) - heartTexture.getRegionHeight() - barTexture.getRegionHeight();
		posX = AssetsHelper.assumedWidth - barTexture.getRegionWidth() - lifePadding - AssetsHelper.convertWidth(5);
		// The bar is one slot with maximum 1, so 0.25, 0.5, 0.75 and 1 pick frames 1 to 4.
		barTexture = AssetsHelper.allTexture.findRegion("box" + getFrameNumber(0, bar, 1));
		batch.draw(barTexture, posX, posY);
		if (GameState != GAME_EXIT) {
			drawTimer();
			controller.render(batch);
			pauseButton.draw(batch);
		}
		// The two-finger icon shows once the bar is full, the cue that a held double press
		// launches the special mode.
		if (bar >= 1)
			batch.draw(fingerIcon, AssetsHelper.convertWidth(60),
					AssetsHelper.assumedHeight - AssetsHelper.convertHeight(40));
		tatsuItem.draw(batch);
		// Streak text reads count over maximum, e.g. "2 / 3".
		String concat = Integer.toString(tatsuItemCount);
		concat += " / ";
		concat += Integer.toString(tatsuItemMaxCount);
		
		AssetsHelper.smallFont.setColor(Color.BLACK);
		AssetsHelper.smallFont.draw(batch, concat, tatsuItem.getX() + tatsuItem.getWidth() + AssetsHelper.convertWidth(5)+2, AssetsHelper.convertHeight(260));
		AssetsHelper.smallFont.setColor(colorFromHex(0xFFF8F8FF));
		AssetsHelper.smallFont.draw(batch, concat, tatsuItem.getX() + tatsuItem.getWidth() + AssetsHelper.convertWidth(5), AssetsHelper.convertHeight(260));
		
	}
	
	private void getNewScorePos(){
		// The shake runs over three renderUi calls: the score moves to width−145, then width−135,
		// then back to width−140, after which shaking stops.
		if(shakeCount==-1)shakeCount=0;
		shakeCount++;
		if(shakeCount>2){
			shakeCount=-1;
			scoreX=AssetsHelper.assumedWidth - AssetsHelper.convertWidth(140);
			shaking=false;
			return;
		}else if(shakeCount==1){
			scoreX=AssetsHelper.assumedWidth - AssetsHelper.convertWidth(145);
		}else if(shakeCount==2){
			scoreX=AssetsHelper.assumedWidth - AssetsHelper.convertWidth(135);
		}
	}

	private String getFrameNumber(int rotator, float value, int valueMax) {
		int frameNum = 0;
		// Returns frame 0–4 for one slot; e.g. life 3.5 of 5 gives slots 0–2 frame 4, slot 3 frame
		// 2 (balance 0.5) and slot 4 frame 0.
		if (value == valueMax) {
			frameNum = 4;
		} else {
			// Slots past the partly filled one, or a remainder below 0.25, stay at frame 0.
			int fullOnes = (int) value;
			float balance = value - fullOnes;
			if (rotator < fullOnes) {
				frameNum = 4;
			} else if (rotator == fullOnes) {
				if (balance >= 0.75) {
					frameNum = 3;
				} else if (balance >= 0.5) {
					frameNum = 2;
				} else if (balance >= 0.25) {
					frameNum = 1;
				}
			}
		}
		return Integer.toString(frameNum);
	}

	private void renderExit() {
		batch.draw(continueButton, AssetsHelper.assumedWidth / 2 - continueButton.getRegionWidth() / 2, AssetsHelper.convertHeight(220));
		exitClip.draw(batch);
		// Touches are ignored while initialiseDelay is still positive.
		initialiseDelay -= Gdx.graphics.getDeltaTime();
		if (initialiseDelay > 0)
			return;
		if (Gdx.input.isTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			// After death the prompt means retry (yes restarts the level) or quit to the menu.
			if (ninja.isDead) {
				if (OverlapTester.pointInRectangle(yesRect, touchPoint.x, touchPoint.y)) {
					restartLevel();
				} else if (OverlapTester.pointInRectangle(noRect, touchPoint.x, touchPoint.y)) {
					game.setScreen(new MenuScene(game, true));
				}
			} else if (OverlapTester.pointInRectangle(yesRect, touchPoint.x, touchPoint.y)) {
				// Otherwise the prompt comes from Back: yes goes to the menu and no resumes by the
				// same rules render uses.
				game.setScreen(new MenuScene(game, true));
			} else if (OverlapTester.pointInRectangle(noRect, touchPoint.x, touchPoint.y)) {
				if ((int) timeLeft <= 0) {
					GameState = GAME_OVER;
				} else if (ninja.isDead && (int) timeLeft > 0) {
					GameState = GAME_EXIT;
				} else {
					GameState = GAME_RUNNING;
				}
			}
		}

	}
	private void renderPause() {
		menuButton.draw(batch);
		resumeButton.draw(batch);
		if (Gdx.input.isTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			if (OverlapTester.pointInRectangle(pauseButtonRect, touchPoint.x, touchPoint.y)) {
				backPressed = true;
				return;
			}
			// Each button's bounding rectangle is pinned to the sprite's position before the tap
			// test.
			Rectangle buttonRect = menuButton.getBoundingRectangle();
			buttonRect.x=menuButton.getX();
			buttonRect.y=menuButton.getY();
			if (OverlapTester.pointInRectangle(buttonRect, touchPoint.x, touchPoint.y)) {
				game.setScreen(new MenuScene(game, true));
			}
			// Resume switches straight back to running without waiting for the finger to lift.
			buttonRect = resumeButton.getBoundingRectangle();
			buttonRect.x=resumeButton.getX();
			buttonRect.y=resumeButton.getY();
			if (OverlapTester.pointInRectangle(buttonRect, touchPoint.x, touchPoint.y)) {
				GameState = GAME_RUNNING;
			}
		}
	}

	@Override
	public void onEvent(int evt, BaseTween<?> twn) {
		// Only the mode-launch tweens register this callback: START flashes the lightning with its
		// sound, and any other event, including COMPLETE, hides it.
		if (evt == TweenCallback.START) {
			showLightning = true;
			AssetsHelper.playSound(lightningSound);
		} else
			showLightning = false;
	}
}

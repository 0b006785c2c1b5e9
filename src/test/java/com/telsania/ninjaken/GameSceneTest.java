/*
 * Plays GameScene frame by frame through GameHarness and reads its private fields and methods by
 * reflection. level() installs a scene with a chosen repeating obstacle store, and next() and
 * passes() run fixed 0.02 s frames until an obstacle arrives or leaves. press() holds fingers down
 * across a real sleep, since the frame delta stays the same for any hold.
 */
package com.telsania.ninjaken;

import static com.telsania.ninjaken.GameHarness.get;
import static com.telsania.ninjaken.GameHarness.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.List;

public class GameSceneTest {
	static final float DELTA = 0.02f;
	private GameHarness h = new GameHarness().started();
	private GameScene scene;

	/** Starts a level as LevelSelectionScene does, its store repeating the given types. */
	private void level(int level, int... types) throws Exception {
		h.game.level = level;
		h.game.setScreen(scene = new GameScene(h.game));
		// With types 1, 2, 2 the 120 entries read 1, 2, 2, 1, 2, 2 and so on.
		int[] store = new int[120];
		for (int i = 0; i < store.length; i++) {
			store[i] = types[i % types.length];
		}
		set(scene, "obstacleStore", store);
	}

	@SuppressWarnings("unchecked")
	private List<Obstacle> obstacles() throws Exception {
		return (List<Obstacle>) get(scene, "obstacleList");
	}

	/** Runs until the obstacle after previous comes, then until it is left of x. */
	private Obstacle next(Obstacle previous, float x) throws Exception {
		// indexOf gives -1 for null or for a removed obstacle, so the loop then waits only for a
		// first obstacle.
		while (obstacles().size() <= obstacles().indexOf(previous) + 1) {
			h.frame(DELTA);
		}
		Obstacle ob = obstacles().get(obstacles().indexOf(previous) + 1);
		// Also stops if the obstacle leaves the list first.
		while (ob.getPosX() >= x && obstacles().contains(ob)) {
			h.frame(DELTA);
		}
		return ob;
	}

	private void passes(Obstacle ob) throws Exception {
		while (obstacles().contains(ob) && ob.getPosX() > -50) {
			h.frame(DELTA);
		}
	}

	/** Fingers on the given points for two frames, holdMillis of real time apart, then lifted. */
	private void press(long holdMillis, float... points) throws Exception {
		for (int i = 0; i < points.length; i += 2) {
			h.touch(i / 2, points[i], points[i + 1]);
		}
		h.frame(DELTA);
		Thread.sleep(holdMillis);
		h.frame(DELTA);
		h.release();
		h.frame(DELTA);
	}

	private float life() throws Exception {
		return (Float) get(scene, "life");
	}

	private String flier() throws Exception {
		return ((ScoreFlier) get(scene, "scoreFlier")).content;
	}

	private Ninja ninja() throws Exception {
		return (Ninja) get(scene, "ninja");
	}

	@Test
	public void tapsStrikeObstaclesOfTheirColourAndMissesCostAHeart() throws Exception {
		level(1, 1, 2, 2);
		Obstacle red = next(null, 100);
		assertEquals(1, red.type);
		// A finger at x 310 strikes red type 1 for 15 points.
		press(0, 310, 55);
		passes(red);
		assertEquals(15, h.game.score);
		assertEquals("+ 15", flier());

		Obstacle blue = next(red, 100);
		// The same spot against blue type 2 is a miss: no points, and life goes from 5 to 4.
		press(0, 310, 55);
		passes(blue);
		assertEquals(15, h.game.score);
		assertEquals(4f, life(), 0);
		assertEquals("Miss", flier());

		blue = next(blue, 100);
		// The store runs 1, 2, 2, so blue comes again, and x 410 strikes it.
		press(0, 410, 55);
		passes(blue);
		assertEquals(15 + 15, h.game.score);
	}

	@Test
	public void upJumpsTheCutterAndDownCrouchesUnderTheGhontaOnLevelThree() throws Exception {
		level(3, 13, 14);
		Obstacle cutter = next(null, 90);
		press(25, 360, 110);
		passes(cutter);
		Obstacle ghonta = next(cutter, 80);
		// The finger stays low until the ghonta is past x 20, holding the crouch through its whole
		// pass.
		h.touch(0, 360, 5);
		h.frame(DELTA);
		Thread.sleep(25);
		while (ghonta.getPosX() > 20) {
			h.frame(DELTA);
		}
		h.release();
		assertEquals(5f, life(), 0);

		// Left alone, the next two obstacles cost a heart each, 5 to 4 to 3; the score stays 0, as
		// neither 13 nor 14 is hitAble.
		passes(next(ghonta, 0));
		assertEquals(4f, life(), 0);
		passes(next(null, 0));
		assertEquals(3f, life(), 0);
		assertEquals(0, h.game.score);
	}

	@Test
	public void threeSlowHitsOnTheStreakTypeLetItsTapStartTatsumakiForTwentySeconds() throws Exception {
		level(1, 1);
		set(scene, "tatsuIndex", 1);
		Sprite tatsuItem = (Sprite) get(scene, "tatsuItem");
		Obstacle ob = null;
		for (int i = 1; i <= 3; i++) {
			ob = next(ob, 150);
			// A 160 ms hold makes each strike a slow hit worth 20, so the score reads 20, 40, 60.
			press(160, 310, 55);
			assertTrue(ninja().slowMo);
			passes(ob);
			assertEquals(i * 20, h.game.score);
		}
		assertEquals(3, get(scene, "tatsuItemCount"));
		assertTrue(h.game.manager.containsTarget(tatsuItem));

		h.frames(40, DELTA);
		press(0, 25, 250);
		assertTrue((Boolean) get(scene, "tatsumakiMode"));
		assertEquals(1, get(scene, "numTatsumakis"));
		assertEquals(0, get(scene, "tatsuItemCount"));
		// The ninja swipes through all that comes while the mode lasts.
		h.frames(900, DELTA);
		// 900 frames is 18 s, still in the mode; 200 more make 22 s, past its twenty seconds.
		assertTrue((Boolean) get(scene, "tatsumakiMode"));
		assertEquals(5f, life(), 0);
		assertTrue(h.game.score > 60);
		h.frames(200, DELTA);
		assertFalse((Boolean) get(scene, "tatsumakiMode"));
	}

	@Test
	public void doubleTapsOnPickupsGiveAHeartAndAQuarterBar() throws Exception {
		level(1, 15, 16);
		set(scene, "life", 3f);
		// Life was set to 3 so the health pickup has room; fingers at x 310 and 410 together are
		// the double tap.
		Obstacle health = next(null, 100);
		press(0, 310, 55, 410, 55);
		passes(health);
		assertEquals(4f, life(), 0);
		assertEquals("+ Super Health", flier());
		Obstacle special = next(health, 100);
		press(0, 310, 55, 410, 55);
		passes(special);
		// The special adds a quarter to the bar, 0 to 0.25, and neither pickup adds score.
		assertEquals(0.25f, (Float) get(scene, "bar"), 0);
		assertEquals("+ Shinji Special", flier());
		assertEquals(0, h.game.score);
		// Held together through the hold time is no double tap, even when lifted just after.
		h.frames(50, DELTA);
		press(160, 310, 55, 410, 55);
		assertEquals(Ninja.NinjaState_IDLE, ninja().getState());
	}

	@Test
	public void aFullBarAndBothHeldStartShurikensThatDestroyWhatTheyMeet() throws Exception {
		level(2, 1);
		set(scene, "bar", 1f);
		set(scene, "life", 100f);
		// Life 100 outlasts the misses of the 1,150 or so frames below. The full bar lets the held
		// double touch start the mode, which empties the bar and turns off up.
		MultiTouchNinjakenController controller = (MultiTouchNinjakenController) get(scene, "controller");
		press(160, 310, 55, 410, 55);
		assertTrue((Boolean) get(scene, "shurikenMode"));
		assertFalse(controller.upEnabled);
		assertEquals(0f, (Float) get(scene, "bar"), 0);
		h.frames(150, DELTA);
		assertEquals(Ninja.NinjaState_HOLSTEREDIDLE, ninja().getState());
		int before = obstacles().size();
		// One tap throws one star; once it is gone, so is one obstacle, and the kill scores a
		// multiple of 3.
		press(0, 310, 55);
		h.frame(DELTA);
		List<?> shurikens = (List<?>) get(scene, "shurikenList");
		assertEquals(1, shurikens.size());
		while (!shurikens.isEmpty()) {
			h.frame(DELTA);
		}
		assertEquals(before - 1, obstacles().size());
		assertTrue(h.game.score > 0 && h.game.score % 3 == 0);
		// 1000 more frames, 20 s, end the mode; numShurikens counts its one start.
		h.frames(1000, DELTA);
		assertFalse((Boolean) get(scene, "shurikenMode"));
		assertTrue(controller.upEnabled);
		assertEquals(1, get(scene, "numShurikens"));
	}

	@Test
	public void pauseFreezesTheClockUntilResumeAndMenuLeaves() throws Exception {
		level(1, 1);
		h.tap(25, 295);
		assertEquals(GameScene.GAME_PAUSED, scene.GameState);
		float clock = (Float) get(scene, "timeLeft");
		h.frames(50, DELTA);
		assertEquals(clock, (Float) get(scene, "timeLeft"), 0);
		// (240, 140) resumes; BACK pauses again, and (240, 200) leaves for the menu.
		h.tap(240, 140);
		assertEquals(GameScene.GAME_RUNNING, scene.GameState);
		h.back();
		assertEquals(GameScene.GAME_PAUSED, scene.GameState);
		h.tap(240, 200);
		assertTrue(h.screen() instanceof MenuScene);
	}

	@Test
	public void theLastHeartKillsAndYesRestartsTheLevelWithItsStartingScore() throws Exception {
		// A restart returns to the score held when the scene was built: 100, not the 130 set
		// after.
		h.game.score = 100;
		level(2, 1);
		set(scene, "life", 1f);
		h.game.score = 130;
		passes(next(null, 0));
		assertEquals(GameScene.GAME_EXIT, scene.GameState);
		assertTrue(ninja().isDead);
		// (180, 160) restarts with five hearts; (300, 160) after the next death leaves for the
		// menu.
		h.tap(180, 160);
		assertEquals(GameScene.GAME_RUNNING, scene.GameState);
		assertEquals(100, h.game.score);
		assertEquals(5f, life(), 0);
		assertFalse(ninja().isDead);

		set(scene, "life", 1f);
		while (scene.GameState == GameScene.GAME_RUNNING) {
			h.frame(DELTA);
		}
		h.tap(300, 160);
		assertTrue(h.screen() instanceof MenuScene);
	}

	@Test
	public void timeOutOpensTheResultsWithScoreGradeAndCounts() throws Exception {
		level(1, 1);
		set(scene, "achievableScore", 20f);
		set(scene, "numTatsumakis", 2);
		// A gain of 25 against 20 achievable grades A. The counts set here carry over to the
		// results screen, and timeLeft is low enough to end the level within 30 frames.
		h.game.score = 25;
		set(scene, "timeLeft", 1.5f);
		h.frames(30, DELTA);
		GameOverScene results = (GameOverScene) h.screen();
		assertEquals("A", get(results, "grade"));
		assertEquals(2, get(results, "numTatsumakis"));
		assertEquals(0, get(results, "numShurikens"));
		assertEquals(25, h.game.score);
	}

	@Test
	public void gradeCountsOnlyThisLevelsGainAgainstWhatWasAchievable() throws Exception {
		// Built at score 50, so the grade weighs score minus 50 against 20: a gain of 21 is A, 20
		// and 11 are B, and 10 is C.
		h.game.score = 50;
		level(2, 1);
		Method grade = GameScene.class.getDeclaredMethod("getGrade");
		grade.setAccessible(true);
		set(scene, "achievableScore", 20f);
		for (Object[] c : new Object[][] { { 71, "A" }, { 70, "B" }, { 61, "B" }, { 60, "C" } }) {
			h.game.score = (Integer) c[0];
			assertEquals(c[1], grade.invoke(scene));
		}
	}

	@Test
	public void heartsAndBarFillInQuartersAndStopAtTheirMaximum() throws Exception {
		level(1, 1);
		Method frame = GameScene.class.getDeclaredMethod("getFrameNumber", int.class, float.class, int.class);
		frame.setAccessible(true);
		String[] hearts = new String[5];
		for (int i = 0; i < 5; i++) {
			// Each heart shows the life past its index in quarters, 0 to 4: with 3.5, hearts 0 to
			// 2 are full, heart 3 is half (2) and heart 4 is empty.
			hearts[i] = (String) frame.invoke(scene, i, 3.5f, 5);
		}
		assertEquals("[4, 4, 4, 2, 0]", java.util.Arrays.toString(hearts));
		assertEquals("4", frame.invoke(scene, 0, 1f, 1));
		assertEquals("3", frame.invoke(scene, 0, 0.75f, 1));

		Method bar = GameScene.class.getDeclaredMethod("incrementBar");
		bar.setAccessible(true);
		// Five quarters would make 1.25, but the bar stops at 1; a heart added at 5 stays at 5.
		for (int i = 0; i < 5; i++) {
			bar.invoke(scene);
		}
		assertEquals(1f, (Float) get(scene, "bar"), 0);
		Method life = GameScene.class.getDeclaredMethod("incrementLife", boolean.class);
		life.setAccessible(true);
		life.invoke(scene, true);
		assertEquals(5f, life(), 0);
	}
}

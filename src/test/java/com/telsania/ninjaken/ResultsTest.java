/*
 * Checks the results screen shown after a level. The Next tap at (130, 42) either unlocks and
 * saves the next level and leaves, or shows a status panel. The share buttons post through the
 * platform handler. results() builds a fresh started harness, with game.level set before the
 * GameOverScene is shown.
 */
package com.telsania.ninjaken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.telsania.utils.AssetsHelper;
import com.telsania.utils.Settings;

import org.junit.Test;

public class ResultsTest {
	private GameHarness results(int level, int shurikens, int tatsumakis, String grade) {
		GameHarness h = new GameHarness().started();
		h.game.level = level;
		h.game.setScreen(new GameOverScene(h.game, shurikens, tatsumakis, grade));
		return h;
	}

	/**
	 * Level 1 with grade B and one shuriken and one tatsumaki drops level2lock to 0 and leaves
	 * level3lock at 1, and the saved line ends with those locks. From level 3, Next goes to the
	 * menu instead.
	 */
	@Test
	public void nextWithGradeBAndEachMoveUnlocksTheNextLevel() {
		GameHarness h = results(1, 1, 1, "B");
		h.tap(130, 42);
		assertEquals(0, Settings.level2lock);
		assertEquals(1, Settings.level3lock);
		assertTrue(SettingsTest.read().endsWith(",0,0,1,1"));
		assertTrue(h.screen() instanceof LevelSelectionScene);

		h = results(3, 2, 1, "A");
		h.tap(130, 42);
		assertTrue(h.screen() instanceof MenuScene);
	}

	@Test
	public void withoutTheRequirementsNextShowsThemAndBackReturns() {
		// Each row drops one thing the passing case had: a grade of C, zero shurikens, or zero
		// tatsumakis.
		for (int[] moves : new int[][] { { 1, 1 }, { 0, 3 }, { 3, 0 } }) {
			GameHarness h = results(2, moves[0], moves[1], moves[0] == 1 ? "C" : "A");
			GameOverScene scene = (GameOverScene) h.screen();
			h.tap(130, 42);
			assertEquals(GameOverScene.GO_STATUS, scene.GOState);
			assertEquals(1, Settings.level3lock);
			// The first back closes the status panel and returns to GO_RUNNING, and only the
			// second leaves the scene.
			h.back();
			assertEquals(GameOverScene.GO_RUNNING, scene.GOState);
			h.back();
			assertTrue(h.screen() instanceof MenuScene);
		}
	}

	@Test
	public void sharingPostsScoreAndLevelAndShowsTheStatus() {
		GameHarness h = results(2, 0, 0, "C");
		h.game.score = 240;
		// The static font is replaced by a spy so the next frame's draw of the status text can be
		// verified.
		AssetsHelper.smallFont = spy(AssetsHelper.smallFont);
		// Taps at (85, 259) and (161, 259) post the score, 240, and the level, 2, to Facebook and
		// then Twitter.
		h.tap(85, 259);
		String status = h.handler.getPostStatus();
		assertEquals("Posted to Facebook: 240 points on level 2", status);
		h.frame(0.016f);
		verify(AssetsHelper.smallFont, atLeastOnce()).draw(any(), eq(status), anyFloat(), anyFloat());
		h.tap(161, 259);
		assertEquals("Posted to Twitter: 240 points on level 2", h.handler.getPostStatus());
	}
}

/*
 * Starts the game with create() and checks that the splash outlasts frames(7, 1). The menu follows
 * after two more, with the asset manager no longer empty.
 */
package com.telsania.ninjaken;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashThenMenuAfterSevenSeconds() {
		GameHarness h = new GameHarness();
		h.game.create();
		assertTrue(h.screen() instanceof SplashScene);
		h.frames(7, 1);
		assertTrue(h.screen() instanceof SplashScene);
		h.frames(2, 1);
		assertTrue(h.screen() instanceof MenuScene);
		assertFalse(h.game.manager.size() == 0);
	}
}

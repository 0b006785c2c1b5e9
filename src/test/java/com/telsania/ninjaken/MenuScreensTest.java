/*
 * Checks the screens around the game through GameHarness. It covers menu buttons that slide in and
 * act only on release, the exit prompt, the help and credit pages, and level selection with its
 * locks. It also checks that disposing any screen leaves the shared atlas texture alive.
 */
package com.telsania.ninjaken;

import static com.telsania.ninjaken.GameHarness.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.telsania.utils.AssetsHelper;
import com.telsania.utils.FakeButton;
import com.telsania.utils.Settings;

import org.junit.Test;

public class MenuScreensTest {
	@Test
	public void menuButtonsSlideInAndOpenTheirScreenOnRelease() throws Exception {
		GameHarness h = new GameHarness();
		h.game.create();
		// Eight 1 s frames reach the menu with the settings button still at x 0, before it slides
		// in.
		h.frames(8, 1);
		MenuScene menu = (MenuScene) h.screen();
		FakeButton settings = (FakeButton) get(menu, "settingsButton");
		assertEquals(0, settings.getX(), 0);
		// Where the settings button will stand: ignored while it slides in.
		h.tap(100, 95);
		assertSame(menu, h.screen());
		// Three more seconds in 0.1 s frames bring it to x 60.
		h.frames(30, 0.1f);
		assertEquals(60, settings.getX(), 0.5f);

		// Sliding off the play button before release opens nothing.
		h.touch(0, 240, 145);
		h.frame(0.016f);
		h.touch(0, 240, 250);
		h.frame(0.016f);
		h.release();
		h.frame(0.016f);
		assertSame(menu, h.screen());

		h.tap(240, 145);
		assertTrue(h.screen() instanceof LevelSelectionScene);
		// Each button is tried from a fresh menu, since the tap before left the old one.
		h.game.setScreen(new MenuScene(h.game, false));
		h.tap(100, 95);
		assertTrue(h.screen() instanceof SettingsScene);
		h.game.setScreen(new MenuScene(h.game, false));
		h.tap(380, 95);
		assertTrue(h.screen() instanceof HelpScene);
	}

	@Test
	public void backShowsTheExitPromptWhoseYesEndsTheApplication() {
		GameHarness h = new GameHarness().started();
		MenuScene menu = (MenuScene) h.screen();
		h.back();
		assertEquals(MenuScene.MENU_EXIT, menu.menuState);
		// (300, 160) is no: back to the menu, with exit never called; (180, 160) is yes and calls
		// exit once.
		h.tap(300, 160);
		assertEquals(MenuScene.MENU_RUNNING, menu.menuState);
		verify(h.app, never()).exit();
		h.back();
		h.tap(180, 160);
		verify(h.app).exit();
	}

	@Test
	public void helpPagesStepForwardAndBackThenCreditsAndMenu() throws Exception {
		GameHarness h = new GameHarness().started();
		h.tap(380, 95);
		HelpScene help = (HelpScene) h.screen();
		for (int page = 2; page <= 4; page++) {
			// (390, 30) is next: pages 2, 3, 4, and no further.
			h.tap(390, 30);
			assertEquals(page, get(help, "currentPage"));
		}
		assertTrue(((String) get(help, "infoDetails")).startsWith("You can charge a hit"));
		// Next is gone from the last page.
		h.tap(390, 30);
		assertEquals(4, get(help, "currentPage"));
		// BACK steps one page back, 4 to 3.
		h.back();
		assertEquals(3, get(help, "currentPage"));
		assertTrue(((String) get(help, "infoDetails")).startsWith("Once the Shinji Special bar"));

		// Credits open from (220, 25); (50, 40) leads back, to help from credits and to the menu
		// from help.
		h.tap(220, 25);
		assertTrue(h.screen() instanceof CreditScene);
		h.tap(50, 40);
		assertTrue(h.screen() instanceof HelpScene);
		h.tap(50, 40);
		assertTrue(h.screen() instanceof MenuScene);
	}

	@Test
	public void levelSelectionKeepsLockedLevelsShutAndStartsAnOpenOne() throws Exception {
		GameHarness h = new GameHarness().started();
		h.tap(240, 145);
		LevelSelectionScene levels = (LevelSelectionScene) h.screen();
		// With both locks at 1 from the harness, level 2 at (270, 180) stays shut while level 1 at
		// (190, 180) is selected; BACK unselects it.
		h.tap(270, 180);
		assertEquals(LevelSelectionScene.MENU_RUNNING, levels.menuState);
		h.tap(190, 180);
		assertEquals(LevelSelectionScene.MENU_SELECTED, levels.menuState);
		h.back();
		assertEquals(LevelSelectionScene.MENU_RUNNING, levels.menuState);
		// Pressed on the back corner, then slid onto level 1: the button under the finger at release counts.
		h.touch(0, 50, 40);
		h.frame(0.016f);
		h.tap(190, 180);
		assertEquals(LevelSelectionScene.MENU_SELECTED, levels.menuState);
		h.back();

		// Lock 0 opens level 3: its tap shows the tut3 overlay, and a touch in the middle starts
		// it.
		Settings.level3lock = 0;
		h.tap(350, 180);
		assertEquals("tut3", ((AtlasRegion) get(levels, "overlayTexture")).name);
		h.touch(0, 240, 160);
		h.frame(0.016f);
		assertTrue(h.screen() instanceof GameScene);
		assertEquals(3, h.game.level);

		h.release();
		// BACK from a fresh selection screen goes to the menu.
		h.game.setScreen(new LevelSelectionScene(h.game));
		h.back();
		assertTrue(h.screen() instanceof MenuScene);
	}

	@Test
	public void aDisposedScreenLeavesTheSharedAtlasToTheOthers() {
		GameHarness h = new GameHarness().started();
		// The harness gives each new texture handle 1, so a handle of 0 here means a screen's
		// dispose released the atlas.
		Texture atlas = AssetsHelper.allTexture.getTextures().iterator().next();
		h.game.level = 1;
		for (Screen screen : new Screen[] { new SplashScene(h.game), h.screen(), new HelpScene(h.game), new CreditScene(h.game),
				new LevelSelectionScene(h.game), new GameScene(h.game) }) {
			screen.dispose();
			assertTrue(screen.getClass().getSimpleName(), atlas.getTextureObjectHandle() != 0);
		}
	}
}

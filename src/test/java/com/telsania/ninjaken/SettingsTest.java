/*
 * Checks the settings screen against the static Settings and the saved line. In the saved line
 * "false,1030,6,0,1,1,1", false is sound, 1030 is brightness 103 times ten, 6 is volume 0.6 in
 * tenths, and the two level locks come before a last field.
 */
package com.telsania.ninjaken;

import static com.telsania.ninjaken.GameHarness.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Music;
import com.telsania.utils.AssetsHelper;
import com.telsania.utils.Settings;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SettingsTest {
	@Test
	public void changesApplyAtOnceAndAreSavedForTheNextStart() throws Exception {
		GameHarness h = new GameHarness().started();
		h.tap(100, 95);
		// The music object is read by reflection through GameHarness.get so that calls on it can
		// be verified.
		Music music = (Music) get(AssetsHelper.class, "music");
		h.tap(330, 230);
		assertFalse(Settings.soundEnabled);
		verify(music).pause();
		// One step each moves volume to 0.6 and brightness to 103. The handler logs the new
		// brightness.
		h.tap(400, 170);
		assertEquals(0.6f, Settings.musicVolume, 0.001f);
		verify(music).setVolume(0.6f);
		h.tap(320, 110);
		assertEquals(103, Settings.brightness, 0);
		verify(h.app).log("Platform", "brightness 103.0");

		// Leaving the screen saves at once, so the file already holds the new values.
		h.tap(50, 40);
		assertTrue(h.screen() instanceof MenuScene);
		assertEquals("false,1030,6,0,1,1,1", read());

		Settings.soundEnabled = true;
		Settings.musicVolume = 0.5f;
		Settings.brightness = 128;
		// The statics are overwritten before a new Ninjaken is created, so the asserted values can
		// only come from the saved file.
		new Ninjaken(h.handler).create();
		assertFalse(Settings.soundEnabled);
		assertEquals(0.6f, Settings.musicVolume, 0.001f);
		assertEquals(103, Settings.brightness, 0);
	}

	@Test
	public void volumeStaysInTenthsFromZeroToOneAndBrightnessKeepsItsMinimum() {
		GameHarness h = new GameHarness().started();
		h.tap(100, 95);
		// Twelve steps pass either end, so the checks show the limits. Volume stops at 1 and 0,
		// and brightness stops at 5, which is saved as 50.
		for (int i = 0; i < 12; i++) {
			h.tap(400, 170);
		}
		assertEquals(1f, Settings.musicVolume, 0);
		for (int i = 0; i < 12; i++) {
			h.tap(320, 170);
			h.tap(320, 110);
		}
		assertEquals(0f, Settings.musicVolume, 0);
		assertEquals(5, Settings.brightness, 0);
		h.back();
		assertEquals("true,50,0,0,1,1,1", read());
	}

	@Test
	public void anotherVersionResetsTheLocksAndKeepsTheRest() throws Exception {
		GameHarness h = new GameHarness();
		// A last field of 1 keeps level 2 unlocked. A last field of 2 resets both locks to 1,
		// while sound, brightness 1000/10 = 100 and volume 7/10 = 0.7 still load.
		write("false,900,3,0,0,0,1");
		Settings.load();
		assertEquals(0, Settings.level2lock);
		assertFalse(Settings.soundEnabled);
		write("true,1000,7,0,0,0,2");
		Settings.load();
		assertEquals(1, Settings.level2lock);
		assertEquals(1, Settings.level3lock);
		assertTrue(Settings.soundEnabled);
		assertEquals(100, Settings.brightness, 0);
		assertEquals(0.7f, Settings.musicVolume, 0.001f);
	}

	/**
	 * Turns I/O failures into AssertionError so read() can be used inside assertions without a
	 * throws clause.
	 */
	static String read() {
		try {
			return new String(Files.readAllBytes(GameHarness.SETTINGS_FILE.toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void write(String line) throws Exception {
		// Creates the parent directory first so the write works before any save has happened.
		GameHarness.SETTINGS_FILE.getParentFile().mkdirs();
		Files.write(GameHarness.SETTINGS_FILE.toPath(), line.getBytes(StandardCharsets.UTF_8));
	}
}

package com.telsania.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

/**
 * Shared assets and the world size. Layout numbers in the scenes are on a 480 x 320 design and
 * go through convertWidth and convertHeight. Sounds are loaded one a frame by distributedLoad.
 */
public class AssetsHelper {
	public static final float assumedWidth = 480, assumedHeight = 320;
	private static final float designWidth = 480, designHeight = 320;
	private static final String[] soundNames = { "jump.ogg", "swing.ogg", "starthrow.ogg", "swordslow.ogg", "gonghit.ogg",
			"cutterhit.ogg", "swordsuccess.ogg", "lightning.ogg" };

	public static TextureAtlas allTexture;
	public static BitmapFont font, smallFont, menuFont;
	public static boolean assetsLoaded = false;
	private static HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	private static Music music;
	private static String musicName;

	/**
	 * Loads what the splash needs at once: the atlas and the fonts.
	 */
	public static void load() {
		allTexture = new TextureAtlas(Gdx.files.internal("data/ninjaken.atlas"));
		font = new BitmapFont();
		smallFont = new BitmapFont();
		menuFont = new BitmapFont();
	}

	/**
	 * One loading step a call; assetsLoaded turns true with the last sound.
	 */
	public static void distributedLoad() {
		if (assetsLoaded) return;
		String name = soundNames[sounds.size()];
		sounds.put(name, Gdx.audio.newSound(Gdx.files.internal("data/" + name)));
		assetsLoaded = sounds.size() == soundNames.length;
	}

	public static float convertWidth(float x) {
		return x * assumedWidth / designWidth;
	}

	public static float convertHeight(float y) {
		return y * assumedHeight / designHeight;
	}

	public static Sound getSound(String name) {
		return sounds.get(name);
	}

	public static void playSound(Sound sound) {
		if (Settings.soundEnabled) sound.play();
	}

	/**
	 * Loops the named music ("music", "musiclevel1"...) at Settings.musicVolume. The one already
	 * playing goes on, with the settings applied again.
	 */
	public static void changeMusic(String name) {
		if (!name.equals(musicName)) {
			if (music != null) music.dispose();
			music = Gdx.audio.newMusic(Gdx.files.internal("data/" + name + ".ogg"));
			music.setLooping(true);
			musicName = name;
		}
		music.setVolume(Settings.musicVolume);
		if (Settings.soundEnabled) music.play();
		else music.pause();
	}
}

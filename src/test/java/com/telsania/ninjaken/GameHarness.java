package com.telsania.ninjaken;

import static org.junit.Assume.assumeTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.telsania.utils.DesktopRequestHandler;
import com.telsania.utils.Settings;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;

/**
 * Runs the real game with no window: files through the desktop backend, the rest mocked. Touches
 * are in world units (the mocked screen is 480 x 320, the size of the world).
 */
public class GameHarness {
	static final File HOME = new File("target/home").getAbsoluteFile();
	static final File SETTINGS_FILE = new File(HOME, "com/telsania/ninjaken/.gamename");
	static {
		// Settings writes under user.home, which the desktop backend reads once.
		System.setProperty("user.home", HOME.getPath());
	}

	final Graphics graphics = mock(Graphics.class);
	final Input input = mock(Input.class);
	final Application app = mock(Application.class);
	final Audio audio = mock(Audio.class, RETURNS_MOCKS);
	final DesktopRequestHandler handler = new DesktopRequestHandler();
	final Ninjaken game = new Ninjaken(handler);

	GameHarness() {
		String arch = System.getProperty("os.arch");
		assumeTrue("libGDX 0.9.9's natives are x86 only", arch.contains("86") || arch.contains("amd64"));
		GdxNativesLoader.load();
		Gdx.files = new LwjglFiles();
		Gdx.graphics = graphics;
		Gdx.gl = mock(GLCommon.class);
		// Textures get a live handle, as on a real GL, so that a disposed one shows as 0.
		doAnswer(call -> ((IntBuffer) call.getArgument(1)).put(0, 1)).when(Gdx.gl).glGenTextures(anyInt(), any(IntBuffer.class));
		Gdx.gl10 = mock(GL10.class);
		Gdx.input = input;
		Gdx.audio = audio;
		Gdx.app = app;
		when(graphics.getWidth()).thenReturn(480);
		when(graphics.getHeight()).thenReturn(320);
		SETTINGS_FILE.delete();
		Settings.soundEnabled = true;
		Settings.musicVolume = 0.5f;
		Settings.brightness = 128;
		Settings.level2lock = Settings.level3lock = 1;
	}

	/** Starts the game and runs it to the menu with its buttons in place. */
	GameHarness started() {
		game.create();
		frames(8, 1);
		frames(30, 0.1f);
		return this;
	}

	void frame(float delta) {
		when(graphics.getDeltaTime()).thenReturn(delta);
		game.render();
	}

	void frames(int count, float delta) {
		for (int i = 0; i < count; i++) {
			frame(delta);
		}
	}

	void touch(int pointer, float x, float y) {
		when(input.isTouched()).thenReturn(true);
		when(input.isTouched(pointer)).thenReturn(true);
		when(input.getX(pointer)).thenReturn((int) x);
		when(input.getY(pointer)).thenReturn((int) (320 - y));
		if (pointer == 0) {
			when(input.getX()).thenReturn((int) x);
			when(input.getY()).thenReturn((int) (320 - y));
		}
	}

	void release() {
		when(input.isTouched()).thenReturn(false);
		when(input.isTouched(anyInt())).thenReturn(false);
	}

	/** A finger down for one frame, then up for one. */
	void tap(float x, float y) {
		touch(0, x, y);
		frame(0.016f);
		release();
		frame(0.016f);
	}

	void back() {
		when(input.isKeyPressed(Keys.BACK)).thenReturn(true);
		frame(0.016f);
		when(input.isKeyPressed(Keys.BACK)).thenReturn(false);
		frame(0.016f);
	}

	Screen screen() {
		return game.getScreen();
	}

	/** A field of target, or a static one where target is a class. */
	static Field field(Object target, String name) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static Object get(Object target, String name) throws Exception {
		return field(target, name).get(target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target, value);
	}
}

/*
 * Starts the game on the LWJGL desktop backend with a desktop request handler. It then swaps
 * Gdx.input for a dynamic proxy over the backend's input, which forwards every call unchanged
 * except isKeyPressed for BACK.
 */
package com.telsania.ninjaken;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.telsania.utils.DesktopRequestHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Starts the game in a 480 x 320 window. Android's BACK key has no desktop key, so Escape is
 * lent to it.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Ninjaken";
		config.width = 480;
		config.height = 320;
		new LwjglApplication(new Ninjaken(new DesktopRequestHandler()), config);
		// Kept before the swap because the proxy forwards here; forwarding to Gdx.input instead
		// would reach the proxy itself.
		final Input input = Gdx.input;
		Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// The name test runs first, so argless calls, whose args arrive as null,
						// never read args[0].
						if (method.getName().equals("isKeyPressed") && (Integer) args[0] == Keys.BACK) {
							args = new Object[] { Keys.ESCAPE };
						}
						return method.invoke(input, args);
					}
				});
	}
}

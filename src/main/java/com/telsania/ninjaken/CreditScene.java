/*
 * Shows one full-screen credits image and goes back to the help screen when the device back key or
 * the bottom-left back area is released. render draws the image and lets renderScene latch
 * backPressed from a touch. It acts on the latch only on a frame with no touch, so the switch
 * happens on release rather than on press.
 */
package com.telsania.ninjaken;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.telsania.utils.AssetsHelper;

public class CreditScene implements Screen {
	Ninjaken game;

	private TextureRegion menuTexture;
	private OrthographicCamera guiCam;
	private Vector3 touchPoint;
	private boolean backPressed;

	private SpriteBatch batch;

	public CreditScene(Ninjaken myGame) {
		game = myGame;
		guiCam = new OrthographicCamera(AssetsHelper.assumedWidth, AssetsHelper.assumedHeight);
		// Centring the camera at half the assumed size puts world (0,0) at the bottom-left, so the
		// image drawn at 0,0 fills the view and unprojected touches use the same coordinates.
		guiCam.position.set(AssetsHelper.assumedWidth / 2, AssetsHelper.assumedHeight / 2, 0);

		touchPoint = new Vector3();
		menuTexture = AssetsHelper.allTexture.findRegion("creditscreenfinal");
		backPressed = false;

		batch = new SpriteBatch();
	}

	@Override
	public void dispose() {
		batch.dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		// While the back key is held nothing is drawn; the first frame after release draws and
		// then acts on the latch.
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			backPressed = true;
		} else {
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			guiCam.update();

			batch.setProjectionMatrix(guiCam.combined);

			batch.begin();
			batch.disableBlending();
			batch.draw(menuTexture, 0, 0);
			batch.enableBlending();

			renderScene();
			batch.end();

			if (!Gdx.input.isTouched()) {
				if (backPressed) {
					backPressed = false;
					game.setScreen(new HelpScene(game));
				}
			}
		}
	}

	private void renderScene() {
		if (Gdx.input.isTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			// back button
			if (touchPoint.x < AssetsHelper.convertWidth(120) && touchPoint.y < AssetsHelper.convertHeight(80)) {
				backPressed = true;
			}
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void show() {
	}

}

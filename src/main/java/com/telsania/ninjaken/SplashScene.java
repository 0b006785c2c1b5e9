/*
 * Shows the studio logo while assets load and then hands control to the menu. Each render call
 * adds the frame time to a running total, clears the screen, draws the logo, and advances loading
 * by one step. Once more than seven seconds have passed and AssetsHelper reports assets loaded, it
 * switches to a new MenuScene.
 */
package com.telsania.ninjaken;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.telsania.utils.AssetsHelper;

public class SplashScene implements Screen {
	private Ninjaken game;
	private OrthographicCamera guiCam;
	private TextureRegion defaultTextureRegion;
	private SpriteBatch batch;
	private float waitTime;
	private int totalWait;
	
	public SplashScene (Ninjaken myGame) {
		game = myGame;
		guiCam = new OrthographicCamera(AssetsHelper.assumedWidth, AssetsHelper.assumedHeight);
		// Centring the camera on half the assumed size makes (0,0) the bottom-left corner, so the
		// logo drawn at the origin starts from that corner.
		guiCam.position.set(AssetsHelper.assumedWidth / 2,AssetsHelper.assumedHeight / 2, 0);
		defaultTextureRegion = AssetsHelper.allTexture.findRegion("studiologo");
		batch = new SpriteBatch();
		waitTime = 0;
		totalWait = 7;
	}

	@Override
	public void render(float delta) {
		waitTime += Gdx.graphics.getDeltaTime();
		// clear screen
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			
		// apply game cam
		guiCam.update();
			
		// draw main image
		batch.setProjectionMatrix(guiCam.combined);
		batch.begin();
			batch.disableBlending();
				batch.draw(defaultTextureRegion,	0,0);
			batch.enableBlending();
		batch.end();
			
		// Called every frame, so loading is spread over the splash time; the switch below waits on
		// both the timer and the loaded flag.
		AssetsHelper.distributedLoad();

		//set the next scene
		if(waitTime > totalWait && AssetsHelper.assetsLoaded) {
			game.setScreen(new MenuScene(game,true));
		}
			
	}
		
	@Override
	public void dispose() {
		batch.dispose();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

}

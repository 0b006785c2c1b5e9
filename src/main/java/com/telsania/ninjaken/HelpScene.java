/*
 * Pages through four help images with captions and offers a link to the credits screen. switchPage
 * keeps currentPage in 1..4 and loads that page's image and caption, leaving for the main menu
 * when backing off page 1. renderScene arms the credits or next button while a finger is on it and
 * fires the armed one on release; the back key or bottom-left area steps one page back after
 * release.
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
import com.telsania.utils.FakeButton;
import com.telsania.utils.OverlapTester;

public class HelpScene implements Screen {
	Ninjaken game;

	private String infoDetails;
	private TextureRegion menuTexture, pageTexture;
	private OrthographicCamera guiCam;
	private Vector3 touchPoint;
	private FakeButton creditsButton, nextButton;
	private int currentPage;
	private boolean backPressed;

	private SpriteBatch batch;

	public HelpScene(Ninjaken myGame) {
		game = myGame;
		guiCam = new OrthographicCamera(AssetsHelper.assumedWidth, AssetsHelper.assumedHeight);
		guiCam.position.set(AssetsHelper.assumedWidth / 2, AssetsHelper.assumedHeight / 2, 0);
		touchPoint = new Vector3();
		menuTexture = AssetsHelper.allTexture.findRegion("infoscreenfinal");
		creditsButton = new FakeButton(AssetsHelper.allTexture.findRegion("creditbutton"));
		creditsButton.setPosition(AssetsHelper.convertWidth(170), AssetsHelper.convertHeight(5));

		nextButton = new FakeButton(AssetsHelper.allTexture.findRegion("nextbutton"));
		nextButton.setPosition(AssetsHelper.convertWidth(340), AssetsHelper.convertHeight(10));

		currentPage = 1;
		backPressed = false;

		batch = new SpriteBatch();

		switchPage();
	}

	private void switchPage() {
		if (currentPage > 4) {
			currentPage = 4;
		}

		// Backing from page 1 gives 0, which opens the main menu; the page is first reset to 1 so
		// the lookup below still finds an image.
		if (currentPage < 1) {
			currentPage = 1;
			game.setScreen(new MenuScene(game, false));
		}

		// Example: currentPage 3 loads the region named "info3".
		pageTexture = AssetsHelper.allTexture.findRegion("info" + currentPage);

		// Page 1 has no caption and is drawn centred without text in renderScene.
		if (currentPage == 1) {
			infoDetails = "";
		} else if (currentPage == 2) {
			infoDetails = "Collect 'Shinji Special' and 'Super Health' by tapping Red plus Blue button";
		} else if (currentPage == 3) {
			infoDetails = "Once the Shinji Special bar is full, you can execute Onek Shuriken by pressing and holding Red plus Blue button";
		} else if (currentPage == 4) {
			infoDetails = "You can charge a hit by pressing and holding Red or Blue button. If you charge hit the item displayed in top left 3 times without missing any, it will be highlighted. Touch it to execute 'Shinji tatsumaki'";
		}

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
			creditsButton.draw(batch);

			renderScene();
			batch.end();

			if (!Gdx.input.isTouched()) {
				if (backPressed) {
					backPressed = false;
					// Back steps one page down; on page 1 this reaches 0 and switchPage leaves for
					// the menu.
					currentPage--;
					switchPage();
				}
			}
		}
	}

	private void renderScene() {
		// The next button is hidden on the last page and cannot be armed there.
		if (currentPage != 4) {
			nextButton.draw(batch);
		}
		if (currentPage == 1) {
			batch.draw(pageTexture, AssetsHelper.assumedWidth / 2 - pageTexture.getRegionWidth() / 2,
					AssetsHelper.assumedHeight / 2 - pageTexture.getRegionHeight() / 2);
		} else {
			// Pages 2 to 4 are raised by convertHeight(45) to leave room for the wrapped caption
			// below.
			batch.draw(pageTexture, AssetsHelper.assumedWidth / 2 - pageTexture.getRegionWidth() / 2, AssetsHelper.convertHeight(45)
					+ AssetsHelper.assumedHeight / 2 - pageTexture.getRegionHeight() / 2);

			AssetsHelper.menuFont.drawWrapped(batch, infoDetails, AssetsHelper.convertWidth(40), AssetsHelper.convertHeight(140),
					AssetsHelper.convertWidth(400));
		}

		if (Gdx.input.isTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

			// back button
			if (touchPoint.x < AssetsHelper.convertWidth(120) && touchPoint.y < AssetsHelper.convertHeight(80)) {
				// The back latch is not cleared while the finger stays down, so moving off the
				// area after touching it still goes back on release.
				backPressed = true;
			} else // credit button
			if (OverlapTester.pointInRectangle(creditsButton.getBounds(), touchPoint.x, touchPoint.y)) {
				// switchTexture is called here only while the button is not marked touched, the
				// same flag the release branch checks to fire it.
				if (!creditsButton.touched) {
					creditsButton.switchTexture();
				}
			} else {
				if (OverlapTester.pointInRectangle(nextButton.getBounds(), touchPoint.x, touchPoint.y)) {
					if (!nextButton.touched && currentPage != 4) {
						nextButton.switchTexture();
					}
				} else {
					// With the finger outside both buttons, any button marked touched is switched
					// back, the same step the release branch takes before acting.
					if (creditsButton.touched) {
						creditsButton.switchTexture();
					}

					if (nextButton.touched) {
						nextButton.switchTexture();
					}
				}
			}
		} else {
			// On release the credits button is checked before next; each armed button is switched
			// back before it acts.
			if (creditsButton.touched) {
				creditsButton.switchTexture();
				game.setScreen(new CreditScene(game));
			} else {
				if (nextButton.touched) {
					nextButton.switchTexture();
					// Example: releasing over next on page 2 moves to page 3; switchPage caps any
					// overshoot at 4.
					currentPage++;
					switchPage();
				}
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

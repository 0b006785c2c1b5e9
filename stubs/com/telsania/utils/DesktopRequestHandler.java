/*
 * Stand-in for the platform side of IActivityRequestHandler, which the Android activity hands in
 * on a phone. The social services, OpenFeint and the device's screen are not rebuilt here: posts
 * only set the status and log it, brightness is logged, appExit ends the application.
 */
package com.telsania.utils;

import com.badlogic.gdx.Gdx;

public class DesktopRequestHandler implements IActivityRequestHandler {
	private String postStatus = "";

	public boolean usesOpenFeint() {
		log("usesOpenFeint");
		return false;
	}

	public void openDashboard() {
		log("openDashboard");
	}

	public void openAchievements() {
		log("openAchievements");
	}

	public void openLeaderboards(boolean isGlobal) {
		log("openLeaderboards " + isGlobal);
	}

	public void openLocalLeaderboard() {
		log("openLocalLeaderboard");
	}

	public void submitScore(double mapType, boolean isFree) {
		log("submitScore " + mapType + " " + isFree);
	}

	public void appExit() {
		Gdx.app.exit();
	}

	public void adjustBrightness() {
		log("brightness " + Settings.brightness);
	}

	public String getPostStatus() {
		return postStatus;
	}

	public void postToFB(int score, int level) {
		post("Facebook", score, level);
	}

	public void postToTwitter(int score, int level) {
		post("Twitter", score, level);
	}

	public void resetPostStatus() {
		postStatus = "";
	}

	private void post(String service, int score, int level) {
		postStatus = "Posted to " + service + ": " + score + " points on level " + level;
		log(postStatus);
	}

	private void log(String message) {
		Gdx.app.log("Platform", message);
	}
}

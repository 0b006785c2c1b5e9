/*
 * Declares the platform-side requests the shared game code can make: scores and leaderboards,
 * exiting, brightness, and posting a score and level to social sites.
 */
package com.telsania.utils;

public interface IActivityRequestHandler{
	boolean usesOpenFeint();
	void openDashboard();
	void openAchievements();
	void openLeaderboards(boolean isGlobal);
	void openLocalLeaderboard();
	void submitScore(double mapType, boolean isFree);
	
	void appExit();
	void adjustBrightness();
	
	String getPostStatus();
	void postToFB(int score, int level);
	void postToTwitter(int score, int level);
	void resetPostStatus();
}

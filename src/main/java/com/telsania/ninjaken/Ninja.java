/*
 * Animates the player character as a state machine over the NinjaState constants. setState accepts
 * or rejects a requested state, then loads that state's frames and playback speed. render calls
 * getCurrentFrame each frame, which advances the animation, moves the body during a jump, and
 * picks the follow-up state once the animation runs past its last frame. Callers use
 * isEffectiveFrames to time an attack's hit, getBounds for collisions, and the public
 * shootShuriken, isDead and slowMo flags.
 */
package com.telsania.ninjaken;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.telsania.utils.AssetsHelper;
import com.telsania.utils.ResourceManager;

public class Ninja {
	/**
	 * defPosY is the ground line: a jump is clamped to it, and every finished animation snaps back
	 * to it.
	 */
	private float defPosY, posX, posY;
	private TextureRegion currentFrame;
	private int frameNum;
	/**
	 * timing is the frame duration for the next animation setState builds; jump is the current
	 * vertical speed in units per second.
	 */
	private float loopTime, jump, jumpMax, gravity, timing;
	private Animation loopAnimation;
	private TextureRegion[] loopFrames;
	// ****************Animated Character states table*****************

	static final int NinjaState_IDLE = 1;
	static final int NinjaState_JUMP = 2;
	static final int NinjaState_CROUCH = 3;
	static final int NinjaState_HOLSTEREDIDLE = 4;
	static final int NinjaState_HOLSTER = 5;
	static final int NinjaState_SHURIKEN = 6;
	static final int NinjaState_MINISTRIKE = 7;
	static final int NinjaState_VERTICALSTRIKE = 8;
	static final int NinjaState_HORIZONTALSTRIKE = 9;
	static final int NinjaState_CROUCHIDLE = 10;
	static final int NinjaState_DEATH = 11;
	static final int NinjaState_DEATHIDLE = 12;
	static final int NinjaState_HOLSTERSWIPE = 13;
	static final int NinjaState_SWIPE = 14;
	/**
	 * Hit box heights that getBounds uses for crouching states and for every other state.
	 */
	private float crouchHeight, normalHeight;
	private Rectangle bounds;

	// ***********Ninja characteristics*******************
	public boolean slowMo;
	public boolean shootShuriken = false;
	public boolean isDead = false;
	private int state;
	private Sound jumpSound;

	public Ninja(float X, float Y) {
		posX = X;
		posY = Y;
		defPosY = Y;
		// The state is preset to HOLSTEREDIDLE so setState(IDLE) starts from a defined value; that
		// transition is allowed, so the ninja begins in the breathing loop.
		speedUp(true);
		state = NinjaState_HOLSTEREDIDLE;
		setState(NinjaState_IDLE);
		jumpMax = AssetsHelper.convertHeight(400);
		gravity = AssetsHelper.convertHeight(900);
		crouchHeight = AssetsHelper.convertHeight(55);
		normalHeight = AssetsHelper.convertHeight(75);
		jumpSound = AssetsHelper.getSound("jump.ogg");
		// The hit box is offset into the sprite; only its height changes later, and its x and y
		// stay as set here.
		bounds = new Rectangle(posX + AssetsHelper.convertWidth(30), posY + AssetsHelper.convertHeight(10), AssetsHelper.convertWidth(60), normalHeight);
	}

	public void render(SpriteBatch batch) {
			// Advancing inside render ties the animation to drawing: one step per render call,
			// using the global frame delta.
			getCurrentFrame();
			batch.draw(currentFrame, posX, posY);
	}

	/**
	 * Advances the current animation and switches to the follow-up state once it has finished
	 */
	private void getCurrentFrame() {
		// Single-frame states are static images, so nothing advances and no follow-up state is
		// chosen for them.
		if (frameNum > 1) {

			loopTime += Gdx.graphics.getDeltaTime();
			currentFrame = loopAnimation.getKeyFrame(loopTime, false);
			// Elapsed time in whole frame durations, e.g. 0.25 s at 0.08 s per frame is frame 3.
			int currentFrameNumber = (int) (loopTime / loopAnimation.frameDuration);

			// while jumping, move Y by the jump velocity and let gravity reduce it;
			// the fall speed is capped at jumpMax and Y never goes below the ground line
			if (state == NinjaState_JUMP) {
				// The speed starts at jumpMax (400 converted units/s) against gravity of 900, so
				// it reaches zero after about 0.44 s at about 89 units up. The ninja lands at
				// about 0.89 s, and the clamp holds it there until the animation ends at 12 x 0.08
				// = 0.96 s.
				posY += jump * Gdx.graphics.getDeltaTime();
				jump -= gravity * Gdx.graphics.getDeltaTime();
				if (jump < -jumpMax) jump = -jumpMax;
				if (posY < defPosY) posY = defPosY;
		  }

			// An animation is finished once elapsed time reaches frameNum + 1 frame durations;
			// playback returns to fast and Y to the ground before the follow-up state is set.
			if (currentFrameNumber > frameNum) {
				speedUp(true);
				posY = defPosY;

				if (state == NinjaState_SHURIKEN) {
					setState(NinjaState_HOLSTEREDIDLE);
				} else if (state == NinjaState_CROUCH) {
					setState(NinjaState_CROUCHIDLE);
				} else if (state == NinjaState_HOLSTER) {
					setState(NinjaState_HOLSTEREDIDLE);
				} else if (state == NinjaState_HOLSTERSWIPE) {
					setState(NinjaState_SWIPE);
				} else if (state == NinjaState_DEATH) {
					setState(NinjaState_DEATHIDLE);
				} else if (state == NinjaState_SWIPE) {
					state = NinjaState_IDLE;
					setState(NinjaState_SWIPE);
				} else {
					// Jumps, strikes and any other finished animation return to IDLE.
					setState(NinjaState_IDLE);
				}
			}
		}
	}

	/**
	 * returning boolean value to the main controller scene to know whether the attack animation playback time reached half to effectively deal damage
	 * so he can have collision detection on emeny and eliminate him.
	 * @return true once the animation has passed its halfway frame
	 */
	public boolean isEffectiveFrames() {
		boolean effective = false;
		int currentFrameNumber = (int) (loopTime / loopAnimation.frameDuration);
		// Integer halving: with 11 frames the threshold is 4, so the hit counts from frame 5,
		// which is 0.15 s in at the 0.03 s timing.
		if (currentFrameNumber > (frameNum / 2) - 1) {
			effective = true;
		}
		return effective;
	}

	/**
	 * Only timing and slowMo change; an animation already playing keeps its speed until setState
	 * builds the next one.
	 */
	public void speedUp(boolean state) {
		if (state) {//small value for fast playback
			timing = 0.03f;
			slowMo = false;
		} else {//big value for slow motion playback
			timing = 0.1f;
			slowMo = true;
		}
	}

	public int getState() {
		return state;
	}

	/**
	 * This method narrows down between the general paths the states can be switched.
	 * @param newState requested state
	 * @return whether the state was changed
	 */
	public boolean setState(int newState) {
		boolean hasChanged = false;
		// Death states are accepted from any state, including a death state; no other state can
		// follow death.
		if (newState == NinjaState_DEATH || newState == NinjaState_DEATHIDLE) {
			hasChanged = true;
			state = newState;
		} else if (state != NinjaState_DEATHIDLE && state != NinjaState_DEATH) {
			// Holster, holster-swipe, shuriken and swipe refuse crouch and jump; HOLSTER may only
			// become HOLSTEREDIDLE and HOLSTERSWIPE only SWIPE. Crouch, jump, strikes and shuriken
			// may only move to an idle state, so they cannot be interrupted and end through
			// getCurrentFrame.
			if ((state == NinjaState_HOLSTER || state == NinjaState_HOLSTERSWIPE || state == NinjaState_SHURIKEN || state == NinjaState_SWIPE) && (newState == NinjaState_CROUCH || newState == NinjaState_JUMP)) return hasChanged;
			else if (state == NinjaState_CROUCHIDLE && newState == NinjaState_CROUCH) return hasChanged;
			else if (state == newState) return hasChanged;
			else if (state == NinjaState_HOLSTER && newState != NinjaState_HOLSTEREDIDLE) return hasChanged;
			else if (state == NinjaState_HOLSTERSWIPE && newState != NinjaState_SWIPE) return hasChanged;
			else if ((state == NinjaState_CROUCH || state == NinjaState_JUMP || state == NinjaState_HORIZONTALSTRIKE || state == NinjaState_MINISTRIKE || state == NinjaState_VERTICALSTRIKE || state == NinjaState_SHURIKEN)
					&& (newState != NinjaState_IDLE && newState != NinjaState_HOLSTEREDIDLE && newState != NinjaState_CROUCHIDLE)) return hasChanged;
			else {
				// Any strike, crouch or jump requested from the holstered pose becomes a shuriken
				// throw. newState is rewritten so the switch loads that animation, and
				// shootShuriken is set here and not cleared in this class.
				if ((state == NinjaState_HOLSTEREDIDLE) && (newState == NinjaState_HORIZONTALSTRIKE || newState == NinjaState_MINISTRIKE || newState == NinjaState_VERTICALSTRIKE || newState == NinjaState_CROUCH || newState == NinjaState_JUMP)) {
					newState = NinjaState_SHURIKEN;
					shootShuriken = true;
					speedUp(true);
				} else if (state == NinjaState_SWIPE && (newState == NinjaState_HORIZONTALSTRIKE || newState == NinjaState_MINISTRIKE || newState == NinjaState_VERTICALSTRIKE)) {
					return hasChanged;
				}
				hasChanged = true;
				state = newState;
			}
		} else return hasChanged;

		String animationName = "";
			// Slow states call speedUp(false) for 0.1 s frames, while jump and crouch set 0.08 s
			// directly; other states use whatever timing was left last.
			switch (newState) {
				case NinjaState_IDLE:
					frameNum = 5;
					animationName = "breathing";
					break;
				case NinjaState_CROUCHIDLE:
					frameNum = 1;
					animationName = "crouch05";
					break;
				case NinjaState_HOLSTEREDIDLE:
					frameNum = 1;
					animationName = "holster11";
					break;
				case NinjaState_DEATHIDLE:
					frameNum = 1;
					animationName = "death10";
					break;
				case NinjaState_HOLSTER:
					speedUp(false);
					frameNum = 29;
					animationName = "holster";
					break;
				case NinjaState_HOLSTERSWIPE:
					speedUp(false);
					frameNum = 12;
					animationName = "groundhit";
					break;
				case NinjaState_DEATH:
					speedUp(false);
					isDead = true;
					frameNum = 10;
					animationName = "death";
					break;
				case NinjaState_JUMP:
					AssetsHelper.playSound(jumpSound);
					frameNum = 11;
					animationName = "jump";
					timing = 0.08f;
					// The jump starts at full upward speed, which getCurrentFrame then reduces
					// each frame.
					jump = jumpMax;
					break;
				case NinjaState_SHURIKEN:
					frameNum = 8;
					animationName = "shurikenattack";
					break;
				case NinjaState_VERTICALSTRIKE:
					frameNum = 11;
					animationName = "verticalstrike";
					break;
				case NinjaState_HORIZONTALSTRIKE:
					frameNum = 11;
					animationName = "horizontalstrike";
					break;
				case NinjaState_SWIPE:
					frameNum = 12;
					animationName = "swordswipe";
					break;
				case NinjaState_MINISTRIKE:
					frameNum = 14;
					animationName = "ministrike";
					break;
				case NinjaState_CROUCH:
					AssetsHelper.playSound(jumpSound);
					frameNum = 5;
					animationName = "crouch";
					timing = 0.08f;
					break;
			}
		// Resetting the clock makes getCurrentFrame and isEffectiveFrames count from the new
		// animation's first frame.
		loopTime = 0f;
		if (frameNum > 1) {
			loopFrames = ResourceManager.loadFrames(AssetsHelper.allTexture, animationName, 2, frameNum);
			// IDLE always plays at 0.1 s per frame, whatever timing holds.
			if (state == NinjaState_IDLE) {
				 loopAnimation = new Animation(0.1f, loopFrames);
			} else loopAnimation = new Animation(timing, loopFrames);
		} else currentFrame = AssetsHelper.allTexture.findRegion(animationName);
		return hasChanged;
	}

	public Rectangle getBounds() {
		// Crouching states lower only the height, from 75 to 55 converted units, and keep the
		// bottom edge where it was.
		if (state == NinjaState_CROUCH || state == NinjaState_CROUCHIDLE)
			bounds.height = crouchHeight;
		else bounds.height = normalHeight;

		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}
}

/*
 * Drives a Ninja through its states using a started GameHarness and a mocked SpriteBatch. It
 * checks which setState requests are refused, which states the ninja moves to by itself as time
 * passes, and the flags and bounds each state sets. Time passes only through play, so the order of
 * setState and play calls is the scenario.
 */
package com.telsania.ninjaken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Test;

public class NinjaTest {
	private GameHarness h = new GameHarness().started();
	private Ninja ninja = new Ninja(5, 40);
	private SpriteBatch batch = mock(SpriteBatch.class);

	/**
	 * Runs one 0.01 s harness frame, then renders the ninja once for each 0.01 s asked for, so
	 * play(0.16f) gives about 16 renders.
	 */
	private void play(float seconds) {
		h.frame(0.01f);
		for (float t = 0; t < seconds; t += 0.01f) {
			ninja.render(batch);
		}
	}

	/**
	 * The strike refuses a jump at once. It becomes effective after about 0.16 s of renders and
	 * ends in idle, with slowMo off, 0.25 s later.
	 */
	@Test
	public void aStrikeTurnsEffectiveHalfwayRefusesJumpsAndEndsIdle() {
		assertTrue(ninja.setState(Ninja.NinjaState_HORIZONTALSTRIKE));
		assertFalse(ninja.isEffectiveFrames());
		assertFalse(ninja.setState(Ninja.NinjaState_JUMP));
		play(0.16f);
		assertTrue(ninja.isEffectiveFrames());
		play(0.25f);
		assertEquals(Ninja.NinjaState_IDLE, ninja.getState());
		assertFalse(ninja.slowMo);
	}

	@Test
	public void crouchingLowersTheBoundsUntilReleasedAndJumpLandsOnTheGround() {
		ninja.setState(Ninja.NinjaState_CROUCH);
		play(0.5f);
		assertEquals(Ninja.NinjaState_CROUCHIDLE, ninja.getState());
		// While in CROUCHIDLE a second crouch request is refused. The bounds are 55 high until
		// idle restores them to 75.
		assertFalse(ninja.setState(Ninja.NinjaState_CROUCH));
		assertEquals(55, ninja.getBounds().height, 0);
		ninja.setState(Ninja.NinjaState_IDLE);
		assertEquals(75, ninja.getBounds().height, 0);
		assertTrue(ninja.setState(Ninja.NinjaState_JUMP));
		play(1f);
		assertEquals(Ninja.NinjaState_IDLE, ninja.getState());
	}

	@Test
	public void holsteredStrikesBecomeShurikensAndSwipesRepeat() {
		// Holster turns slowMo on at once and refuses strikes.
		ninja.setState(Ninja.NinjaState_HOLSTER);
		assertTrue(ninja.slowMo);
		assertFalse(ninja.setState(Ninja.NinjaState_VERTICALSTRIKE));
		play(3f);
		assertEquals(Ninja.NinjaState_HOLSTEREDIDLE, ninja.getState());
		// After 3 s the ninja rests in HOLSTEREDIDLE. There a crouch request is accepted but turns
		// into SHURIKEN with shootShuriken set.
		assertTrue(ninja.setState(Ninja.NinjaState_CROUCH));
		assertEquals(Ninja.NinjaState_SHURIKEN, ninja.getState());
		assertTrue(ninja.shootShuriken);

		// The new ninja also goes into the field because play renders the field, not this local.
		Ninja swiper = ninja = new Ninja(5, 40);
		swiper.setState(Ninja.NinjaState_HOLSTERSWIPE);
		play(1.3f);
		assertEquals(Ninja.NinjaState_SWIPE, swiper.getState());
		assertFalse(swiper.setState(Ninja.NinjaState_MINISTRIKE));
		// Half a second more still leaves it in SWIPE, so the swipe repeats instead of ending.
		play(0.5f);
		assertEquals(Ninja.NinjaState_SWIPE, swiper.getState());
	}

	@Test
	public void deathIsFinal() {
		// Death sets isDead at once and settles in DEATHIDLE after 1.2 s. From there even IDLE is
		// refused.
		assertTrue(ninja.setState(Ninja.NinjaState_DEATH));
		assertTrue(ninja.isDead);
		play(1.2f);
		assertEquals(Ninja.NinjaState_DEATHIDLE, ninja.getState());
		assertFalse(ninja.setState(Ninja.NinjaState_IDLE));
	}
}

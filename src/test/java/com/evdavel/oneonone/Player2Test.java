package com.evdavel.oneonone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Player2Test {

	private final Ball ball = new Ball();
	private final Player2 player = new Player2(0);

	@Test
	public void holderCarriesTheShotThenReleasesIt() {
		player.reset(true);
		assertTrue(player.isHoldingBall());
		player.performAction(ball);
		assertFalse(player.isHoldingBall());
		assertTrue(ball.isWaiting());
		player.performAction(ball);
		assertTrue(player.isJumping());
		assertTrue(ball.isLaunched());
	}

	@Test
	public void defenderJumpsToBlock() {
		player.reset(false);
		player.performAction(ball);
		assertTrue(player.isRecovering());
	}
}

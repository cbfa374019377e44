/*
 * Checks how a Player2 acts on the ball: a holder's first action starts a carried shot and its
 * second jumps and launches it, while a defender's action leaves it recovering. A computer player
 * with fixed random choices flags its shot one update before releasing it.
 */
package com.evdavel.oneonone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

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
		assertTrue(ball.isCarried());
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

	@Test
	public void computerFlagsTheShotItStartsThenTheShotItReleases() {
		Player2 computer = new Player2(1);
		// A Random whose nextInt always returns 0 fixes the computer's choices.
		computer.random = new Random() {
			public int nextInt() {
				return 0;
			}
		};
		computer.reset(true);
		player.reset(false);
		ball.hold(0, 0);
		// At most 40 updates, and until the shot is pending the ball must stay uncarried.
		for (int i = 0; i < 40 && !computer.isShotPending(); i++) {
			assertFalse(ball.isCarried());
			computer.update(ball, player);
		}
		assertTrue(computer.isShotPending());
		assertFalse(computer.isShotReleased());
		assertTrue(ball.isCarried());
		computer.update(ball, player);
		assertTrue(computer.isShotReleased());
		assertFalse(computer.isShotPending());
		assertTrue(computer.isJumping());
	}
}

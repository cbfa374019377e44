/*
 * Steps a ball launched from the origin: power 15 must reach the basket without ever rebounding,
 * and power 10 must rebound without scoring.
 */
package com.evdavel.oneonone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BallTest {

	private static Ball shoot(int power) {
		Ball ball = new Ball();
		ball.reset();
		ball.hold(0, 0);
		ball.launch(0, 0, power);
		return ball;
	}

	@Test
	public void shotReleasedAtFifteenLandsInTheBasket() {
		Ball ball = shoot(15);
		// Twenty updates bound the wait, which ends early once the ball is in.
		for (int i = 0; i < 20 && !ball.isInBasket(); i++) {
			assertFalse(ball.isRebounding());
			ball.update();
		}
		assertTrue(ball.isInBasket());
	}

	@Test
	public void shotReleasedAtAnotherPowerBecomesARebound() {
		Ball ball = shoot(10);
		for (int i = 0; i < 40; i++) {
			ball.update();
			assertFalse(ball.isInBasket());
		}
		assertTrue(ball.isRebounding());
	}
}

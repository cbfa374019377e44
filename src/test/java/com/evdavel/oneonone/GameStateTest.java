package com.evdavel.oneonone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GameStateTest {

	private final GameState state = new GameState();

	@Before
	public void setUp() {
		state.reset();
	}

	@Test
	public void playersThirdPointEndsTheRoundAsLevelUp() {
		state.failAttempt();
		state.failAttempt();
		assertFalse(state.isOutOfTries());
		state.failAttempt();
		assertTrue(state.isOutOfTries());
		assertEquals(300, state.getScore());
	}

	@Test
	public void computersThirdPointIsGameOver() {
		state.recordError();
		state.recordError();
		assertFalse(state.isOutOfErrors());
		state.recordError();
		assertTrue(state.isOutOfErrors());
		assertEquals(0, state.getScore());
	}

	@Test
	public void nextLevelAddsLevelBonusRaisesLevelAndClearsBothCounts() {
		state.failAttempt();
		state.recordError();
		assertEquals(100 + 500, state.getTotal());
		state.nextLevel();
		assertEquals(600, state.getScore());
		assertEquals(2, state.getLevel());
		assertEquals(0, state.getTries());
		assertEquals(0, state.getErrors());
		assertEquals(600 + 1000, state.getTotal());
	}
}

/*
 * Checks scoring and level rules on a freshly reset GameState: three points end a round for either
 * side, only player points add to the score, and nextLevel moves a bonus into the score.
 */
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
		state.addPlayerPoint();
		state.addPlayerPoint();
		assertFalse(state.hasPlayerWon());
		state.addPlayerPoint();
		assertTrue(state.hasPlayerWon());
		// Each player point is worth 100, so three make 300.
		assertEquals(300, state.getScore());
	}

	@Test
	public void computersThirdPointIsGameOver() {
		state.addOpponentPoint();
		state.addOpponentPoint();
		assertFalse(state.hasOpponentWon());
		state.addOpponentPoint();
		assertTrue(state.hasOpponentWon());
		assertEquals(0, state.getScore());
	}

	@Test
	public void nextLevelAddsLevelBonusRaisesLevelAndClearsBothCounts() {
		state.addPlayerPoint();
		state.addOpponentPoint();
		// The total adds a bonus of 500 at level 1 and 1000 at level 2, and nextLevel puts the
		// level 1 bonus into the score: 100 plus 500 gives 600.
		assertEquals(100 + 500, state.getTotal());
		state.nextLevel();
		assertEquals(600, state.getScore());
		assertEquals(2, state.getLevel());
		assertEquals(0, state.getPlayerPoints());
		assertEquals(0, state.getOpponentPoints());
		assertEquals(600 + 1000, state.getTotal());
	}
}

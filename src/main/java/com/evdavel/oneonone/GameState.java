/*
 * Tracks the level, each side's points in the current round, and the running score. A player point
 * adds 100, the first side to reach 3 points ends the round, and nextLevel banks level * 500
 * before moving up. Example: winning level 1 by 3-0 gives score 300 and getTotal 800, and
 * nextLevel then sets score 800 and level 2.
 */
package com.evdavel.oneonone;

public class GameState {

	private int level;
	private int opponentPoints;
	private int playerPoints;
	private int score;

	public void reset() {
		level = 1;
		opponentPoints = 0;
		playerPoints = 0;
		score = 0;
	}

	public void nextLevel() {
		score += getLevelPoints();
		level++;
		opponentPoints = 0;
		playerPoints = 0;
	}

	public void addBonus() {
		score += 100;
	}

	public int getLevel() {
		return level;
	}

	public int getOpponentPoints() {
		return opponentPoints;
	}

	public int getPlayerPoints() {
		return playerPoints;
	}

	public boolean hasPlayerWon() {
		return playerPoints >= 3;
	}

	public boolean hasOpponentWon() {
		return opponentPoints >= 3;
	}

	public void addPlayerPoint() {
		addBonus();
		playerPoints++;
	}

	public void addOpponentPoint() {
		opponentPoints++;
	}

	public int getLevelPoints() {
		return level * 500;
	}

	public int getTotal() {
		return score + getLevelPoints();
	}

	public int getScore() {
		return score;
	}
}

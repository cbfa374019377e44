package com.evdavel.oneonone;

public class GameState {

	private int level;
	private int errors;
	private int tries;
	private int score;

	public void reset() {
		level = 1;
		errors = 0;
		tries = 0;
		score = 0;
	}

	public void nextLevel() {
		score += getLevelPoints();
		level++;
		errors = 0;
		tries = 0;
	}

	public void addBonus() {
		score += 100;
	}

	public int getLevel() {
		return level;
	}

	public int getErrors() {
		return errors;
	}

	public int getTries() {
		return tries;
	}

	public boolean isOutOfTries() {
		return tries >= 3;
	}

	public boolean isOutOfErrors() {
		return errors >= 3;
	}

	public void failAttempt() {
		addBonus();
		tries++;
	}

	public void recordError() {
		errors++;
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

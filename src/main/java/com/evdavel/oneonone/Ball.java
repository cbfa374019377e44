/*
 * Simulates the ball as a ground position (posX, posY) plus a vertical airOffset that lifts the
 * drawn sprite above its shadow. A mode number is set by hold, launch, kick, startCarry,
 * startThrow and startWait, decides what each update call does, and is exposed through the is*
 * queries. Flight and rebound share phaseTimer, which counts down from 3 to -4. A shot ends either
 * snapped into the basket or bouncing toward a randomly picked target.
 */
package com.evdavel.oneonone;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Ball {

	private int posX = 20;
	private int posY = 50;
	private int airOffset;
	private int velX;
	private int slopeY;
	private int phaseTimer;
	private int speedY;
	private int mode;
	private int power;
	private boolean curving;
	private int aimIndex;
	Random rnd = new Random();
	private boolean inBasket;
	private int bounceStep;
	private int holdTimer;

	public void reset() {
		posX = 20;
		posY = 50;
		inBasket = false;
	}

	public int getX() {
		return posX;
	}

	public int getBottomY() {
		return posY + airOffset;
	}

	public int getY() {
		return posY;
	}

	/**
	 * The shot is aimed so that seven updates carry the ball near (110, 66). From the reset
	 * position (20, 50), velX = 90 / 7 = 12 and slopeY = 16 / 7 = 2, so speedY starts at -1 * 3 *
	 * 3 = -9. barPosition is kept as power, and only a value of 15 scores when the flight ends.
	 */
	public void launch(int diffY, int distX, int barPosition) {
		power = barPosition;
		velX = (110 - posX) / 7;
		slopeY = (66 - posY) / 7;
		phaseTimer = 3;
		if (slopeY <= 0) {
			if (slopeY == 0) {
				speedY = phaseTimer * -2;
			} else {
				speedY = phaseTimer * (slopeY - 1);
			}
		} else {
			if (slopeY == 0) {
				speedY = phaseTimer * 2;
			} else {
				speedY = -1 * phaseTimer * (slopeY + 1);
			}
		}
		airOffset = -30;
		mode = 1;
	}

	/**
	 * Starts mode 0, in which update bobs airOffset between 0 and -2.
	 */
	public void hold(int diffY, int distX) {
		speedY = 0;
		curving = true;
		airOffset = 0;
		mode = 0;
	}

	public void kick(int diffY, int distX) {
		phaseTimer = 0;
		airOffset = -35;
		mode = 4;
	}

	public void startCarry(int x, int y) {
		posX = x;
		posY = y;
		airOffset = -4;
		mode = 3;
	}

	public void startThrow(int x, int y) {
		posX = x;
		posY = y;
		airOffset = -4;
		mode = 5;
	}

	public void startWait() {
		holdTimer = 0;
		mode = 6;
	}

	public boolean isPhaseDone() {
		return phaseTimer == -4;
	}

	public void moveTo(int x, int y) {
		posX = x;
		posY = y;
	}

	public void placeAt(int x, int y, int offset) {
		posX = x;
		posY = y;
		airOffset = offset;
	}

	public void drawBall(Graphics g) {
		SpriteRenderer.drawBall(g, getX(), getBottomY());
	}

	public void drawShadow(Graphics g) {
		SpriteRenderer.drawShadow(g, posX, posY + 5);
	}

	/**
	 * Modes 3 and 5 leave every field untouched, so in those modes the position changes only
	 * through moveTo, placeAt or the start methods.
	 */
	public void update() {
		if (mode == 3 || mode == 5) {
			return;
		} else if (mode == 4) {
			// phaseTimer is used as an index into a height table. The ball climbs to -50 at step
			// 1, then settles, and from step 11 on it rests at 0.
			if (phaseTimer == 0 || phaseTimer == 2) {
				airOffset = -35;
			} else if (phaseTimer == 1) {
				airOffset = -50;
			} else if (phaseTimer == 3) {
				airOffset = -25;
			} else if (phaseTimer == 4) {
				airOffset = -18;
			} else if (phaseTimer == 5 || phaseTimer == 9) {
				airOffset = -12;
			} else if (phaseTimer == 6 || phaseTimer == 8 || phaseTimer == 10) {
				airOffset = -5;
			} else {
				airOffset = 0;
			}
			phaseTimer++;
		} else if (mode == 0) {
			// Trace from hold: airOffset goes 0, -2, -2, 0 while speedY goes -2, then -4 (reset to
			// 0 with the direction flipped), then 2, then 4 (reset and flipped back).
			airOffset += speedY;
			if (curving) {
				speedY -= 2;
			} else {
				speedY -= -2;
			}
			if (speedY == -4) {
				curving = false;
				speedY = 0;
			} else if (speedY == 4) {
				curving = true;
				speedY = 0;
			}
		} else if (mode == 6) {
			// The first update only counts, and the second places the ball in the basket.
			if (holdTimer > 0) {
				posX = 107;
				posY = 65;
				airOffset = -20;
				inBasket = true;
				return;
			}
			holdTimer++;
		} else if (mode == 1) {
			// This is reached after seven moving updates, as phaseTimer steps 3, 2, ... -4.
			if (isPhaseDone()) {
				if (power == 15) {
					posX = 107;
					posY = 65;
					airOffset = -20;
					inBasket = true;
					return;
				}
				mode = 2;
				// Picks one of the four rebound targets below and restarts the countdown at 3.
				aimIndex = Math.abs(rnd.nextInt()) % 4;
				phaseTimer = 3;
				return;
			}
			airOffset += speedY;
			phaseTimer--;
			if (slopeY <= 0) {
				if (slopeY == 0) {
					speedY = phaseTimer * -2;
				} else {
					speedY = phaseTimer * (slopeY - 1);
				}
			} else {
				if (slopeY == 0) {
					speedY = phaseTimer * 2;
				} else {
					speedY = -1 * phaseTimer * (slopeY + 1);
				}
			}
			posX += velX;
			posY += slopeY;
		} else if (mode == 2) {
			if (isPhaseDone()) {
				// Once the countdown ends, bounceStep drives a decaying hop (airOffset 6, 0, 4, 0,
				// 2, 0) while the ball keeps drifting. At step 6 the ball stops moving.
				if (bounceStep == 6) {
					airOffset = 2;
					return;
				} else {
					if (bounceStep == 0) {
						airOffset = 6;
					} else if (bounceStep == 2) {
						airOffset = 4;
					} else if (bounceStep == 4) {
						airOffset = 2;
					} else {
						airOffset = 0;
					}
					posX += velX;
					posY += slopeY;
					bounceStep++;
					return;
				}
			}
			bounceStep = 0;
			// The heading is recomputed from the current position on every step, so each step
			// covers a seventh of the remaining distance to the target.
			if (aimIndex == 0) {
				velX = (90 - posX) / 7;
				slopeY = (80 - posY) / 7;
			} else if (aimIndex == 1) {
				velX = (90 - posX) / 7;
				slopeY = (50 - posY) / 7;
			} else if (aimIndex == 2) {
				velX = (70 - posX) / 7;
				slopeY = (80 - posY) / 7;
			} else if (aimIndex == 3) {
				velX = (70 - posX) / 7;
				slopeY = (50 - posY) / 7;
			}

			if (slopeY <= 0) {
				speedY = phaseTimer * (slopeY - 1);
			} else {
				speedY = -1 * phaseTimer * (slopeY + 1);
			}
			// The extra 5 per step keeps the rebound lower than the flight arc.
			airOffset += speedY + 5;
			phaseTimer--;
			posX += velX;
			posY += slopeY;
		}
	}

	public boolean isInBasket() {
		return inBasket;
	}

	public boolean isIdle() {
		return (mode == 0);
	}

	public boolean isCarried() {
		return (mode == 3);
	}

	public boolean isRebounding() {
		return (mode == 2);
	}

	public boolean isKicked() {
		return (mode == 4);
	}

	public boolean isLaunched() {
		return (mode == 1);
	}
}

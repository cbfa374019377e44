/*
 * Runs the whole game from paint. A screen number selects between the loading, title, play,
 * result, top-score and save-and-quit views, and during play each repaint both advances the ball
 * and the two players and draws them. Frame counters turn a score, a steal or a knocked-away shot
 * into a short pause that ends by resetting everyone for the next possession. keyPressed feeds
 * moves and shots into playerOne and switches screens, GameState keeps points and levels, and
 * scores and settings are written to the record store on quit.
 */
package com.evdavel.oneonone;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {
	private static Display display;

	Random random;
	RepaintThread repaintThread;
	Thread t;
	private GameState state;
	private Ball ball;
	private Player2 playerOne;
	private Player2 playerTwo;
	SoundPlayer sound = new SoundPlayer();
	private int screen = 0;
	OneOnOneBBall midlet;
	private Image logo;
	private int stillFrames;
	private int pauseFrames;
	private int bounceCount;
	private int blinkFrame;
	RecordStoreManager rs = new RecordStoreManager();
	/**
	 * Static, so it is shared by all instances. It is saved as record 1 and read back in
	 * loadScores.
	 */
	private static int topScore = 0;
	int lkey = -1000;
	boolean loading;
	/**
	 * -99 means no resume is pending. showNotify sets it to -1 and paint counts up to 4, so sound
	 * resumes on the fifth repaint after the canvas is shown.
	 */
	short framesSinceShown = -99;

	/**
	 * Record IDs 1, 2 and 3 line up with s[0], s[1] and s[2] in loadScores, and the store is
	 * closed after the last write.
	 */
	void saveScores() {
		rs.updateRecord(topScore + "", 1);
		rs.updateRecord(midlet.soundOff + "", 2);
		rs.updateRecord(midlet.reserved + "", 3);
		rs.closeStore();
	}

	/**
	 * Builds the game objects as well as reading settings, so it must run before any screen that
	 * touches state, ball or the players. paint does this on screen 1.
	 */
	public void loadScores() {
		String s[] = rs.loadAllRecords();
		topScore = Integer.parseInt(s[0]);
		if (Integer.parseInt(s[1]) == 1) {
			sound.soundEnabled = true;
			midlet.turnSoundOff();
		} else {
			sound.soundEnabled = false;
			midlet.turnSoundOn();
		}
		if (Integer.parseInt(s[2]) == 1) {
			midlet.onHide();
		} else {
			midlet.onShow();
		}
		random = new Random();
		SpriteRenderer.loadImages(midlet.language);

		state = new GameState();
		// A new GameState starts at level 0, so this call adds 0 * 500 to the score and moves to
		// level 1.
		state.nextLevel();
		ball = new Ball();
		playerOne = new Player2(0);
		playerOne.reset(true);
		playerTwo = new Player2(1);
		playerTwo.reset(false);
		playerTwo.setDifficulty(state.getLevel());
	}

	/**
	 * The repaint thread starts here, before loadScores has built any game objects, so paint must
	 * stay on screens 0 and 1 until loading finishes.
	 */
	public GameCanvas(Display disp, OneOnOneBBall m) {
		super();
		setFullScreenMode(true);
		display = disp;
		midlet = m;
		repaintThread = new RepaintThread(this);
		t = new Thread(repaintThread);
		repaintThread.delay = 133;
		t.start();

		try {
			logo = Image.createImage("/motorola.png");
		} catch (Exception e) {
		}
	}

	public void resetGame() {
		state.reset();
		playerOne.reset(true);
		playerTwo.reset(false);
		playerTwo.setDifficulty(state.getLevel());
		ball.reset();
		ball.moveTo(80, 80);
		ball.hold(0, 0);
	}

	/**
	 * loading is true only during the call made from paint, which keeps the title sound from
	 * playing at that point.
	 */
	public void returnToTitle() {

		screen = 2;
		this.midlet.onStart();
		if (!loading) {
			this.sound.playSound(1);
		}

	}

	private void drawCourt(Graphics g) {

		g.setColor(0, 0, 0);
		g.fillRect(0, 112, 130, 4);
		// blinkFrame advances on each draw, so the yellow marker shows on every other frame.
		blinkFrame++;
		if (blinkFrame % 2 == 0) {
			g.setColor(255, 255, 0);
			g.fillTriangle(62, 112, 68, 112, 65, 116);
		}
	}

	private void drawBackground(Graphics g, int level) {
		SpriteRenderer.drawBackground(g, level);
	}

	private void drawWordReady(Graphics g) {
		SpriteRenderer.drawWordReady(g);
	}

	private void drawWordWin(Graphics g) {
		SpriteRenderer.drawWordWin(g);
	}

	private void drawWordLose(Graphics g) {
		SpriteRenderer.drawWordLose(g);
	}

	private void drawWordDraw(Graphics g) {
		SpriteRenderer.drawWordDraw(g);
	}

	private void drawWordFight(Graphics g) {
		SpriteRenderer.drawWordFight(g);
	}

	private void drawSprites(Graphics g) {
		// draw back to front, ordered by y position
		int renderOrder[] = { playerOne.getY(), playerTwo.getY(),
				ball.getY() + 3, 66 };
		int order[] = { 0, 0, 0, 0 };
		// pickTopIndices puts the index of the largest y into order[3], so the lowest object on
		// screen is drawn last and appears in front. The net base takes part at a fixed y of 66,
		// and the ball at its y plus 3.
		CollisionUtil.pickTopIndices(renderOrder, order);

		// Shadows are drawn first, so they never cover a sprite.
		playerTwo.drawShadow(g);
		playerOne.drawShadow(g);
		ball.drawShadow(g);

		for (int k = 0; k < 4; k++) {
			if (order[k] == 0) {
				playerOne.draw(g);
			} else if (order[k] == 1) {
				playerTwo.draw(g);
			} else if (order[k] == 2) {
				ball.drawBall(g);
			} else if (order[k] == 3) {
				SpriteRenderer.drawNetBase(g);
			}
		}


	}

	private boolean checkRoundEnd() {
		if (state.hasPlayerWon()) {
			// screen is set before updateTopScore because that method picks total or score based
			// on it.
			screen = 8;
			updateTopScore();
			return true;
		} else if (state.hasOpponentWon()) {
			screen = 9;
			updateTopScore();
			return true;
		}
		return false;
	}

	private void drawCounter(Graphics g) {
		SpriteRenderer.drawCounter(g, state.getPlayerPoints(), state.getOpponentPoints());
	}

	private void drawLevelUp(Graphics g) {
		SpriteRenderer.drawResultWin(g, state.getLevelPoints(), state.getTotal());
	}

	private void drawEndCard(Graphics g) {
		SpriteRenderer.drawResultLose(g, state.getScore(), topScore);
	}

	private void drawFrontPage(Graphics g) {
		SpriteRenderer.drawFrontPage(g);
	}

	private void drawTopScoreScreen(Graphics g, int topScore) {
		g.setColor(56, 56, 152);
		g.fillRect(0, 0, 130, 116);
		g.setColor(0, 0, 0);

		if (midlet.language == 1) {
			g.drawString("TOP SCORE", 65, 10, Graphics.TOP | Graphics.HCENTER);
		} else if (midlet.language == 2) {
			g.drawString("最高分數", 65, 10, Graphics.TOP | Graphics.HCENTER);
		} else if (midlet.language == 3) {
			g.drawString("最高分数", 65, 10, Graphics.TOP | Graphics.HCENTER);
		}

		g.setColor(0, 0, 0);
		g.fillRect(30, 35, 70, 21);
		g.setColor(255, 255, 255);
		g.drawRect(30, 35, 70, 21);

		String str = topScore + "";
		// Centres the text assuming about 5 pixels per digit. For example, 1500 has 4 characters
		// and starts at (130 - 20) / 2 = 55.
		g.drawString(str, (130 - 5 * str.length()) / 2, 39, Graphics.TOP
				| Graphics.LEFT);

		if (midlet.language == 1) {
			g.drawString("Back", 65, 116, Graphics.BOTTOM | Graphics.HCENTER);
		} else if (midlet.language == 2) {
			g.drawString("返回", 65, 116, Graphics.BOTTOM | Graphics.HCENTER);
		} else if (midlet.language == 3) {
			g.drawString("返回", 65, 116, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	private void drawPlaying(Graphics g) {
		drawBackground(g, state.getLevel());
		drawCounter(g);

		// Game logic lives inside painting: on screen 5 each repaint advances one frame, while
		// screens 8 and 9 only draw the result card.
		switch (screen) {
		case 5:
			// playerOne attacks in this branch. Each counter counts the frames of one event and
			// plays a sound on an early frame. When it reaches its limit, it hands possession to
			// playerTwo by resetting both players and the ball.
			if (playerOne.isOffense()) {
				if (ball.isKicked()) {
					bounceCount++;
					drawWordWin(g);
					if (bounceCount == 2) {
						sound.playSound(3);
					}
					if (bounceCount >= 15) {
						playerOne.reset(false);
						playerTwo.reset(true);
						sound.playSound(5);
						ball.reset();
						ball.hold(0, 0);
					}
				} else {
					bounceCount = 0;
				}

				if (playerTwo.hasWonBall()) {
					pauseFrames++;
					drawWordFight(g);
					if (pauseFrames == 2) {
						sound.playSound(3);
					}
					if (pauseFrames >= 8) {
						playerOne.reset(false);
						playerTwo.reset(true);
						sound.playSound(5);
						ball.reset();
						ball.hold(0, 0);
					}
				} else {
					pauseFrames = 0;
				}

				// Once the ball is in the basket nothing moves, and playerOne also stops while
				// playerTwo holds a won ball.
				if (!ball.isInBasket()) {
					ball.update();
					if (!playerTwo.hasWonBall()) {
						playerOne.update(ball, playerTwo);
					}
					playerTwo.update(ball, playerOne);
				}

				drawSprites(g);
				if (ball.isInBasket()) {
					stillFrames++;
					if (stillFrames == 2) {
						sound.playSound(2);
					}
					SpriteRenderer.drawNet(g, 103, 43, true);
					drawWordReady(g);
					if (stillFrames >= 8) {
						// addPlayerPoint also adds a 100 bonus. If the point ends the round,
						// checkRoundEnd switches the screen and the reset is skipped.
						state.addPlayerPoint();
						if (!checkRoundEnd()) {
							playerOne.reset(false);
							playerTwo.reset(true);
							sound.playSound(5);
							ball.reset();
							ball.hold(0, 0);
						}
					}
				} else {
					stillFrames = 0;
					SpriteRenderer.drawNet(g, 103, 43, false);
				}
			} else {

				// The 1x1 point test against the box (95, 60, 30, 25) holds only for x 96..123 and
				// y 61..83. The dunk is skipped when playerOne is 0..10 pixels to the right and
				// within 6 pixels vertically: below playerTwo when playerTwo's y is under 70, and
				// above it when over 70. At exactly 70, neither case matches.
				if (playerTwo.isShotPending()
						&& CollisionUtil.isInside(playerTwo.getX(), playerTwo
								.getY(), 1, 1, 95, 60, 30, 25)) {
					if ((playerOne.getX() - playerTwo.getX() >= 0
							&& playerOne.getX() - playerTwo.getX() <= 10 && ((playerTwo
							.getY() < 70
							&& playerOne.getY() - playerTwo.getY() <= 6 && playerOne
							.getY()
							- playerTwo.getY() >= 0) || (playerTwo.getY() > 70
							&& playerOne.getY() - playerTwo.getY() >= -6 && playerOne
							.getY()
							- playerTwo.getY() <= 0)))) {
					} else {
						playerTwo.startDunk(ball);
					}
				}

				if (ball.isKicked()) {
					bounceCount++;
					drawWordLose(g);
					if (bounceCount == 2) {
						sound.playSound(2);
					}
					if (bounceCount >= 15) {
						playerOne.reset(true);
						sound.playSound(4);
						playerTwo.reset(false);
						ball.reset();
						ball.hold(0, 0);
					}
				} else {
					bounceCount = 0;
				}
				// In this branch the ball keeps updating even while it sits in the basket, and
				// only the players freeze.
				ball.update();
				if (!ball.isInBasket() && !playerOne.hasWonBall()) {
					playerOne.update(ball, playerTwo);
					playerTwo.update(ball, playerOne);
				}

				// The same distance window as the dunk check, met while playerTwo's shot is
				// released and playerOne is recovering, knocks the ball away.
				if (playerTwo.isShotReleased() && playerOne.isRecovering()
						&& playerOne.getX() - playerTwo.getX() >= 0
						&& playerOne.getX() - playerTwo.getX() <= 10
						&& ((playerTwo.getY() < 70
								&& playerOne.getY() - playerTwo.getY() <= 6 && playerOne
								.getY()
								- playerTwo.getY() >= 0) || (playerTwo.getY() > 70
								&& playerOne.getY() - playerTwo.getY() >= -6 && playerOne
								.getY()
								- playerTwo.getY() <= 0))) {
					ball.kick(0, 0);
				}

				drawSprites(g);
				if (playerOne.hasWonBall()) {
					pauseFrames++;
					drawWordDraw(g);
					if (pauseFrames == 1) {
						// On the first frame of the steal, the ball returns to bobbing mode at
						// playerOne's position.
						ball.hold(0, 0);
						ball.moveTo(playerOne.getX(), playerOne.getY());
					}
					if (pauseFrames == 2) {
						sound.playSound(2);
					}
					if (pauseFrames >= 8) {
						playerOne.reset(true);
						sound.playSound(4);
						playerTwo.reset(false);
						ball.reset();
						ball.hold(0, 0);
					}
				} else {
					pauseFrames = 0;
				}

				if (ball.isInBasket()) {
					stillFrames++;
					if (stillFrames == 2) {
						sound.playSound(3);
					}
					SpriteRenderer.drawNet(g, 103, 43, true);
					drawWordFight(g);
					if (stillFrames >= 8) {
						// A playerTwo point adds no bonus, unlike addPlayerPoint.
						state.addOpponentPoint();
						if (!checkRoundEnd()) {
							playerOne.reset(true);
							sound.playSound(4);
							playerTwo.reset(false);
							ball.reset();
							ball.hold(0, 0);
						}
					}
				} else {
					stillFrames = 0;
					SpriteRenderer.drawNet(g, 103, 43, false);
				}
			}
			break;
		case 8:
			drawLevelUp(g);
			break;
		case 9:
			drawEndCard(g);
			break;
		}
		drawCourt(g);
	}

	protected void paint(Graphics g) {

		// Counts repaints after showNotify, as described at framesSinceShown.
		if (framesSinceShown != -99) {
			framesSinceShown++;
			if (framesSinceShown == 4) {
				framesSinceShown = -99;
				resumeSound();
			}
		}

		switch (screen) {
		// Screens 0 and 12 draw a message once and then advance, so the message is on screen
		// before the next repaint runs the loading or the save.
		case 0:

			g.setColor(12, 74, 157);
			g.fillRect(0, 0, 130, 152);
			g.drawImage(logo, 65, 25, Graphics.TOP | Graphics.HCENTER);

			g.setColor(255, 255, 255);
			if (midlet.language == 1) {
				g.drawString("Loading...", 65, 55, Graphics.TOP
						| Graphics.HCENTER);
			} else if (midlet.language == 2) {
				g.drawString("載入中...", 65, 55, Graphics.TOP
						| Graphics.HCENTER);

			} else if (midlet.language == 3) {
				g.drawString("载入中...", 65, 55, Graphics.TOP
						| Graphics.HCENTER);

			}

			screen = 1;

			break;

		case 1:
			loadScores();
			loading = true;
			returnToTitle();
			loading = false;
			break;
		case 2:
			drawFrontPage(g);
			drawCourt(g);
			break;
		case 5:
		case 8:
		case 9:
			drawPlaying(g);
			break;
		case 10:
			saveScores();
			midlet.quitGame();
			break;
		case 11:
			drawTopScoreScreen(g, topScore);
			break;
		case 12:

			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 130, 112);
			g.setColor(0, 0, 0);

			if (midlet.language == 1) {
				g.drawString("Please Wait.....", 65, 50, Graphics.TOP
						| Graphics.HCENTER);
			} else if (midlet.language == 2) {
				g.drawString("請稍候.....", 65, 50, Graphics.TOP
						| Graphics.HCENTER);
			} else if (midlet.language == 3) {
				g.drawString("请稍候.....", 65, 50, Graphics.TOP
						| Graphics.HCENTER);
			}

			screen = 10;
			break;
		default:
			break;
		}
	}

	/**
	 * Releasing any key stops playerOne, but only during play.
	 */
	public void keyReleased(int keyCode) {
		if (screen == 5) {
			playerOne.stand();
		}
	}

	public void hideNotify() {
		sound.stop();
	}

	public void showNotify() {
		// Sound is not resumed here but a few repaints later, from paint.
		framesSinceShown = -1;
	}

	public void resumeSound() {
		if (sound.soundEnabled) {
			onResumeState();
		}
	}

	public void startPlaying() {
		screen = 5;
	}

	/**
	 * Restarts the sound that fits the current play situation: 4 when playerOne is to take or keep
	 * offense and 5 for playerTwo, matching the sounds played at each reset. It calls
	 * checkRoundEnd, which can switch the screen and raise topScore.
	 */
	public void onResumeState() {
		sound.soundEnabled = true;
		if (screen == 2) {
			sound.playSound(1);
		}

		if (screen == 5) {
			if (playerOne.isOffense()) {
				if (ball.isKicked()) {
					if (bounceCount >= 2 && bounceCount <= 14) {
					}
					if (bounceCount >= 15) {
						sound.playSound(5);
					}
				} else if (playerTwo.hasWonBall()) {
					if (pauseFrames >= 2 && pauseFrames <= 7) {
					}
					if (pauseFrames >= 8) {
						sound.playSound(5);
					}
				} else if (ball.isInBasket()) {
					if (stillFrames >= 2 && stillFrames <= 7) {
					}
					if (stillFrames >= 8) {
						if (!checkRoundEnd()) {
							sound.playSound(5);
						}
					}
				} else {
					sound.playSound(4);
				}
			} else {
				if (ball.isKicked()) {
					if (bounceCount >= 2 && bounceCount <= 14) {
					}
					if (bounceCount >= 15) {
						sound.playSound(4);
					}
				} else if (playerOne.hasWonBall()) {
					if (pauseFrames >= 2 && pauseFrames <= 7) {
					}
					if (pauseFrames >= 8) {
						sound.playSound(4);
					}
				} else if (ball.isInBasket()) {
					if (stillFrames >= 2 && stillFrames <= 7) {
					}
					if (stillFrames >= 8) {
						if (!checkRoundEnd()) {
							sound.playSound(4);
						}
					}
				} else {
					sound.playSound(5);
				}
			}

		}
	}

	public void stopSound() {
		sound.stop();
	}

	public void pauseSound() {
		sound.soundEnabled = false;
		sound.stop();
	}

	public void keyPressed(int keyCode) {
		int gameCode = 0;
		if (lkey == -1000) {
			lkey = keyCode;
		}
		// Key code 23 of either sign opens the menu from a game screen and remembers that screen.
		// From the top-score screen it restores the screen saved before it.
		if (Math.abs(keyCode) == 23) {
			switch (screen) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				midlet.setSavedState(screen);
				midlet.showMenu();
				break;
			case 11:
				midlet.showMenu();
				screen = midlet.getScreenBeforeHighScore();
				break;

			}

		} else {
			// Other keys are dropped while the repaint thread is paused, and clearKeyLock lifts
			// that.
			if (repaintThread.paused)
				return;
			gameCode = this.getGameAction(keyCode);
			switch (screen) {
            case 5:

                if (gameCode == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
                    playerOne.moveLeft();
                } else if (gameCode == Canvas.RIGHT
                        || keyCode == Canvas.KEY_NUM6) {
                    playerOne.moveRight();
                } else if (gameCode == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
                    playerOne.moveUp();
                } else if (gameCode == Canvas.DOWN
                        || keyCode == Canvas.KEY_NUM8) {
                    playerOne.moveDown();
                } else if (gameCode == Canvas.FIRE
                        || keyCode == Canvas.KEY_NUM5) {
                    // A dunk needs playerOne holding the ball inside the same box used for
                    // playerTwo, with playerTwo outside the mirrored window. break then skips the
                    // normal action.
                    if (playerOne.isHoldingBall()
                            && CollisionUtil.isInside(playerOne.getX(),
                            playerOne.getY(), 1, 1, 95, 60, 30, 25)) {
                        if ((playerTwo.getX() - playerOne.getX() >= 0
                                && playerTwo.getX() - playerOne.getX() <= 10 && ((playerOne
                                .getY() < 70
                                && playerTwo.getY() - playerOne.getY() <= 6 && playerTwo
                                .getY()
                                - playerOne.getY() >= 0)
                                || (playerOne.getY() > 70
                                && playerTwo.getY() - playerOne.getY() >= -6 && playerTwo
                                .getY()
                                - playerOne.getY() <= 0)))) {
                        } else {
                            playerOne.startDunk(ball);
                            break;
                        }
                    }
                    if (!ball.isKicked()) {
                        playerOne.performAction(ball);
                    }
                    // A jump that meets a blocked playerTwo, or one inside the window, makes
                    // playerTwo act and knocks the ball away. The isKicked check keeps this from
                    // repeating during a kick.
                    if (playerOne.isJumping()
                            && (playerTwo.isBlocked() || (playerTwo.getX()
                            - playerOne.getX() >= 0
                            && playerTwo.getX() - playerOne.getX() <= 10 && ((playerOne
                            .getY() < 70
                            && playerTwo.getY() - playerOne.getY() <= 6 && playerTwo
                            .getY()
                            - playerOne.getY() >= 0) || (playerOne
                            .getY() > 70
                            && playerTwo.getY() - playerOne.getY() >= -6 && playerTwo
                            .getY()
                            - playerOne.getY() <= 0))))
                            && !ball.isKicked()) {
                        playerTwo.performAction(ball);
                        ball.kick(0, 0);
                    }
                }
                break;
            case 8:
                if (gameCode == Canvas.FIRE
                        || keyCode == Canvas.KEY_NUM5) {
                    // Starts the next level: nextLevel banks level * 500 and clears the points,
                    // and playerTwo's difficulty follows the new level.
                    screen = 5;
                    playerOne.reset(true);
                    sound.playSound(4);
                    playerTwo.reset(false);
                    ball.reset();
                    ball.hold(0, 0);
                    state.nextLevel();
                    playerTwo.setDifficulty(state.getLevel());
                }
                break;
            case 9:
                if (gameCode == Canvas.FIRE
                        || keyCode == Canvas.KEY_NUM5) {
                    returnToTitle();
                }
			}
		}
	}

	void clearKeyLock() {
		repaintThread.paused = false;
	}

	int getScreen() {
		return screen;
	}

	void setTopScoreScreen() {
		screen = 11;
	}

	void setScreen(int i) {
		screen = i;
	}

	public void updateTopScore() {
		// A win compares getTotal, which includes the current level's 500 per level, while a loss
		// compares only the banked score.
		if (screen == 8) {
			if (state.getTotal() > topScore) {
				topScore = state.getTotal();
			}
		} else if (screen == 9) {
			if (state.getScore() > topScore) {
				topScore = state.getScore();
			}
		}
	}
}

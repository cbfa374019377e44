/*
 * Drives the whole game through its MIDlet: start boots a headless emulator, and started polls for
 * the new instance, stops its frame thread and waits for the first shown frame. Helpers then act
 * as the user, with paint as one frame, press as a key tap and choose as a menu pick, while
 * private fields are read by reflection. newGame, playerScores, computerScores and playUntil chain
 * these into full rounds, and the tests check screen numbers, menu labels and stored values at
 * each step.
 */
package com.evdavel.oneonone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Each job of the game, through the MIDlet as MicroEmulator (headless) starts it.
 * The test stops the game's repaint clock and drives the frames itself: paint() and key presses.
 * The phone still paints one frame each time the canvas is shown again; settle() waits for it.
 */
public class OneOnOneBBallTest {

	/**
	 * Pressing this code, or its negation 23, opens the menu in the test below.
	 */
	private static final int MENU_KEY = -23;

	private OneOnOneBBall midlet;
	private GameCanvas game;
	/**
	 * Off-screen 176 by 220 image that every test frame paints into, so its pixels can be read
	 * back.
	 */
	private Image screen;

	/** locale null: a phone that does not set microedition.locale */
	private void start(String locale) throws Exception {
		if (locale == null) {
			// Clearing the property, rather than setting it, gives the MIDlet no locale at all.
			System.clearProperty("microedition.locale");
		} else {
			System.setProperty("microedition.locale", locale);
		}
		// Kept so that started can tell the new MIDlet from one an earlier start left current.
		Object before = MIDletBridge.getCurrentMIDlet();
		// The record store lives in memory, which is what the exit test reads back after a
		// restart.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory",
				OneOnOneBBall.class.getName() });
		started(before);
	}

	private void started(Object before) throws Exception {
		// Polls up to 500 times, 10 ms apart, for a new MIDlet that has finished initializing.
		for (int i = 0; i < 500; i++) {
			Object current = MIDletBridge.getCurrentMIDlet();
			if (current != before && current instanceof OneOnOneBBall
					&& ((OneOnOneBBall) current).initialized) {
				midlet = (OneOnOneBBall) current;
				game = midlet.game;
				// Interrupting t before the test's first frame leaves paint calls as the only
				// thing that advances the game.
				game.t.interrupt();
				screen = Image.createImage(176, 220);
				settle();
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the MIDlet did not start");
	}

	private void settle() throws Exception {
		// callSerially runs after the display's pending events, so once the latch falls the switch
		// of screen has been handled, and serviceRepaints then finishes the frame it triggered.
		CountDownLatch shown = new CountDownLatch(1);
		midlet.display.callSerially(shown::countDown);
		assertTrue(shown.await(5, TimeUnit.SECONDS));
		game.serviceRepaints();
	}

	/** The title, with an opponent that always draws 2: at level 1 the defender stands still,
	 *  and the attacker walks up and shoots with the bar at 15. */
	private void toTitle(String locale) throws Exception {
		start(locale);
		// One frame moves from the loading screen, 1, to the title, 2.
		paint(1);
		assertEquals(2, game.getScreen());
		player("playerTwo").random = new Random() {
			public int nextInt() {
				return 2;
			}
		};
	}

	private void paint(int frames) {
		for (int i = 0; i < frames; i++) {
			game.paint(screen.getGraphics());
		}
	}

	private void press(int keyCode) {
		// Pressing and releasing with no frame in between makes a tap; a held key instead gets
		// keyPressed, paint and keyReleased separately.
		game.keyPressed(keyCode);
		game.keyReleased(keyCode);
	}

	private void choose(int item) {
		// Menu items by index: 0 new game, 1 help, 2 high score, 3 sound, 4 about, 5 exit.
		midlet.menu.setSelectedIndex(item, true);
		midlet.commandAction(List.SELECT_COMMAND, midlet.menu);
	}

	private void assertShown(Displayable expected) throws Exception {
		settle();
		assertSame(expected, midlet.display.getCurrent());
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Object topScore() throws Exception {
		// topScore is static, hence get on null.
		return field(GameCanvas.class, "topScore").get(null);
	}

	private GameState state() throws Exception {
		return (GameState) field(GameCanvas.class, "state").get(game);
	}

	private Player2 player(String name) throws Exception {
		return (Player2) field(GameCanvas.class, name).get(game);
	}

	private void newGame() throws Exception {
		midlet.showMenu();
		choose(0);
		assertShown(game);
		assertEquals(5, game.getScreen());
	}

	private void playUntil(boolean playerPoint) throws Exception {
		GameState s = state();
		int playerPoints = s.getPlayerPoints(), opponentPoints = s.getOpponentPoints();
		// Runs at most 200 frames, stopping as soon as either count moves; the asserts then demand
		// that exactly the expected side gained one point.
		for (int i = 0; i < 200 && s.getPlayerPoints() == playerPoints && s.getOpponentPoints() == opponentPoints; i++) {
			paint(1);
		}
		assertEquals(playerPoint ? playerPoints + 1 : playerPoints, s.getPlayerPoints());
		assertEquals(playerPoint ? opponentPoints : opponentPoints + 1, s.getOpponentPoints());
	}

	private void playerScores() throws Exception {
		// The first tap starts the shot, and the second, three frames later, releases it.
		press(Canvas.KEY_NUM5);
		paint(3);
		press(Canvas.KEY_NUM5);
		playUntil(true);
	}

	/** Walks in front of the defender, whose block hands the ball over; the computer then scores. */
	private void computerScores() throws Exception {
		// Only when the player has the ball: two frames walking right with 6 held, then a shot
		// started and released at once.
		if (player("playerOne").isOffense()) {
			game.keyPressed(Canvas.KEY_NUM6);
			paint(2);
			game.keyReleased(Canvas.KEY_NUM6);
			press(Canvas.KEY_NUM5);
			press(Canvas.KEY_NUM5);
		}
		playUntil(false);
	}

	private void gameOverAfterOnePoint() throws Exception {
		toTitle("en-US");
		newGame();
		playerScores();
		// One player point, then three computer points, so the game ends with 100 on the score.
		for (int i = 0; i < 3; i++) {
			computerScores();
		}
		assertEquals(9, game.getScreen());
	}

	@Test
	public void startShowsLoadingThenTitle() throws Exception {
		start("en-US");
		assertSame(game, midlet.display.getCurrent());
		assertEquals(1, game.getScreen()); // the phone painted the loading screen
		paint(1);
		assertEquals(2, game.getScreen());
		paint(1);
		int pixel[] = new int[1];
		// Reads one pixel at 5,100 from the frame painted after the title was reached.
		screen.getRGB(pixel, 0, 1, 5, 100, 1, 1);
		assertEquals(0x0c4a9d, pixel[0] & 0xffffff); // the title page
		assertEquals("Turn Off Sound", midlet.menu.getString(3));
	}

	@Test
	public void menuKeyOpensTheMenuAndBackReturnsToTheScreen() throws Exception {
		toTitle("en-US");
		press(MENU_KEY);
		assertShown(midlet.menu);
		midlet.commandAction(midlet.menuBackCommand, midlet.menu);
		assertShown(game);
		// Back returns to whichever screen was showing: the title here, play below.
		assertEquals(2, game.getScreen());

		newGame();
		press(-MENU_KEY);
		assertShown(midlet.menu);
		midlet.commandAction(midlet.menuBackCommand, midlet.menu);
		assertEquals(5, game.getScreen());
	}

	@Test
	public void newGameMovesThePlayerAndShoots() throws Exception {
		toTitle("en-US");
		newGame();
		Player2 one = player("playerOne");
		assertTrue(one.isHoldingBall());
		int x = one.getX(), y = one.getY();
		game.keyPressed(Canvas.KEY_NUM6);
		paint(1);
		game.keyPressed(Canvas.KEY_NUM2);
		paint(1);
		game.keyReleased(Canvas.KEY_NUM2);
		assertEquals(x + 6, one.getX());
		assertEquals(y - 6, one.getY());
		press(Canvas.KEY_NUM5);
		assertFalse(one.isHoldingBall());
		press(Canvas.KEY_NUM5);
		assertTrue(one.isJumping());
	}

	@Test
	public void dunkUnderTheBasketHoldsTheBallAtTheRimThenScores() throws Exception {
		toTitle("en-US");
		newGame();
		Player2 one = player("playerOne");
		Ball ball = (Ball) field(GameCanvas.class, "ball").get(game);
		game.keyPressed(Canvas.KEY_NUM2);
		paint(1);
		game.keyPressed(Canvas.KEY_NUM6);
		paint(12); // above the defender, into the area under the basket
		game.keyReleased(Canvas.KEY_NUM6);
		press(Canvas.KEY_NUM5);
		paint(5); // the dunk's steps, up to the one at the rim
		// Five frames into the dunk the player stands at x 105 and the ball is not yet in;
		// playUntil then waits for the point.
		assertEquals(105, one.getX());
		assertFalse(ball.isInBasket());
		playUntil(true);
	}

	@Test
	public void playersThirdPointLevelsUpAgainstAHarderOpponent() throws Exception {
		toTitle("en-US");
		newGame();
		for (int i = 0; i < 2; i++) {
			playerScores();
			computerScores();
		}
		playerScores();
		assertEquals(8, game.getScreen());
		paint(1);
		// 800 is the level 1 total: three points of 100 plus the 500 bonus.
		assertEquals(800, topScore());
		press(Canvas.KEY_NUM5);
		assertEquals(5, game.getScreen());
		assertEquals(2, state().getLevel());
		assertEquals(2, field(Player2.class, "npcLevel").get(player("playerTwo")));
		assertTrue(player("playerOne").isHoldingBall());
	}

	@Test
	public void computersThirdPointIsGameOverAndTopScoreKeepsTheBest() throws Exception {
		gameOverAfterOnePoint();
		paint(1);
		// The top score takes the score of 100, not the 600 total that includes the level bonus.
		assertEquals(100, topScore());
		press(Canvas.KEY_NUM5);
		assertEquals(2, game.getScreen());

		newGame();
		for (int i = 0; i < 3; i++) {
			computerScores();
		}
		assertEquals(9, game.getScreen());
		// A second game with no points leaves the best, 100, in place.
		assertEquals(100, topScore());
	}

	@Test
	public void helpAndAboutShowTheirFormsAndBackReturnsToTheMenu() throws Exception {
		toTitle("en-US");
		choose(1);
		assertShown(midlet.instructionsForm);
		midlet.commandAction(midlet.backCommand, midlet.instructionsForm);
		assertShown(midlet.menu);
		choose(4);
		assertShown(midlet.aboutForm);
		midlet.commandAction(midlet.backCommand, midlet.aboutForm);
		assertShown(midlet.menu);
	}

	@Test
	public void highScoreShowsTheTopScoreScreenAndMenuKeyGoesBack() throws Exception {
		toTitle("en-US");
		choose(2);
		assertShown(game);
		assertEquals(11, game.getScreen());
		paint(1);
		press(MENU_KEY);
		assertShown(midlet.menu);
		assertEquals(2, game.getScreen());
	}

	@Test
	public void soundItemTurnsTheSoundOffAndOn() throws Exception {
		toTitle("en-US");
		choose(3);
		assertEquals("Turn On Sound", midlet.menu.getString(3));
		assertFalse(SoundPlayer.soundEnabled);
		choose(3);
		assertEquals("Turn Off Sound", midlet.menu.getString(3));
		assertTrue(SoundPlayer.soundEnabled);
	}

	@Test
	public void exitSavesTopScoreAndSoundAndANewStartReadsThemBack() throws Exception {
		gameOverAfterOnePoint();
		// Turns sound off, then exits, which saves both settings.
		choose(3);
		choose(5);

		// a new start on the same phone: a fresh VM, the same record store
		field(GameCanvas.class, "topScore").set(null, 0);
		Object before = MIDletBridge.getCurrentMIDlet();
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		started(before);
		paint(2);
		assertEquals(100, topScore());
		assertEquals(0, midlet.soundOff);
		assertEquals("Turn On Sound", midlet.menu.getString(3));
	}

	@Test
	public void languageFollowsTheLocale() throws Exception {
		toTitle("zh-CN");
		paint(1);
		// Language indices: 3 for zh-CN, 2 for zh-TW, 1 when no locale is set; en-US is checked
		// only by its menu title.
		assertEquals(3, midlet.language);
		assertEquals("菜单", midlet.menu.getTitle());
		toTitle("zh-TW");
		paint(1);
		assertEquals(2, midlet.language);
		assertEquals("菜單", midlet.menu.getTitle());
		start("en-US");
		assertEquals("Menu", midlet.menu.getTitle());
		start(null);
		assertEquals(1, midlet.language);
	}
}

/*
 * Draws every game screen element from sprite sheets held in static image fields, so callers use
 * the static methods and must call loadImages before drawing. Most sheets are horizontal strips of
 * equal-width frames: a caller picks a frame by passing its pixel offset to drawSpriteClipX, which
 * clips to one frame, shifts the sheet left by that offset, and then resets the clip to the full
 * 130 by 116 area. The stored language code chooses which text images load and shifts the
 * placement of text sprites. Side, colour and pose values that match no branch draw nothing.
 */
package com.evdavel.oneonone;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SpriteRenderer {
    /**
     * Shared sprite sheets; each stays null until loadImages assigns it.
     */
    private static Image background01, background02, ball, net, netBase, shadow, char1Attack, char1Defence, char1Normal,
            char1Rebounce, char1WinLose, char2Attack, char2Defence, char2Normal, char2Rebounce, char2WinLose, bar,
            barPointer, words, onePCom, digits, levelUp, scoreText, continueText, gameOverText,
            pattern01, pattern02, pattern03, frontPage;
    /**
     * Set by loadImages: 2 and 3 pick localized text folders, and 1 moves text sprites in the word
     * and result screens.
     */
    private static int language;

    /**
     * Holds no state, since every member is static.
     */
    public SpriteRenderer() {
    }

    /**
     * All loads share one try, so an exception from any createImage skips the remaining loads,
     * leaves those fields null, and returns silently. The language is stored first, so the draw
     * methods see it even when loading fails.
     */
    public static void loadImages(int lang) {
        try {
            language = lang;
            ball = Image.createImage("/ball.png");
            net = Image.createImage("/net.png");
            netBase = Image.createImage("/netbase.png");
            shadow = Image.createImage("/Shadow.png");
            char1Attack = Image.createImage("/ch01/ch01Attack.png");
            char1Defence = Image.createImage("/ch01/ch01Defence.png");
            char1Normal = Image.createImage("/ch01/ch01normal.png");
            char1Rebounce = Image.createImage("/ch01/ch01Rebounce.png");
            char1WinLose = Image.createImage("/ch01/ch01winLose.png");
            char2Attack = Image.createImage("/ch02/ch02Attack.png");
            char2Defence = Image.createImage("/ch02/ch02Defence.png");
            char2Normal = Image.createImage("/ch02/ch02Normal.png");
            char2Rebounce = Image.createImage("/ch02/ch02Rebounce.png");
            char2WinLose = Image.createImage("/ch02/ch02winLose.png");
            bar = Image.createImage("/bar/bar.png");
            barPointer = Image.createImage("/bar/barPointer.png");
            onePCom = Image.createImage("/1pCom.png");
            digits = Image.createImage("/nos.png");
            pattern01 = Image.createImage("/pattern01.png");
            pattern02 = Image.createImage("/pattern02.png");
            pattern03 = Image.createImage("/pattern03.png");
            background01 = Image.createImage("/bg01.png");
            background02 = Image.createImage("/bg02.png");

            // Locale-specific text images
            switch (language) {
                case 2:
                    words = Image.createImage("/zh/words.png");
                    frontPage = Image.createImage("/zh/frontpage.png");
                    continueText = Image.createImage("/zh/continue.png");
                    gameOverText = Image.createImage("/zh/gameOver.png");
                    levelUp = Image.createImage("/zh/levelUP.png");
                    scoreText = Image.createImage("/zh/score.png");
                    break;
                case 3:
                    words = Image.createImage("/cn/words.png");
                    frontPage = Image.createImage("/cn/frontpage.png");
                    continueText = Image.createImage("/cn/continue.png");
                    gameOverText = Image.createImage("/cn/gameOver.png");
                    levelUp = Image.createImage("/cn/levelUP.png");
                    scoreText = Image.createImage("/cn/score.png");
                    break;
                // Any other code, including 1, loads the text images from the resource root.
                default:
                    words = Image.createImage("/words.png");
                    frontPage = Image.createImage("/frontpage.png");
                    continueText = Image.createImage("/continue.png");
                    gameOverText = Image.createImage("/gameOver.png");
                    levelUp = Image.createImage("/levelUP.png");
                    scoreText = Image.createImage("/score.png");
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks a 42-row band of background02 by level and then draws background01 from row 15 down
     * over it. Level 1 gives (1 - 1) % 3 = 0 and offset 0, level 2 gives offset 42, level 3 gives
     * 84, and level 4 wraps back to 0. For level 0 or below, Java's remainder is 0 or negative, so
     * level 0 yields -1 and nothing is drawn.
     */
    public static void drawBackground(Graphics graphics, int level) {
        if ((level - 1) % 3 == 0) {
            drawSpriteClipY(graphics, background02, 0, 0, 130, 42, 0);
            graphics.drawImage(background01, 0, 15, Graphics.TOP | Graphics.LEFT);
        } else if ((level - 1) % 3 == 1) {
            drawSpriteClipY(graphics, background02, 0, 0, 130, 42, 42);
            graphics.drawImage(background01, 0, 15, Graphics.TOP | Graphics.LEFT);
        } else if ((level - 1) % 3 == 2) {
            drawSpriteClipY(graphics, background02, 0, 0, 130, 42, 84);
            graphics.drawImage(background01, 0, 15, Graphics.TOP | Graphics.LEFT);
        }
    }

    public static void drawNetBase(Graphics graphics) {
        graphics.drawImage(netBase, 103, 38, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The net sheet holds 14-pixel frames; unflipped uses offset 0 and flipped uses offset 28.
     */
    public static void drawNet(Graphics graphics, int x, int y, boolean flip) {
        if (flip == false) drawSpriteClipX(graphics, net, x, y, 14, 12, 0);
        else drawSpriteClipX(graphics, net, x, y, 14, 12, 28);
    }

    public static void drawBall(Graphics graphics, int x, int y) {
        drawSpriteClipX(graphics, ball, x, y, 8, 8, 0);
    }

    public static void drawShadow(Graphics graphics, int x, int y) {
        drawSpriteClipX(graphics, shadow, x, y, 11, 6, 0);
    }

    /**
     * Colour 0 draws from the first character sheet and 1 from the second, in 15 by 21 frames.
     * Pose 5 picks frame 0 above row 60 and frame 1 otherwise, pose 9 always uses frame 0, and
     * pose 8 always uses frame 1.
     */
    public static void drawCharacter(Graphics graphics, int x, int y, int pose, int frame, int colour) {
        if (colour == 0) {
            if (pose == 5) {
                if (y < 60) {
                    drawSpriteClipX(graphics, char1Normal, x, y, 15, 21, 0);
                } else {
                    drawSpriteClipX(graphics, char1Normal, x, y, 15, 21, 15);
                }
            } else if (pose == 9) {
                drawSpriteClipX(graphics, char1Normal, x, y, 15, 21, 0);
            } else if (pose == 6) {
                // Pose 6 walks frames 2 and up; with frame 1 the offset is (2 + 1) * 15 = 45, the
                // fourth frame. Pose 7 does the same from frame 4.
                drawSpriteClipX(graphics, char1Normal, x, y, 15, 21, (2 + frame) * 15);
            } else if (pose == 7) {
                drawSpriteClipX(graphics, char1Normal, x, y, 15, 21, (4 + frame) * 15);
            } else if (pose == 7) {
                drawSpriteClipX(graphics, char1Normal, x, y, 15, 21, (4 + frame) * 15);
            } else if (pose == 8) {
                drawSpriteClipX(graphics, char1Normal, x, y, 15, 21, 15);
            }
        } else if (colour == 1) {
            if (pose == 5) {
                if (y < 60) {
                    drawSpriteClipX(graphics, char2Normal, x, y, 15, 21, 0);
                } else {
                    drawSpriteClipX(graphics, char2Normal, x, y, 15, 21, 15);
                }
            } else if (pose == 9) {
                drawSpriteClipX(graphics, char2Normal, x, y, 15, 21, 0);
            } else if (pose == 6) {
                drawSpriteClipX(graphics, char2Normal, x, y, 15, 21, (2 + frame) * 15);
            } else if (pose == 7) {
                drawSpriteClipX(graphics, char2Normal, x, y, 15, 21, (4 + frame) * 15);
            } else if (pose == 7) {
                drawSpriteClipX(graphics, char2Normal, x, y, 15, 21, (4 + frame) * 15);
            } else if (pose == 8) {
                drawSpriteClipX(graphics, char2Normal, x, y, 15, 21, 15);
            }
        }
    }

    /**
     * Shows attack frame 0 when y is above 60 and frame 2 (offset 30) otherwise.
     */
    public static void drawAttack(Graphics graphics, int x, int y, int side) {
        if (side == 0) {
            if (y < 60) {
                drawSpriteClipX(graphics, char1Attack, x, y, 15, 21, 0);
            } else {
                drawSpriteClipX(graphics, char1Attack, x, y, 15, 21, 30);
            }
        } else if (side == 1) {
            if (y < 60) {
                drawSpriteClipX(graphics, char2Attack, x, y, 15, 21, 0);
            } else {
                drawSpriteClipX(graphics, char2Attack, x, y, 15, 21, 30);
            }
        }
    }

    /**
     * Rebound frames sit at offsets 30 and 75; above row 60 uses 30, otherwise 75.
     */
    public static void drawRebounce(Graphics graphics, int x, int y, int side) {
        if (side == 0) {
            if (y < 60) {
                drawSpriteClipX(graphics, char1Rebounce, x, y, 15, 21, 30);
            } else {
                drawSpriteClipX(graphics, char1Rebounce, x, y, 15, 21, 75);
            }
        } else if (side == 1) {
            if (y < 60) {
                drawSpriteClipX(graphics, char2Rebounce, x, y, 15, 21, 30);
            } else {
                drawSpriteClipX(graphics, char2Rebounce, x, y, 15, 21, 75);
            }
        }
    }

    /**
     * Same sheet as drawRebounce with the two frames swapped by row, so above row 60 uses 75.
     */
    public static void drawRebounceMirror(Graphics graphics, int x, int y, int side) {
        if (side == 0) {
            if (y < 60) {
                drawSpriteClipX(graphics, char1Rebounce, x, y, 15, 21, 75);
            } else {
                drawSpriteClipX(graphics, char1Rebounce, x, y, 15, 21, 30);
            }
        } else if (side == 1) {
            if (y < 60) {
                drawSpriteClipX(graphics, char2Rebounce, x, y, 15, 21, 75);
            } else {
                drawSpriteClipX(graphics, char2Rebounce, x, y, 15, 21, 30);
            }
        }
    }

    /**
     * Defence frames run opposite to attack: above row 60 uses offset 30, otherwise 0.
     */
    public static void drawDefence(Graphics graphics, int x, int y, int side) {
        if (side == 0) {
            if (y < 60) {
                drawSpriteClipX(graphics, char1Defence, x, y, 15, 21, 30);
            } else {
                drawSpriteClipX(graphics, char1Defence, x, y, 15, 21, 0);
            }
        } else if (side == 1) {
            if (y < 60) {
                drawSpriteClipX(graphics, char2Defence, x, y, 15, 21, 30);
            } else {
                drawSpriteClipX(graphics, char2Defence, x, y, 15, 21, 0);
            }
        }
    }

    /**
     * Uses the frames next to drawAttack's: offset 15 above row 60, otherwise 45.
     */
    public static void drawAttackWindup(Graphics graphics, int x, int y, int side) {
        if (side == 0) {
            if (y < 60) {
                drawSpriteClipX(graphics, char1Attack, x, y, 15, 21, 15);
            } else {
                drawSpriteClipX(graphics, char1Attack, x, y, 15, 21, 45);
            }
        } else if (side == 1) {
            if (y < 60) {
                drawSpriteClipX(graphics, char2Attack, x, y, 15, 21, 15);
            } else {
                drawSpriteClipX(graphics, char2Attack, x, y, 15, 21, 45);
            }
        }
    }

    /**
     * For side 0, steps 0 and 1 show the row-dependent attack frame, step 2 shows offset 60, and
     * any other step shows 90. Side 1 keeps the row-dependent frame through step 2.
     */
    public static void drawAttackStep(Graphics graphics, int x, int y, int side, int step) {
        if (side == 0) {
            if (step == 0 || step == 1) {
                if (y < 60) {
                    drawSpriteClipX(graphics, char1Attack, x, y, 15, 21, 0);
                } else {
                    drawSpriteClipX(graphics, char1Attack, x, y, 15, 21, 30);
                }
            } else if (step == 2) {
                drawSpriteClipX(graphics, char1Attack, x, y, 15, 21, 60);
            } else {
                drawSpriteClipX(graphics, char1Attack, x, y, 15, 21, 90);
            }
        } else if (side == 1) {
            if (step == 0 || step == 1 || step == 2) {
                if (y < 60) {
                    drawSpriteClipX(graphics, char2Attack, x, y, 15, 21, 0);
                } else {
                    drawSpriteClipX(graphics, char2Attack, x, y, 15, 21, 30);
                }
            } else if (step == 3) {
                // From step 3 on, side 1 is drawn 10 pixels higher; step 3 uses offset 60, and
                // later steps use 90.
                drawSpriteClipX(graphics, char2Attack, x, y - 10, 15, 21, 60);
            } else {
                drawSpriteClipX(graphics, char2Attack, x, y - 10, 15, 21, 90);
            }
        }
    }

    /**
     * Second shadow frame, offset 11, as opposed to drawShadow's offset 0.
     */
    public static void drawShadowRight(Graphics graphics, int x, int y) {
        drawSpriteClipX(graphics, shadow, x, y, 11, 6, 11);
    }

    /**
     * The pointer moves pos pixels from a 3-pixel inset on the bar, so pos 0 draws it at x + 3, y
     * + 2.
     */
    public static void drawBar(Graphics graphics, int x, int y, int pos) {
        graphics.drawImage(bar, x, y, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(barPointer, x + pos + 3, y + 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the two 6-pixel frames of pattern01 at x 22 and 101, inside the ends of the black box
     * from x 20 to 109 that the word screens fill.
     */
    public static void drawPatterns(Graphics graphics) {
        drawSpriteClipX(graphics, pattern01, 22, 99, 6, 11, 0);
        drawSpriteClipX(graphics, pattern01, 101, 99, 6, 11, 6);
    }

    /**
     * Each word screen clears an 89 by 14 black box, adds the side patterns, then draws one 71 by
     * 12 slice of the words strip at x 29. The word is chosen by its offset: 0 fight, 71 ready,
     * 213 win, 284 lose, 426 draw.
     */
    public static void drawWordReady(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(20, 98, 89, 14);
        drawPatterns(graphics);

        // Language 1 draws the word at row 97, 2 pixels higher than the other languages.
        if (language == 1) {
            drawSpriteClipX(graphics, words, 29, 97, 71, 12, 71);
        } else {
            drawSpriteClipX(graphics, words, 29, 99, 71, 12, 71);
        }
    }

    public static void drawWordFight(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(20, 98, 89, 14);
        drawPatterns(graphics);

        if (language == 1) {
            drawSpriteClipX(graphics, words, 29, 97, 71, 12, 0);
        } else {
            drawSpriteClipX(graphics, words, 29, 99, 71, 12, 0);
        }
    }

    public static void drawWordWin(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(20, 98, 89, 14);
        drawPatterns(graphics);

        if (language == 1) {
            drawSpriteClipX(graphics, words, 29, 97, 71, 12, 213);
        } else {
            drawSpriteClipX(graphics, words, 29, 99, 71, 12, 213);
        }
    }

    public static void drawWordLose(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(20, 98, 89, 14);
        drawPatterns(graphics);

        if (language == 1) {
            drawSpriteClipX(graphics, words, 29, 97, 71, 12, 284);
        } else {
            drawSpriteClipX(graphics, words, 29, 99, 71, 12, 284);
        }
    }

    public static void drawWordDraw(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(20, 98, 89, 14);
        drawPatterns(graphics);

        if (language == 1) {
            drawSpriteClipX(graphics, words, 29, 97, 71, 12, 426);
        } else {
            drawSpriteClipX(graphics, words, 29, 99, 71, 12, 426);
        }
    }

    /**
     * Each score picks one 6-pixel glyph from the digits strip at offset score * 6, so 3 reads
     * from offset 18.
     */
    public static void drawCounter(Graphics graphics, int playerScore, int comScore) {
        drawSpriteClipX(graphics, onePCom, 86, 1, 15, 6, 0);
        drawSpriteClipX(graphics, onePCom, 105, 1, 15, 6, 15);
        drawSpriteClipX(graphics, digits, 97, 0, 6, 8, playerScore * 6);
        drawSpriteClipX(graphics, digits, 122, 0, 6, 8, comScore * 6);
    }

    /**
     * Draws a panel as a dark 66 by 79 rectangle with a lighter one inset by 1 pixel, which leaves
     * a border. It then adds the level-up image, the score labels, the two six-digit scores, a
     * fixed scene of both characters with the ball and net, and the continue prompt.
     */
    public static void drawResultWin(Graphics graphics, int firstScore, int secondScore) {
        graphics.setColor(48, 0, 65);
        graphics.fillRect(6, 17, 66, 79);
        graphics.setColor(154, 0, 209);
        graphics.fillRect(7, 18, 64, 77);
        graphics.drawImage(levelUp, 13, 20, Graphics.TOP | Graphics.LEFT);

        // Language 1 labels are 20 by 7 slices; other languages use 12-pixel-high slices of
        // different widths.
        if (language == 1)
        {
            drawSpriteClipX(graphics, scoreText, 19, 48, 20, 7, 0);
            drawSpriteClipX(graphics, scoreText, 41, 48, 20, 7, 40);
            drawSpriteClipX(graphics, scoreText, 19, 72, 20, 7, 20);
            drawSpriteClipX(graphics, scoreText, 41, 72, 20, 7, 40);
        } else
        {
            drawSpriteClipX(graphics, scoreText, 16, 45, 46, 12, 0);
            drawSpriteClipX(graphics, scoreText, 23, 68, 11, 12, 67);
            drawSpriteClipX(graphics, scoreText, 33, 68, 23, 12, 23);
        }

        // Each value is drawn as 6 digits, least significant on the right.

        int k = firstScore;
        // Digits are peeled off with % 10 and / 10, starting at x 51 and moving 6 pixels left each
        // time. For 1234 this draws 4, 3, 2, 1, then 0 and 0, so leading zeros appear, and only
        // the lowest six digits of a larger value are shown.
        for (int l = 0; l < 6; l++) {
            drawSpriteClipX(graphics, digits, 51 - l * 6, 57, 6, 8, k % 10 * 6);
            k /= 10;
        }


        k = secondScore;
        for (int l = 0; l < 6; l++) {
            drawSpriteClipX(graphics, digits, 51 - l * 6, 80, 6, 8, k % 10 * 6);
            k /= 10;
        }

        // These fixed coordinates pose the characters, their shadows and the ball beside the net
        // on the panel.
        drawSpriteClipX(graphics, net, 103, 43, 14, 12, 0);
        drawSpriteClipX(graphics, shadow, 84, 56, 11, 6, 11);
        drawSpriteClipX(graphics, char1WinLose, 81, 42, 16, 18, 0);
        drawSpriteClipX(graphics, shadow, 89, 85, 11, 6, 11);
        drawSpriteClipX(graphics, char2WinLose, 87, 71, 16, 18, 16);
        drawSpriteClipX(graphics, shadow, 104, 68, 11, 6, 0);
        drawSpriteClipX(graphics, ball, 104, 64, 8, 8, 0);

        graphics.drawImage(continueText, 57, 99, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(pattern02, 9, 39, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws a full-width band as white with a pink band inset one row top and bottom, then the
     * game-over image and score labels. The two scores are right-aligned at x 97 on rows 53 and
     * 63, followed by the continue prompt, a fixed scene and side ornaments.
     */
    public static void drawResultLose(Graphics graphics, int firstScore, int secondScore) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 31, 130, 44);
        graphics.setColor(240, 117, 255);
        graphics.fillRect(0, 32, 130, 42);
        graphics.drawImage(gameOverText, 9, 34, Graphics.TOP | Graphics.LEFT);

        if (language == 1)
        {
            drawSpriteClipX(graphics, scoreText, 25, 54, 20, 7, 20);
            drawSpriteClipX(graphics, scoreText, 47, 54, 20, 7, 40);
            drawSpriteClipX(graphics, scoreText, 25, 64, 20, 7, 60);
            drawSpriteClipX(graphics, scoreText, 47, 64, 20, 7, 40);
        } else
        {
            drawSpriteClipX(graphics, scoreText, 30, 50, 11, 12, 67);
            drawSpriteClipX(graphics, scoreText, 40, 50, 23, 12, 23);
            drawSpriteClipX(graphics, scoreText, 22, 61, 21, 12, 46);
            drawSpriteClipX(graphics, scoreText, 43, 61, 23, 12, 23);
        }

        // Each value is drawn as 6 digits, least significant on the right.

        int k = firstScore;
        // Same six-digit, zero-padded layout as drawResultWin, but the units digit sits at x 97.
        for (int l = 0; l < 6; l++) {
            drawSpriteClipX(graphics, digits, 97 - l * 6, 53, 6, 8, k % 10 * 6);
            k /= 10;
        }

        k = secondScore;
        for (int l = 0; l < 6; l++) {
            drawSpriteClipX(graphics, digits, 97 - l * 6, 63, 6, 8, k % 10 * 6);
            k /= 10;
        }

        graphics.drawImage(continueText, 58, 76, Graphics.TOP | Graphics.LEFT);

        drawSpriteClipX(graphics, shadow, 63, 101, 11, 6, 11);
        drawSpriteClipX(graphics, char1WinLose, 60, 87, 16, 18, 16);
        drawSpriteClipX(graphics, shadow, 24, 91, 11, 6, 11);
        drawSpriteClipX(graphics, char2WinLose, 22, 78, 16, 18, 0);
        drawSpriteClipX(graphics, shadow, 45, 80, 11, 6, 0);
        drawSpriteClipX(graphics, ball, 45, 76, 8, 8, 0);

        // The two 23-pixel frames of pattern03 go at the left and right ends of the band.
        drawSpriteClipX(graphics, pattern03, 1, 34, 23, 26, 0);
        drawSpriteClipX(graphics, pattern03, 104, 34, 23, 26, 23);
    }

    public static void drawFrontPage(Graphics graphics) {
        graphics.drawImage(frontPage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Only the w by h window at (x, y) is painted. Shifting the sheet left by clip puts the sheet
     * column clip at x, so clip 30 with w 15 shows the third 15-pixel frame.
     */
    private static void drawSpriteClipX(Graphics g, Image img, int x, int y, int w, int h, int clip) {
        g.setClip(x, y, w, h);
        g.drawImage(img, x - clip, y, Graphics.TOP | Graphics.LEFT);
        // Later drawImage calls assume a full-screen clip, so it is restored after each sprite;
        // otherwise they would be cut to this frame's window.
        g.setClip(0, 0, 130, 116);          // Reset clipping.
    }

    /**
     * Vertical counterpart of drawSpriteClipX: the sheet is shifted up by clip, so clip 42 shows
     * the second 42-row band at y.
     */
    private static void drawSpriteClipY(Graphics g, Image img, int x, int y, int w, int h, int clip) {
        g.setClip(x, y, w, h);
        g.drawImage(img, x, y - clip, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 130, 116);          // Reset clipping.
    }
}

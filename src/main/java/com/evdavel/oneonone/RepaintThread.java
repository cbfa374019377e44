/*
 * Repeatedly sleeps for delay milliseconds and then asks the canvas to repaint, skipping both
 * while paused; an interrupted or failed sleep ends the loop.
 */
package com.evdavel.oneonone;

import javax.microedition.lcdui.Canvas;

public class RepaintThread
        implements Runnable {

    Canvas canvas;
    boolean paused = false;
    int delay = 100;

    public RepaintThread(Canvas c) {
        canvas = c;
    }

    public void run() {
        while (true) {
            if (!paused) {
                try {
                    Thread.sleep(delay);
                } catch (Exception ex) {
                    break;
                }
                canvas.repaint();
            }
        }
    }
}

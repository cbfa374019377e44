/*
 * Plays audio resources bundled in the jar through the mobile media API, with one player per
 * instance. Each play call closes the previous player, then builds, realizes and prefetches a new
 * one from a classpath resource before starting it. The static flag turns playback off for every
 * instance, and playSound maps sound codes to a resource, MIME type and loop count.
 */
package com.evdavel.oneonone;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class SoundPlayer {
    private Player p;
    static boolean soundEnabled = true;

    public void load(String _url, String type, int loops) {
        try {
            p = Manager.createPlayer(getClass().getResourceAsStream(_url), type);
            p.setLoopCount(loops);
            p.realize();
            p.prefetch();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public void play(String _url, String type, int loops, int sound) {
        try {
            if (soundEnabled) {
                // On the first call p is still null, so close throws and stop swallows the
                // exception.
                stop();
                load(_url, type, loops);
                p.start();
            }
        } catch (Exception e) {
        }
    }

    public void stop() {
        try {
            p.close();
        } catch (Exception e) {
        }
    }

    public void playSound(int s) {
        switch (s) {
            case 1:
                play("/fp.mid", "audio/midi", 1, 1);
                break;
            case 2:
                play("/cheer.wav", "audio/x-wav", 1, 2);
                break;
            case 3:
                play("/boo.wav", "audio/x-wav", 1, 3);
                break;
            case 4:
                // A loop count of -1 repeats until the next play or stop closes the player.
                play("/attack.mid", "audio/midi", -1, 4);
                break;
            case 5:
                play("/defence.mid", "audio/midi", -1, 5);
                break;
        }
    }

}

/*
 * Keeps the GameActivity it is built with, alongside what b_2 provides.
 */
package app.game;

import com.qzaqwa.chichipuzzle.GameActivity;

public class GameActivityHelper extends c.b.b.a.a.c0.b_2 {
    public final GameActivity activity;

    public GameActivityHelper(GameActivity activity) {
        this.activity = activity;
    }
}

/*
 * A Runnable that turns off tile numbers and redraws the board from its current image, skipping
 * the draw when no image is set.
 */
package app.game;

import android.graphics.Bitmap;

public final class PuzzleRedraw implements Runnable {
    public final PuzzleBoard board;

    @Override
    public final void run() {
        board.showNumbers = false;
        Bitmap image = board.image;
        if (image != null) {
            board.drawTiles(image);
        }
    }

    public PuzzleRedraw(PuzzleBoard board) {
        this.board = board;
    }
}

/*
 * Packages one tile redraw as a Runnable: when run, it passes the stored bitmap to the board held
 * by the given renderer.
 */
package app.game;

import android.graphics.Bitmap;

import com.qzaqwa.chichipuzzle.VideoSurfaceView;

public final class DrawBitmapTask implements Runnable {
    public final VideoSurfaceView.VideoRenderer surface;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        surface.board.drawTiles(bitmap);
    }

    public DrawBitmapTask(VideoSurfaceView.VideoRenderer surface, Bitmap bitmap) {
        this.surface = surface;
        this.bitmap = bitmap;
    }
}

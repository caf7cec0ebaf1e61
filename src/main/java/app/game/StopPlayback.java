/*
 * A Runnable that stops and releases the renderer's media player, then sets the field to null, so
 * a new player must be assigned before other playback tasks run.
 */
package app.game;

import com.qzaqwa.chichipuzzle.VideoSurfaceView;

public final class StopPlayback implements Runnable {
    public final VideoSurfaceView view;

    @Override
    public final void run() {
        VideoSurfaceView.VideoRenderer surface = this.view.renderer;
        surface.mediaPlayer.stop();
        surface.mediaPlayer.release();
        surface.mediaPlayer = null;
    }

    public StopPlayback(VideoSurfaceView view) {
        this.view = view;
    }
}

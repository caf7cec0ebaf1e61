/*
 * A Runnable that, when run, pauses the media player held by the view's renderer.
 */
package app.game;

import com.qzaqwa.chichipuzzle.VideoSurfaceView;

public final class PausePlayback implements Runnable {
    public final VideoSurfaceView view;

    @Override
    public final void run() {
        view.renderer.mediaPlayer.pause();
    }

    public PausePlayback(VideoSurfaceView view) {
        this.view = view;
    }
}

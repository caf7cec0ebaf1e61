/*
 * A Runnable that, when run, starts or resumes the media player held by the view's renderer.
 */
package app.game;

import com.qzaqwa.chichipuzzle.VideoSurfaceView;

public final class StartPlayback implements Runnable {
    public final VideoSurfaceView view;

    @Override
    public final void run() {
        view.renderer.mediaPlayer.start();
    }

    public StartPlayback(VideoSurfaceView view) {
        this.view = view;
    }
}

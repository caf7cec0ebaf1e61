/*
 * A Runnable that, when run, sets the surface holder's buffer to a fixed size using the renderer's
 * stored video width and height.
 */
package app.game;

import com.qzaqwa.chichipuzzle.VideoSurfaceView;

public final class ResizeSurfaceTask implements Runnable {
    public final VideoSurfaceView.VideoRenderer surface;

    @Override
    public final void run() {
        surface.surfaceView.getHolder().setFixedSize(surface.videoWidth, surface.videoHeight);
    }

    public ResizeSurfaceTask(VideoSurfaceView.VideoRenderer surface) {
        this.surface = surface;
    }
}

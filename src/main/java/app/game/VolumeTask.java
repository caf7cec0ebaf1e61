/*
 * A Runnable that sets both channels of the renderer's media player to 0 when muted, or to full
 * volume 1 otherwise.
 */
package app.game;

import com.qzaqwa.chichipuzzle.VideoSurfaceView;

public final class VolumeTask implements Runnable {
    public final VideoSurfaceView view;
    /**
     * Captured at construction, so each run applies the same value.
     */
    public final boolean muted;

    @Override
    public final void run() {
        boolean isMuted = muted;
        VideoSurfaceView.VideoRenderer surface = view.renderer;
        float volume;
        if (isMuted) {
            volume = 0.0F;
        } else {
            volume = 1.0F;
        }
        surface.mediaPlayer.setVolume(volume, volume);
    }

    public VolumeTask(VideoSurfaceView view, boolean isMuted) {
        this.view = view;
        muted = isMuted;
    }
}

/*
 * Decodes a looping video with MediaPlayer into an external OpenGL ES texture, draws it across the
 * surface with a two-shader program, reads the pixels back and posts each frame as a Bitmap to the
 * board's handler. The constructor prepares the player before setRenderer starts the GL thread.
 * Start, pause, stop and volume changes go through queueEvent, so they run on the GL thread in the
 * order they were queued. Size reports from the player are kept in videoWidth and videoHeight and
 * also posted to the board.
 */
package com.qzaqwa.chichipuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import app.game.DrawBitmapTask;
import app.game.PausePlayback;
import app.game.PuzzleBoard;
import app.game.ResizeSurfaceTask;
import app.game.StartPlayback;
import app.game.StopPlayback;
import app.game.VolumeTask;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plays a video into an OpenGL texture and hands each frame to the board, which cuts its tiles
 * from it. Playback tasks are queued on the GL thread.
 */
public class VideoSurfaceView extends GLSurfaceView {
    public final VideoRenderer renderer;

    public VideoSurfaceView(Context context, PuzzleBoard board, Uri video) throws IOException {
        super(context);
        // This must come before setRenderer, and the shaders below are written for OpenGL ES 2.0.
        setEGLContextClientVersion(2);
        renderer = new VideoRenderer(board);
        renderer.mediaPlayer.setDataSource(context, video);
        renderer.mediaPlayer.setLooping(true);
        renderer.mediaPlayer.setOnVideoSizeChangedListener(renderer);
        // prepare runs synchronously, so a source that cannot be opened throws IOException out of
        // this constructor.
        renderer.mediaPlayer.prepare();
        setRenderer(renderer);
    }

    @Override
    public void onResume() {
        super.onResume();
        queueEvent(new StartPlayback(this));
    }

    @Override
    public void onPause() {
        // The pause task is queued before super.onPause pauses the GL thread.
        queueEvent(new PausePlayback(this));
        super.onPause();
    }

    // Ends the playback for good. It waits (a second at most) for the GL thread, which ends once the
    // view is detached.
    public void stop() {
        CountDownLatch stopped = new CountDownLatch(1);
        queueEvent(new StopPlayback(this));
        // Events run in queue order, so this countdown fires only after StopPlayback has run.
        queueEvent(stopped::countDown);
        try {
            // This waits at most one second; a timeout is not reported, and the method returns
            // anyway.
            stopped.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void setMuted(boolean muted) {
        queueEvent(new VolumeTask(this, muted));
    }

    public class VideoRenderer implements GLSurfaceView.Renderer, MediaPlayer.OnVideoSizeChangedListener {
        private static final String VERTEX_SHADER = "attribute vec4 position;uniform mat4 transform;varying vec2 coord;"
                + "void main(){gl_Position=position;coord=(transform*vec4((position.xy+1.0)*0.5,0.0,1.0)).xy;}";
        /**
         * samplerExternalOES needs that extension line, and the texture bound in onSurfaceCreated
         * is an external one.
         */
        private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;uniform samplerExternalOES frame;varying vec2 coord;"
                + "void main(){gl_FragColor=texture2D(frame,coord);}";
        /**
         * The 32 bytes hold 8 floats: four x,y corners, ordered for a triangle strip that covers
         * the whole viewport. position(0) rewinds the buffer after put, so GL reads from the first
         * vertex.
         */
        private final Buffer quad = ((Buffer) ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(new float[]{-1, -1, 1, -1, -1, 1, 1, 1})).position(0);
        private final float[] transform = new float[16];
        public final PuzzleBoard board;
        public final VideoSurfaceView surfaceView = VideoSurfaceView.this;
        public MediaPlayer mediaPlayer = new MediaPlayer();
        /**
         * These are zero until the player reports a size, and onDrawFrame skips the readback while
         * either one is zero.
         */
        public int videoWidth;
        public int videoHeight;
        private SurfaceTexture texture;
        private int program;

        public VideoRenderer(PuzzleBoard board) {
            this.board = board;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            texture = new SurfaceTexture(textures[0]);
            Surface surface = new Surface(texture);
            // The player draws into the texture through this Surface, and the local Surface object
            // is released once it is handed over.
            mediaPlayer.setSurface(surface);
            surface.release();
            program = GLES20.glCreateProgram();
            attachShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
            attachShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
            GLES20.glLinkProgram(program);
        }

        private void attachShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            GLES20.glAttachShader(program, shader);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // This latches the newest decoded frame into the texture; it needs the GL context, so
            // it runs here on the GL thread.
            texture.updateTexImage();
            texture.getTransformMatrix(transform);
            GLES20.glUseProgram(program);
            int position = GLES20.glGetAttribLocation(program, "position");
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "transform"), 1, false, transform, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Both sizes are read once into locals, so the zero check and the readback use the
            // same pair even if onVideoSizeChanged writes in between.
            int width = videoWidth;
            int height = videoHeight;
            if (width == 0 || height == 0) {
                return;
            }
            // GL rows run bottom to top, so the frame is flipped upright.
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
            // This reads a video-sized block from the surface's lower-left corner as RGBA at 4
            // bytes per pixel; a 160x120 frame needs 76,800 bytes.
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.copyPixelsFromBuffer(pixels);
            Matrix flip = new Matrix();
            flip.preScale(1, -1);
            // The upright copy is posted as a DrawBitmapTask on the board's handler, away from the
            // GL thread.
            board.handler.post(new DrawBitmapTask(this, Bitmap.createBitmap(frame, 0, 0, width, height, flip, false)));
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
            videoWidth = width;
            videoHeight = height;
            board.handler.post(new ResizeSurfaceTask(this));
        }
    }
}

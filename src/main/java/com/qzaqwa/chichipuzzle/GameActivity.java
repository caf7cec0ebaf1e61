/*
 * Runs one puzzle game. onCreate reads the board size, mode and video flag from the Intent, builds
 * a PuzzleBoard from the picture (or, for a video, from frames a VideoSurfaceView feeds it) and
 * loads an optional share code. The hint button shows tile numbers for HINT_MILLIS, or restarts
 * the game once the board is solved. The timer runs only while the activity is resumed and the
 * game unsolved, and video playback follows onResume, onPause and onDestroy.
 */
package com.qzaqwa.chichipuzzle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.game.ElapsedTimer;
import app.game.PuzzleBoard;
import app.game.PuzzleRedraw;

import java.io.IOException;

/**
 * The game screen. Its Intent's data is the picture (or, with EXTRA_VIDEO, the video) to cut the
 * tiles from; without data a placeholder picture is used.
 */
public class GameActivity extends Activity implements PuzzleBoard.PuzzleHost {
    public static final String EXTRA_BOARD_SIZE = "com.qzaqwa.chichipuzzle.BOARD_SIZE";
    public static final String EXTRA_ADVANCED = "com.qzaqwa.chichipuzzle.ADVANCED";
    public static final String EXTRA_VIDEO = "com.qzaqwa.chichipuzzle.VIDEO";
    public static final String EXTRA_SHARE_CODE = "com.qzaqwa.chichipuzzle.SHARE_CODE";
    // How long the tile numbers show after the hint button is pressed
    public static final long HINT_MILLIS = 3000L;

    public ElapsedTimer timer = new ElapsedTimer(0L);
    public boolean advancedMode;
    public int boardSize;
    public boolean isVideo;
    public boolean muted;
    public Button hintButton;
    public TextView timeText;
    public TextView bestText;
    public View snackbarLayout;
    public PuzzleBoard board;
    public VideoSurfaceView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        Intent intent = getIntent();
        // A missing extra gives 4, and the one size is used for both rows and columns.
        boardSize = intent.getIntExtra(EXTRA_BOARD_SIZE, 4);
        advancedMode = intent.getBooleanExtra(EXTRA_ADVANCED, false);
        isVideo = intent.getBooleanExtra(EXTRA_VIDEO, false);
        hintButton = findViewById(R.id.hintButton);
        timeText = findViewById(R.id.timeText);
        bestText = findViewById(R.id.bestText);
        snackbarLayout = findViewById(R.id.snackbarLayout);
        Uri uri = intent.getData();
        try {
            Bitmap picture = null;
            // For a video no picture is decoded, and the board gets null.
            if (!isVideo) {
                picture = uri == null ? BitmapFactory.decodeResource(getResources(), R.drawable.placeholder)
                        : BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            }
            board = new PuzzleBoard(this, findViewById(R.id.grid), advancedMode, picture);
            board.setup(boardSize, boardSize, this);
            // Without the extra the code is null, which loads a new shuffled game; restart relies
            // on the same call.
            board.load(intent.getStringExtra(EXTRA_SHARE_CODE));
            if (isVideo) {
                videoView = new VideoSurfaceView(this, board, uri);
                // Behind the board, whose tiles show the video's frames
                ((ViewGroup) findViewById(R.id.videoFrame)).addView(videoView, 0);
                Button muteButton = findViewById(R.id.muteButton);
                muteButton.setVisibility(View.VISIBLE);
                muteButton.setOnClickListener(v -> {
                    muted = !muted;
                    videoView.setMuted(muted);
                    muteButton.setText(muted ? R.string.unmute : R.string.mute);
                });
            }
        } catch (IOException e) {
            // An unopenable URI or a video that fails to prepare ends up here: the message is
            // shown, the activity finishes, and return skips the hint-button wiring.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        hintButton.setOnClickListener(v -> {
            if (board.solved) {
                restart();
            } else {
                board.showNumbers = true;
                // In video mode image is null, so only the number flag is set here.
                if (board.image != null) {
                    board.drawTiles(board.image);
                }
                // Each press queues its own PuzzleRedraw, which runs HINT_MILLIS (3 s) later on
                // the board's handler and takes the numbers away.
                board.handler.postDelayed(new PuzzleRedraw(board), HINT_MILLIS);
            }
        });
    }

    // Starts a new shuffled game on the same board
    public void restart() {
        // A new timer drops the finished game's time before counting starts again.
        timer = new ElapsedTimer(0L);
        startTimer();
        timeText.setVisibility(View.GONE);
        bestText.setVisibility(View.GONE);
        // The time and best labels are hidden again, and the button goes back from restart to
        // hint.
        hintButton.setText(R.string.hint);
        board.load(null);
    }

    public void startTimer() {
        timer.startTime = System.currentTimeMillis();
        timer.running = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A solved board keeps its final time, so resuming does not start the timer.
        if (!board.solved) {
            startTimer();
        }
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a running timer is paused, so a solved game gains no time while the activity is
        // away.
        if (timer.running) {
            timer.pause();
        }
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // stop blocks for up to a second while the GL thread handles the stop.
            videoView.stop();
        }
    }
}

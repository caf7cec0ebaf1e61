/*
 * Robolectric tests that launch GameActivity with a generated picture, or with a fake video
 * source, and check the game through the board's fields. Share codes set exact boards, touchCell
 * taps grid cells, and best times are read from preferences under bestKey. Video tests wait on the
 * GL thread with awaitGlThread and on the main looper with idle. Playback tasks run on the GL
 * thread, while frames and size changes are posted to the board's handler.
 */
package com.qzaqwa.chichipuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import app.game.PuzzleBoard;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    // A 3x3 board one slide from solved: cell 8 slides into the gap at cell 7.
    private static final String ONE_MOVE_LEFT = "000102030405060807" + "07" + "08";

    /**
     * Each test gets a fresh folder, which is removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Intent intent(int size) throws Exception {
        // newFile fails if the file already exists, so each test may call this once.
        File picture = folder.newFile("picture.png");
        // A blank 200x200 RGB image is written as PNG and passed on as a file URI.
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(picture)).putExtra(GameActivity.EXTRA_BOARD_SIZE, size);
    }

    private static GameActivity launch(Intent intent) {
        // setup() runs create, start and resume, so onResume has already started the timer.
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    private static void touchCell(GameActivity activity, int cell) {
        PuzzleBoard board = activity.board;
        // This aims at the cell's centre: the column is cell % columns and the row is cell /
        // columns, each plus half a tile. On 3 columns, cell 7 gives (1.5, 2.5) tile sizes.
        float x = (cell % board.columns + 0.5f) * board.tileSize;
        float y = (cell / board.columns + 0.5f) * board.tileSize;
        // Only ACTION_DOWN is sent, and the tests rely on it alone to slide tiles.
        board.grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private static String bestKey(boolean advanced, int size) {
        // The key is built from the advanced flag and the board size, with the trailing part kept
        // as it stands.
        return "com.qzaqwa.chichipuzzle.ELAPSED." + advanced + "." + size + ".false";
    }

    private static void awaitGlThread(VideoSurfaceView view) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // Queued events run in order, so when this one runs, every task queued earlier has run;
        // five seconds without it fails the test.
        view.queueEvent(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void startsShuffledPictureGame() throws Exception {
        GameActivity activity = launch(intent(3));
        PuzzleBoard board = activity.board;
        // Size 3 gives 3x3 = 9 tile views.
        assertEquals(9, board.grid.getChildCount());
        assertEquals(200, board.image.getWidth());
        boolean shuffled = false;
        for (int i = 0; i < 9; i++) {
            shuffled |= board.positions[i] != i;
            boolean gap = board.positions[i] == board.goalIndex;
            // Only the tile whose value equals the goal index, the gap, has no bitmap.
            assertEquals(!gap, board.tiles[i].getDrawable() instanceof BitmapDrawable);
        }
        // At least one tile must be out of place after the shuffle.
        assertTrue(shuffled);
        assertTrue(activity.timer.running);
        // Without a picture the placeholder is cut up.
        assertEquals(256, launch(new Intent()).board.image.getWidth());
    }

    @Test
    public void touchSlidesTilesAlongTheGapsLine() throws Exception {
        GameActivity activity = launch(intent(3).putExtra(GameActivity.EXTRA_SHARE_CODE, "000102030405060708" + "08" + "08"));
        int[] positions = activity.board.positions;
        touchCell(activity, 6);
        // Cell 6 is on the gap's row: the tiles at cells 6 and 7 shift right, and the gap, value
        // 8, moves to cell 6.
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 8, 6, 7}, positions);
        touchCell(activity, 0);
        // Cell 0 is in the gap's column: the tiles at cells 0 and 3 shift down, and the gap moves
        // to cell 0.
        assertArrayEquals(new int[]{8, 1, 2, 0, 4, 5, 3, 6, 7}, positions);
        // Off the gap's row and column, and the gap itself: nothing moves.
        touchCell(activity, 4);
        touchCell(activity, 0);
        assertArrayEquals(new int[]{8, 1, 2, 0, 4, 5, 3, 6, 7}, positions);
        assertEquals(0, activity.board.emptyIndex);
    }

    @Test
    public void solveStopsTimerKeepsBestAndShowsComplete() throws Exception {
        ActivityController<GameActivity> controller =
                Robolectric.buildActivity(GameActivity.class, intent(3).putExtra(GameActivity.EXTRA_SHARE_CODE, ONE_MOVE_LEFT)).setup();
        GameActivity activity = controller.get();
        // This slide completes the board, which stops the timer and stores the first best time.
        touchCell(activity, 8);
        assertTrue(activity.board.solved);
        assertFalse(activity.timer.running);
        long elapsed = activity.timer.getElapsed();
        assertEquals(elapsed, activity.getPreferences(0).getLong(bestKey(false, 3), -1));
        // Solving at once leaves the shown time at 0:00.
        assertEquals("\uf017 0:00", activity.timeText.getText().toString());
        assertEquals(View.VISIBLE, activity.timeText.getVisibility());
        assertEquals("\uf521 0:00", activity.bestText.getText().toString());
        assertEquals(View.VISIBLE, activity.bestText.getVisibility());
        assertEquals("\uf021", activity.hintButton.getText().toString());
        ViewGroup snackbarLayout = (ViewGroup) activity.snackbarLayout;
        // The snackbar layout's last child is the message just shown.
        TextView snackbar = (TextView) snackbarLayout.getChildAt(snackbarLayout.getChildCount() - 1);
        assertEquals("COMPLETE", snackbar.getText().toString());
        // The whole picture shows, the gap's tile too.
        for (int i = 0; i < 9; i++) {
            assertTrue(activity.board.tiles[i].getDrawable() instanceof BitmapDrawable);
        }
        // Leaving the solved game adds no time.
        controller.pause();
        // The pause changes nothing, because onPause pauses only a running timer.
        assertEquals(elapsed, activity.timer.getElapsed());
    }

    @Test
    public void hintShowsNumbersForAWhile() throws Exception {
        GameActivity activity = launch(intent(3));
        PuzzleBoard board = activity.board;
        activity.hintButton.performClick();
        for (int i = 0; i < 9; i++) {
            if (board.positions[i] != board.goalIndex) {
                assertEquals(View.VISIBLE, board.tileLabels[i].getVisibility());
                // Each label shows the tile's value plus one; the gap's label is not checked.
                assertEquals(String.valueOf(board.positions[i] + 1), board.tileLabels[i].getText().toString());
            }
        }
        // Advancing the main looper by HINT_MILLIS runs the delayed PuzzleRedraw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameActivity.HINT_MILLIS));
        assertFalse(board.showNumbers);
        for (int i = 0; i < 9; i++) {
            assertEquals(View.INVISIBLE, board.tileLabels[i].getVisibility());
        }
    }

    @Test
    public void restartAfterSolveStartsNewShuffledGame() throws Exception {
        GameActivity activity = launch(intent(3).putExtra(GameActivity.EXTRA_SHARE_CODE, ONE_MOVE_LEFT));
        touchCell(activity, 8);
        // On a solved board the hint button restarts instead of showing numbers.
        activity.hintButton.performClick();
        PuzzleBoard board = activity.board;
        assertFalse(board.solved);
        assertFalse(board.showNumbers);
        assertTrue(activity.timer.running);
        assertEquals("Hint", activity.hintButton.getText().toString());
        assertEquals(View.GONE, activity.timeText.getVisibility());
        boolean shuffled = false;
        for (int i = 0; i < 9; i++) {
            shuffled |= board.positions[i] != i;
        }
        assertTrue(shuffled);
    }

    @Test
    public void opensSharedBoard() throws Exception {
        GameActivity activity = launch(intent(2).putExtra(GameActivity.EXTRA_SHARE_CODE, "030201000300"));
        assertArrayEquals(new int[]{3, 2, 1, 0}, activity.board.positions);
        assertEquals(3, activity.board.emptyIndex);
        assertEquals(0, activity.board.goalIndex);
        assertTrue(activity.board.tiles[0].getDrawable() instanceof BitmapDrawable);
        // Tile 3 holds value 0, the goal index, so it is the gap and shows no bitmap.
        assertFalse(activity.board.tiles[3].getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void advancedModeKeepsItsOwnBestTime() throws Exception {
        Intent intent = intent(3).putExtra(GameActivity.EXTRA_ADVANCED, true).putExtra(GameActivity.EXTRA_SHARE_CODE, ONE_MOVE_LEFT);
        // Only create() runs, so onResume never starts the timer in this test.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).create().get();
        SharedPreferences prefs = activity.getPreferences(0);
        // commit writes synchronously, so the stored best of 1 is in place before the solve.
        prefs.edit().putLong(bestKey(true, 3), 1L).commit();
        // Advanced mode turns on the board's shuffle flag.
        assertTrue(activity.board.shuffle);
        touchCell(activity, 8);
        assertTrue(activity.board.solved);
        // A slower solve leaves the advanced best alone and the plain mode's untouched.
        assertEquals(1L, prefs.getLong(bestKey(true, 3), -1));
        assertFalse(prefs.contains(bestKey(false, 3)));
    }

    private Intent videoIntent() {
        // The file is never created; the shadow player answers for this data source from the
        // registered media info instead.
        Uri video = Uri.fromFile(new File(folder.getRoot(), "clip.mp4"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        return new Intent(Intent.ACTION_VIEW, video).putExtra(GameActivity.EXTRA_VIDEO, true);
    }

    @Test
    public void videoPlaybackFollowsTheActivity() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, videoIntent()).setup();
        VideoSurfaceView view = controller.get().videoView;
        // A video game cuts its tiles from frames, so no picture is loaded.
        assertNull(controller.get().board.image);
        // The video view is inserted at index 0 of the frame.
        assertEquals(view, ((ViewGroup) controller.get().findViewById(R.id.videoFrame)).getChildAt(0));
        android.media.MediaPlayer player = view.renderer.mediaPlayer;
        // This waits for the StartPlayback that onResume queued to run on the GL thread.
        awaitGlThread(view);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        controller.pause();
        // This waits for the PausePlayback that onPause queued.
        awaitGlThread(view);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        // destroy calls stop, which already waits for the GL thread, so no extra wait is needed.
        controller.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(view.renderer.mediaPlayer);
    }

    @Test
    public void muteButtonTogglesTheSound() throws Exception {
        GameActivity activity = launch(videoIntent());
        View mute = activity.findViewById(R.id.muteButton);
        ShadowMediaPlayer player = shadowOf(activity.videoView.renderer.mediaPlayer);
        mute.performClick();
        awaitGlThread(activity.videoView);
        // Muting sets both channel volumes to 0, and unmuting below restores 1.
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertEquals(0f, player.getRightVolume(), 0f);
        mute.performClick();
        awaitGlThread(activity.videoView);
        assertEquals(1f, player.getLeftVolume(), 0f);
        assertEquals(1f, player.getRightVolume(), 0f);
    }

    @Test
    public void videoFramesBecomeTilesAndSizeTheSurface() throws Exception {
        GameActivity activity = launch(videoIntent());
        VideoSurfaceView.VideoRenderer renderer = activity.videoView.renderer;
        // The host's part: the GL thread creates the surface, the player reports its size.
        activity.videoView.queueEvent(() -> renderer.onSurfaceCreated(null, null));
        // This is called directly with 160x120, as the player would; the ResizeSurfaceTask it
        // posts waits on the main looper.
        renderer.onVideoSizeChanged(renderer.mediaPlayer, 160, 120);
        // The frame is drawn after the size is set, so the readback is not skipped.
        activity.videoView.queueEvent(() -> renderer.onDrawFrame(null));
        awaitGlThread(activity.videoView);
        // This runs the ResizeSurfaceTask and DrawBitmapTask that were posted to the board's
        // handler.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(160, renderer.videoWidth);
        assertEquals(120, renderer.videoHeight);
        PuzzleBoard board = activity.board;
        // The tile size is scaled by the 120-pixel frame height over the screen width; for
        // example, tileSize 200 on screenWidth 800 gives 30.
        int tileSourceSize = (int) (board.tileSize * 120f / board.screenWidth);
        // The video intent has no board size extra, so the default 4x4 gives 16 tiles.
        for (int i = 0; i < 16; i++) {
            if (board.positions[i] != board.goalIndex) {
                BitmapDrawable tile = (BitmapDrawable) board.tiles[i].getDrawable();
                assertNotNull(tile);
                assertEquals(tileSourceSize, tile.getBitmap().getWidth());
            }
        }
    }
}

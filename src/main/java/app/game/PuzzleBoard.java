/*
 * Runs a sliding-tile puzzle on a GridLayout. positions maps each cell to the home index of the
 * tile in it, goalIndex names the blank tile, and emptyIndex is the blank's current cell. setup
 * must run first. load then parses a share code or scrambles the board, draws it, and starts
 * taking touches. Each touch goes through moveTile, which slides tiles, redraws, and on reaching
 * the identity order records a best time on the hosting GameActivity.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.qzaqwa.chichipuzzle.GameActivity;
import com.qzaqwa.chichipuzzle.R;

import java.util.Random;

public class PuzzleBoard implements View.OnTouchListener {

    /**
     * Set while an ACTION_DOWN is handled and cleared when that same event falls through to the
     * ACTION_UP case.
     */
    public boolean touchBusy;
    public final Context context;
    public final GridLayout grid;
    public TextView[] tileLabels;
    public ImageView[] tiles;
    public Bitmap image;
    public int tileSize;
    public int columns;
    public int rows;
    /**
     * The board counts as solved when positions[i] == i in every cell.
     */
    public int[] positions;
    public int emptyIndex;
    /**
     * Set by setup or a share code; drawTiles leaves the cell holding this tile empty until
     * solved, and moveTile keeps positions[emptyIndex] equal to it.
     */
    public int goalIndex;
    public boolean showNumbers;
    public boolean solved;
    /**
     * False while load scrambles, so those moves neither redraw nor check for a solve.
     */
    public boolean ready;
    public final Random random;
    public final boolean shuffle;
    public final Handler handler;
    public PuzzleHost host;
    public int screenWidth;

    /**
     * Slides the tapped tile, and every tile between it and the blank, one step toward the blank,
     * and returns whether anything moved. Example with 4 columns and the blank in cell 5: tapping
     * cell 7 copies 6 into 5 and 7 into 6, then the blank takes cell 7.
     */
    public boolean moveTile(int pixelX, int pixelY) {
        if (solved) {
            return false;
        }
        // Division truncates toward zero, so only coordinates of -tileSize or less give a negative
        // cell and are rejected.
        int tileX = pixelX / tileSize;
        int tileY = pixelY / tileSize;
        if (tileX >= columns || tileY >= rows || tileX < 0 || tileY < 0) {
            return false;
        }
        int emptyX = emptyIndex % columns;
        int emptyY = emptyIndex / columns;
        if (tileX == emptyX && tileY == emptyY) return false; // Touched the empty tile
        if (tileX != emptyX && tileY != emptyY) return false; // Not in same row or column

        if (tileY == emptyY) {
            // Same row: shift tiles horizontally
            if (tileX > emptyX) {
                for (int x = emptyX; x < tileX; x++) {
                    positions[tileY * columns + x] = positions[tileY * columns + x + 1];
                }
            } else {
                for (int x = emptyX; x > tileX; x--) {
                    positions[tileY * columns + x] = positions[tileY * columns + x - 1];
                }
            }
        } else {
            // Same column: shift tiles vertically
            if (tileY > emptyY) {
                for (int y = emptyY; y < tileY; y++) {
                    positions[y * columns + tileX] = positions[(y + 1) * columns + tileX];
                }
            } else {
                for (int y = emptyY; y > tileY; y--) {
                    positions[y * columns + tileX] = positions[(y - 1) * columns + tileX];
                }
            }
        }

        // The shifts overwrote the blank's old cell, so the blank id is written into the tapped
        // cell, which it now occupies.
        emptyIndex = tileY * columns + tileX;
        positions[emptyIndex] = goalIndex;

        if (ready && image != null) {
            drawTiles(image);
        }
        // While scrambling, return before the solve check, so passing through the solved order
        // does not end the game.
        if (!ready) {
            return true;
        }

        // Check if puzzle is solved
        boolean isSolved = true;
        for (int i = 0; i < rows * columns; i++) {
            if (positions[i] != i) {
                isSolved = false;
                break;
            }
        }
        if (!isSolved) {
            return true;
        }

        // Puzzle is solved - show complete tiles and update UI
        solved = true;
        if (image != null) {
            drawTiles(image);
        }

        GameActivity gameActivity = (GameActivity) host;
        gameActivity.timer.pause();
        long elapsed = gameActivity.timer.getElapsed();
        SharedPreferences prefs = gameActivity.getPreferences(0);
        // One best time is kept per mode, board size and video flag. With nothing stored,
        // Long.MAX_VALUE makes the first solve a record.
        String timeKey = String.format("%s.%s.%d.%s", "com.qzaqwa.chichipuzzle.ELAPSED", gameActivity.advancedMode, gameActivity.boardSize, gameActivity.isVideo);
        long bestTime = prefs.getLong(timeKey, Long.MAX_VALUE);
        if (elapsed < bestTime) {
            SharedPreferences.Editor editor = gameActivity.getPreferences(0).edit();
            editor.putLong(timeKey, elapsed);
            editor.apply();
            bestTime = elapsed;
        }
        gameActivity.hintButton.setText("\uf021");
        gameActivity.timeText.setText("\uf017 " + gameActivity.timer.toString());
        gameActivity.timeText.setVisibility(View.VISIBLE);
        gameActivity.bestText.setText("\uf521 " + new ElapsedTimer(bestTime).toString());
        gameActivity.bestText.setVisibility(View.VISIBLE);
        Snackbar.make(gameActivity.snackbarLayout, "COMPLETE", Snackbar.LENGTH_SHORT).show();
        return true;
    }

    public PuzzleBoard(Context context, GridLayout grid, boolean shuffle, Bitmap image) {
        this.context = context;
        this.grid = grid;
        this.random = new Random();
        this.shuffle = shuffle;
        this.image = image;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setup(int columns, int rows, PuzzleHost host) {
        this.columns = columns;
        this.rows = rows;
        this.host = host;
        int goal = rows * columns;
        positions = new int[goal];
        int emptyStart;
        // With shuffle on, the blank's home is a random cell; otherwise it is the last cell.
        if (shuffle) {
            emptyStart = random.nextInt(goal);
        } else {
            emptyStart = goal - 1;
        }
        emptyIndex = emptyStart;
        goalIndex = emptyStart;
        grid.setColumnCount(columns);
        grid.setRowCount(rows);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        // Example: a 1080 px screen, 4 columns and a 3 px margin give (1080 - 24) / 4 = 264 px
        // tiles.
        tileSize = (screenWidth - (columns * margin * 2)) / columns;
        tiles = new ImageView[goal];
        tileLabels = new TextView[goal];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                int index = row * columns + col;
                ImageView tile = new ImageView(context);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(tileSize, tileSize);
                tile.setLayoutParams(params);
                tile.setPadding(margin, margin, margin, margin);
                TextView label = new TextView(context);
                FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelParams.gravity = Gravity.CENTER;
                label.setLayoutParams(labelParams);
                label.setTextAppearance(context, R.style.HintTextStyle);
                FrameLayout frame = new FrameLayout(context);
                frame.addView(tile);
                frame.addView(label);
                // Frames are added row by row, so the grid's view order matches the cell index.
                grid.addView(frame);
                tiles[index] = tile;
                tileLabels[index] = label;
                positions[index] = index;
            }
        }
    }

    /**
     * A share code holds two digits per cell, then two for emptyIndex and two for goalIndex, so a
     * 3x3 board needs 22 characters. A shorter or non-numeric code throws. With no code, the board
     * resets to solved order and makes rows*columns*47 random move attempts, each trying a
     * vertical step and then a horizontal step.
     */
    public void load(String shareCode) {
        ready = false;
        // Must be cleared before scrambling, because moveTile ignores moves while solved is set.
        solved = false;
        if (shareCode != null) {
            for (int i = 0; i < rows * columns; i++) {
                int pos = i * 2;
                positions[i] = Integer.parseInt(shareCode.substring(pos, pos + 2));
            }
            emptyIndex = Integer.parseInt(shareCode.substring(rows * columns * 2, rows * columns * 2 + 2));
            goalIndex = Integer.parseInt(shareCode.substring(rows * columns * 2 + 2, rows * columns * 2 + 2 + 2));
        } else {
            for (int i = 0; i < rows * columns; i++) {
                positions[i] = i;
            }
            int moves = rows * 47 * columns;
            for (int i = 0; i < moves; i++) {
                int row = emptyIndex / columns;
                int col = emptyIndex % columns;
                if (random.nextInt() % 2 == 0) {
                    row++;
                } else {
                    row--;
                }
                // Java's % keeps the sign, so row -1 stays -1 and moveTile rejects it, while row
                // == rows wraps to 0 and slides the whole column.
                row %= rows;
                moveTile(col * tileSize, row * tileSize);
                if (random.nextInt() % 2 == 0) {
                    col++;
                } else {
                    col--;
                }
                col %= columns;
                // If the vertical step moved, the blank now sits on row, so this step stays in
                // that row.
                moveTile(col * tileSize, row * tileSize);
            }
        }
        if (image != null) {
            drawTiles(image);
        }
        ready = true;
        grid.setOnTouchListener(this);
    }

    /**
     * Crops a centered square from the image, scaled so the screen width maps to its shorter side,
     * and gives each cell the piece at its tile's home. Example: a 1920x1080 image, 1080 px screen
     * and 264 px tiles give a 264 source square and offsetX 420, so tile 5 on 4 columns is cut at
     * (684, 264).
     */
    public void drawTiles(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        float tileScale = ((float) Math.min(width, height)) / ((float) screenWidth);
        int tileSourceSize = (int) (((float) tileSize) * tileScale);
        int offsetX = 0;
        int offsetY = 0;
        if (width > height) {
            offsetX = (width - height) / 2;
        } else {
            offsetY = (height - width) / 2;
        }
        for (int i = 0; i < rows * columns; i++) {
            int goal = positions[i];
            if (solved || goal != goalIndex) {
                int x = ((goal % columns) * tileSourceSize) + offsetX;
                int y = ((goal / columns) * tileSourceSize) + offsetY;
                Bitmap tileBitmap = Bitmap.createBitmap(image, x, y, tileSourceSize, tileSourceSize);
                if (showNumbers) {
                    tileLabels[i].setText(Integer.toString(goal + 1));
                    tileLabels[i].setVisibility(View.VISIBLE);
                } else {
                    tileLabels[i].setVisibility(View.INVISIBLE);
                }
                tiles[i].setImageBitmap(tileBitmap);
            } else {
                tiles[i].setImageResource(android.R.color.transparent);
                tileLabels[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface PuzzleHost {
    }

    /**
     * ACTION_DOWN falls through, so touchBusy is cleared again as soon as the move ends. Returning
     * true keeps the gesture's later events coming here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchBusy) {
                    return true;
                }
                touchBusy = true;
                moveTile((int) event.getX(), (int) event.getY());
                // fall through
            case MotionEvent.ACTION_UP:
                touchBusy = false;
                break;
        }
        return true;
    }
}

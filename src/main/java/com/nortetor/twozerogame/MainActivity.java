package com.nortetor.twozerogame;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nortetor.twozerogame.base.R;
import com.nortetor.twozerogame.utils.SharedPreferencesManager;

import java.util.Random;

/**
 * The game: a board of number columns by numberY rows, won on reaching startingMaxValue.
 */
public class MainActivity extends AppCompatActivity {
    int number;
    int numberY;
    int startingMaxValue;
    /** values[row][column]; 0 is an empty cell. */
    int[][] values;
    TextView[][] cells;
    int score;
    int moves;
    int maxTile;
    boolean over;
    long startTime;
    Random random = new Random();
    TextView tvScore;
    TextView tvMessage;
    SharedPreferencesManager sharedPreferencesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        number = getIntent().getIntExtra("number", 4);
        numberY = getIntent().getIntExtra("numberY", 4);
        startingMaxValue = getIntent().getIntExtra("startingMaxValue", 2048);
        sharedPreferencesManager = SharedPreferencesManager.getInstance(this);
        tvScore = findViewById(R.id.tv_score);
        tvMessage = findViewById(R.id.tv_message);
        GridLayout board = findViewById(R.id.board);
        board.setColumnCount(number);
        values = new int[numberY][number];
        cells = new TextView[numberY][number];
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        for (int y = 0; y < numberY; y++) {
            for (int x = 0; x < number; x++) {
                TextView cell = new TextView(this);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(10);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = size;
                params.height = size;
                params.setMargins(2, 2, 2, 2);
                board.addView(cell, params);
                cells[y][x] = cell;
            }
        }
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The longer axis of the fling gives the direction.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    move(velocityX > 0 ? 1 : -1, 0);
                } else {
                    move(0, velocityY > 0 ? 1 : -1);
                }
                return true;
            }
        });
        board.setOnTouchListener((view, event) -> detector.onTouchEvent(event));
        startTime = SystemClock.elapsedRealtime();
        addTile();
        addTile();
        show();
    }

    /**
     * One swipe towards (dx, dy). A swipe that changed the board counts a move and adds a tile;
     * then reaching startingMaxValue wins and a board with no move left loses.
     */
    void move(int dx, int dy) {
        if (over || !slide(dx, dy)) {
            return;
        }
        moves++;
        addTile();
        show();
        if (maxTile >= startingMaxValue) {
            end("You win!");
        } else if (!canMove()) {
            end("Game over");
        }
    }

    /**
     * Slides every tile towards (dx, dy). Each line is read from the side the swipe goes to, so
     * merging starts there, and a tile merges at most once. Returns whether the board changed.
     */
    boolean slide(int dx, int dy) {
        boolean changed = false;
        int lines = dx != 0 ? numberY : number;
        int length = dx != 0 ? number : numberY;
        for (int l = 0; l < lines; l++) {
            int[] line = new int[length];
            int n = 0;
            boolean canMerge = false;
            for (int k = 0; k < length; k++) {
                int value = values[cellY(l, k, dy)][cellX(l, k, dx)];
                if (value == 0) {
                    continue;
                }
                if (canMerge && line[n - 1] == value) {
                    line[n - 1] *= 2;
                    score += line[n - 1];
                    canMerge = false;
                } else {
                    line[n++] = value;
                    canMerge = true;
                }
            }
            for (int k = 0; k < length; k++) {
                if (values[cellY(l, k, dy)][cellX(l, k, dx)] != line[k]) {
                    values[cellY(l, k, dy)][cellX(l, k, dx)] = line[k];
                    changed = true;
                }
            }
        }
        return changed;
    }

    /** Column of the k-th cell of line l, counted from the side the swipe goes to. */
    private int cellX(int l, int k, int dx) {
        return dx == 0 ? l : dx > 0 ? number - 1 - k : k;
    }

    private int cellY(int l, int k, int dy) {
        return dy == 0 ? l : dy > 0 ? numberY - 1 - k : k;
    }

    /** Puts a 2, now and then a 4, in a random empty cell. */
    private void addTile() {
        int empty = 0;
        for (int[] row : values) {
            for (int value : row) {
                if (value == 0) {
                    empty++;
                }
            }
        }
        int pick = random.nextInt(empty);
        for (int[] row : values) {
            for (int x = 0; x < number; x++) {
                if (row[x] == 0 && pick-- == 0) {
                    row[x] = random.nextInt(10) == 0 ? 4 : 2;
                }
            }
        }
    }

    boolean canMove() {
        for (int y = 0; y < numberY; y++) {
            for (int x = 0; x < number; x++) {
                if (values[y][x] == 0
                        || (x + 1 < number && values[y][x] == values[y][x + 1])
                        || (y + 1 < numberY && values[y][x] == values[y + 1][x])) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Shows the board and the score, and records tile 512 × 2^i when it first appears. */
    private void show() {
        for (int y = 0; y < numberY; y++) {
            for (int x = 0; x < number; x++) {
                int value = values[y][x];
                cells[y][x].setText(value == 0 ? "" : "" + value);
                cells[y][x].setBackgroundColor(value == 0 ? 0xFFCDC1B4 : 0xFFEEE4DA);
                if (value > maxTile) {
                    maxTile = value;
                    if (value >= 512) {
                        sharedPreferencesManager.saveTileReached(Integer.numberOfTrailingZeros(value / 512),
                                (SystemClock.elapsedRealtime() - startTime) / 1000, moves);
                    }
                }
            }
        }
        tvScore.setText("Score: " + score);
    }

    private void end(String message) {
        over = true;
        tvMessage.setText(message);
        sharedPreferencesManager.saveGame(score, maxTile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A game left unfinished ends here.
        if (!over) {
            end("");
        }
    }
}

/*
 * Robolectric tests of MainActivity's rules and of the records it leaves for the ranking screen.
 * Most tests build a game from intent extras, overwrite its board, then send swipes to the board
 * view or call move and slide directly. The first test instead goes through the start screen,
 * plays until no move is left, and reads the ranking screen.
 */
package com.nortetor.twozerogame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortetor.twozerogame.base.R;
import com.nortetor.twozerogame.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Sends down, move and up 100 px along (dx, dy) within 20 ms. The board's GestureDetector
     * takes this as a fling, and onFling uses only the sign on the longer axis.
     */
    static void swipe(View board, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx * 50, 200 + dy * 50, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200 + dx * 100, 200 + dy * 100, 0));
    }

    /**
     * setup() has already placed two random tiles and set maxTile from them. Assigning values
     * replaces that board, but the cells show it only after the next show. The array must have
     * numberY rows of number columns.
     */
    static MainActivity game(int number, int numberY, int target, int[][] values) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("number", number).putExtra("numberY", numberY).putExtra("startingMaxValue", target);
        MainActivity game = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        game.values = values;
        return game;
    }

    static String text(TextView tv) {
        return tv.getText().toString();
    }

    static int tiles(MainActivity game) {
        int tiles = 0;
        for (int[] row : game.values) {
            for (int value : row) {
                tiles += value == 0 ? 0 : 1;
            }
        }
        return tiles;
    }

    @Test
    public void playsAGameFromStartAndShowsItsRecords() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        start.get().findViewById(R.id.line_3_5).performClick();
        start.get().findViewById(R.id.bt_start).performClick();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(start.get()).getNextStartedActivity()).setup();
        MainActivity game = controller.get();
        View board = game.findViewById(R.id.board);
        assertEquals(15, ((ViewGroup) board).getChildCount());
        assertEquals(2, tiles(game));
        // These overwrite any start tile there. A left swipe merges them into 512 at child 4 × 3 +
        // 0 = 12, on the first move.
        game.values[4][0] = 256;
        game.values[4][1] = 256;
        // Moves the clock three seconds before the 512 appears, which the ranking row shows as
        // 00:03.
        SystemClock.sleep(3000);
        swipe(board, -1, 0);
        assertEquals("512", text((TextView) ((ViewGroup) board).getChildAt(12)));
        // Cycles down, left, right, up until the game ends. The cap turns a game that never ends
        // into a failed assertion.
        for (int i = 0; !game.over && i < 10000; i++) {
            swipe(board, new int[]{0, -1, 1, 0}[i % 4], new int[]{1, 0, 0, -1}[i % 4]);
        }
        assertEquals("Game over", text(game.findViewById(R.id.tv_message)));
        assertEquals("Score: " + game.score, text(game.findViewById(R.id.tv_score)));
        // The game is already over, so onDestroy saves no second game.
        controller.pause().stop().destroy();

        start.get().findViewById(R.id.img_ranking_list).performClick();
        RankingListActivity ranking = Robolectric.buildActivity(RankingListActivity.class,
                shadowOf(start.get()).getNextStartedActivity()).setup().get();
        assertEquals("1", text(ranking.findViewById(R.id.tv_all_game_times)));
        assertEquals("" + game.score, text(ranking.findViewById(R.id.tv_all_game_best_score)));
        assertEquals("" + game.score, text(ranking.findViewById(R.id.tv_all_game_total_score)));
        assertEquals("" + game.maxTile, text(ranking.findViewById(R.id.tv_all_game_total_tile)));
        RecyclerView rv = ranking.findViewById(R.id.rv);
        assertEquals(game.maxTile >= 1024 ? 2 : 1, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        assertEquals("512", text(row.findViewById(R.id.tv_title)));
        // The 512 came on move 1 of the only game.
        assertEquals("1", text(row.findViewById(R.id.tv_fewest_moves)));
        assertEquals("00:03", text(row.findViewById(R.id.tv_shortest_time)));
        assertEquals("1", text(row.findViewById(R.id.tv_game_reached)));
        ranking.findViewById(R.id.img_back).performClick();
        assertTrue(ranking.isFinishing());
    }

    @Test
    public void slidesAndMergesEachTileOncePerMoveFromTheSwipeSide() {
        MainActivity game = game(4, 4, 2048, new int[][]{{2, 2, 2, 2}, {2, 2, 4, 0}, {2, 2, 2, 0}, {0, 0, 0, 0}});
        // Each row is read from the right. {2,2,2,2} gives 4,4. In {2,2,4,0} the 4 comes first and
        // the pair becomes a second 4 that does not merge again. {2,2,2,0} gives 4 then a lone 2.
        // The four merges add 16.
        assertTrue(game.slide(1, 0));
        assertArrayEquals(new int[][]{{0, 0, 4, 4}, {0, 0, 4, 4}, {0, 0, 2, 4}, {0, 0, 0, 0}}, game.values);
        assertEquals(16, game.score);
        // Reading up, column 2 (4,4,2) becomes 8,2 and column 3 (4,4,4) becomes 8,4, adding 16.
        assertTrue(game.slide(0, -1));
        assertArrayEquals(new int[][]{{0, 0, 8, 8}, {0, 0, 2, 4}, {0, 0, 0, 0}, {0, 0, 0, 0}}, game.values);
        assertEquals(32, game.score);
    }

    @Test
    public void aSwipeThatChangesNothingCountsNothing() {
        // The fresh array clears the start tiles. A corner tile can't move left or up, so those
        // swipes count nothing.
        MainActivity game = game(3, 5, 2048, new int[5][3]);
        game.values[0][0] = 2;
        swipe(game.findViewById(R.id.board), -1, 0);
        swipe(game.findViewById(R.id.board), 0, -1);
        assertEquals(0, game.moves);
        assertEquals(1, tiles(game));
        swipe(game.findViewById(R.id.board), 1, 0);
        assertEquals(1, game.moves);
        assertEquals(2, tiles(game));
    }

    @Test
    public void reachingTheTargetWinsAndEndsTheGame() {
        MainActivity game = game(4, 4, 2048, new int[4][4]);
        game.values[0][0] = 1024;
        game.values[1][0] = 1024;
        // The merge gives 2048, reaching the target. The later move is ignored since the game is
        // over.
        swipe(game.findViewById(R.id.board), 0, 1);
        assertEquals("You win!", text(game.findViewById(R.id.tv_message)));
        game.move(0, -1);
        assertEquals(1, game.moves);
        assertEquals(1, SharedPreferencesManager.getInstance(game).getPlayingTime());
    }

    @Test
    public void noMoveLeftLoses() {
        // Only the top-left pair can merge. After moving left, the top row is 4, 8, 16, and a new
        // 2 or 4 fills the last cell. That tile matches neither 16 nor the 32 below it, and no
        // other neighbours are equal, so the game is lost.
        MainActivity game = game(4, 4, 2048, new int[][]{{2, 2, 8, 16}, {8, 16, 64, 32}, {16, 64, 128, 256}, {64, 128, 256, 512}});
        game.move(-1, 0);
        assertEquals("Game over", text(game.findViewById(R.id.tv_message)));
        assertEquals(1, SharedPreferencesManager.getInstance(game).getPlayingTime());
    }

    @Test
    public void recordsKeepOnlyBetterTimesAndMovesAndShowHoursOnlyWhenThere() {
        SharedPreferencesManager records = SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        // Times and moves keep separate minimums, so tile 0 ends with 3725 s, 40 moves and two
        // games.
        records.saveTileReached(0, 3725, 50);
        records.saveTileReached(0, 4000, 40);
        records.saveTileReached(1, 125, 90);
        records.saveGame(100, 512);
        records.saveGame(50, 1024);
        RankingListActivity ranking = Robolectric.setupActivity(RankingListActivity.class);
        RecyclerView rv = ranking.findViewById(R.id.rv);
        assertEquals("2", text(ranking.findViewById(R.id.tv_all_game_times)));
        assertEquals("100", text(ranking.findViewById(R.id.tv_all_game_best_score)));
        assertEquals("150", text(ranking.findViewById(R.id.tv_all_game_total_score)));
        assertEquals("1024", text(ranking.findViewById(R.id.tv_all_game_total_tile)));
        // 3725 s is 1 h 2 min 5 s; 125 s, under an hour, shows only minutes and seconds.
        assertEquals("01:02:05", text(rv.getChildAt(0).findViewById(R.id.tv_shortest_time)));
        assertEquals("40", text(rv.getChildAt(0).findViewById(R.id.tv_fewest_moves)));
        assertEquals("2", text(rv.getChildAt(0).findViewById(R.id.tv_game_reached)));
        assertEquals("02:05", text(rv.getChildAt(1).findViewById(R.id.tv_shortest_time)));
    }
}

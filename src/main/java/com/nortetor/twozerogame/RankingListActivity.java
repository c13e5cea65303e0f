/*
 * Builds the ranking screen: per-tile records from SharedPreferencesManager become a list of
 * string maps that RankingListAdapter renders, and four overall totals go straight into text
 * views. The map keys set here are the ones the adapter reads back, so both sides must change
 * together.
 */
package com.nortetor.twozerogame;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nortetor.twozerogame.base.R;
import com.nortetor.twozerogame.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RankingListActivity extends AppCompatActivity {
    TextView tvTimes;
    TextView tvBestScore;
    TextView tvTotalScore;
    TextView tvTotalTitle;


    RecyclerView rv;
    SharedPreferencesManager sharedPreferencesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        List<Map<String, String>> list = new ArrayList<>();

        sharedPreferencesManager = SharedPreferencesManager.getInstance(this);
        // Index i stands for the tile 512·2^i (0 → 512, 2 → 2048); the loop stops at the first
        // index for which getNumber returns false, so no later index is read.
        for (int i = 0; sharedPreferencesManager.getNumber(i); i++) {
            Map<String, String> map = new ArrayMap<>();
            // The adapter parses this value with Long.parseLong as a count of seconds, so it has
            // to be a plain digit string.
            map.put("short_time", sharedPreferencesManager.getShortestTime(i));
            map.put("fewest_moves", "" + sharedPreferencesManager.getFewestMoves(i));
            map.put("game_reached", "" + sharedPreferencesManager.getGamesReached(i));
            map.put("title", "" + (int) (512 * Math.pow(2, i)));
            list.add(map);

        }
        tvTimes = findViewById(R.id.tv_all_game_times);
        tvBestScore = findViewById(R.id.tv_all_game_best_score);
        tvTotalScore = findViewById(R.id.tv_all_game_total_score);
        tvTotalTitle = findViewById(R.id.tv_all_game_total_tile);


        rv = findViewById(R.id.rv);
        RankingListAdapter adapter = new RankingListAdapter(this, list);
        rv.setAdapter(adapter);
        // Values are concatenated onto "" so the String overload of setText is used; an int
        // argument would be taken as a string resource id.
        tvTimes.setText("" + sharedPreferencesManager.getPlayingTime());
        tvBestScore.setText("" + sharedPreferencesManager.getHighScore());
        tvTotalTitle.setText("" + sharedPreferencesManager.getHighScoreTile());
        tvTotalScore.setText("" + sharedPreferencesManager.getTotalScore());

    }


    /**
     * Only a view with id img_back closes the screen; any other view passed in is ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }
}

/*
 * Stores game records in the private "ranking" preferences file: records per tile index i, and
 * totals across games. MainActivity writes a tile record the first time a tile of 512 or more
 * appears in a game, and a game record when the game ends. Each getter reads straight from the
 * file, so every instance sees the same data.
 */
package com.nortetor.twozerogame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The records that the game writes and the ranking screen reads. Index i stands for tile 512 × 2^i.
 */
public class SharedPreferencesManager {
    SharedPreferences sharedPreferences;

    private SharedPreferencesManager(Context context) {
        sharedPreferences = context.getSharedPreferences("ranking", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new manager on each call. All of them share the one preferences file, so none holds
     * state of its own.
     */
    public static SharedPreferencesManager getInstance(Context context) {
        return new SharedPreferencesManager(context);
    }

    /** Tile i first reached in a game, after seconds and moves. */
    public void saveTileReached(int i, long seconds, int moves) {
        // Each value is read before the edit and folded into it. The count rises by one, and both
        // minimums start from their type's largest value, so the first record is always kept. For
        // example, (3725 s, 50) then (4000 s, 40) keeps 3725 s and 40 moves.
        sharedPreferences.edit()
                .putBoolean("number_" + i, true)
                .putInt("games_reached_" + i, getGamesReached(i) + 1)
                .putLong("shortest_time_" + i, Math.min(seconds, sharedPreferences.getLong("shortest_time_" + i, Long.MAX_VALUE)))
                .putInt("fewest_moves_" + i, Math.min(moves, sharedPreferences.getInt("fewest_moves_" + i, Integer.MAX_VALUE)))
                .apply();
    }

    /** A game ended (won, lost or left) with this score and highest tile. */
    public void saveGame(int score, int tile) {
        // Score and tile are maxed separately. After games (100, 512) and (50, 1024) they read 100
        // and 1024, though no single game had both.
        sharedPreferences.edit()
                .putInt("playing_time", getPlayingTime() + 1)
                .putLong("total_score", getTotalScore() + score)
                .putInt("high_score", Math.max(getHighScore(), score))
                .putInt("high_score_tile", Math.max(getHighScoreTile(), tile))
                .apply();
    }

    public boolean getNumber(int i) {
        return sharedPreferences.getBoolean("number_" + i, false);
    }

    /** Whole seconds, in decimal. */
    public String getShortestTime(int i) {
        // Reads "0" before tile i has any record.
        return "" + sharedPreferences.getLong("shortest_time_" + i, 0);
    }

    public int getFewestMoves(int i) {
        return sharedPreferences.getInt("fewest_moves_" + i, 0);
    }

    public int getGamesReached(int i) {
        return sharedPreferences.getInt("games_reached_" + i, 0);
    }

    public int getPlayingTime() {
        return sharedPreferences.getInt("playing_time", 0);
    }

    public int getHighScore() {
        return sharedPreferences.getInt("high_score", 0);
    }

    public int getHighScoreTile() {
        return sharedPreferences.getInt("high_score_tile", 0);
    }

    public long getTotalScore() {
        return sharedPreferences.getLong("total_score", 0);
    }
}

/*
 * Turns each string map built by RankingListActivity into one ranking row, reading the keys title,
 * fewest_moves, short_time and game_reached. Rows are inflated from item_ranking_list and their
 * four text views are looked up once per holder. Binding then only sets text, with the stored
 * seconds reformatted as a clock string.
 */
package com.nortetor.twozerogame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortetor.twozerogame.base.R;

import java.util.List;
import java.util.Map;

public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.RankingListAdapterViewHolder> {

    Context context;
    List<Map<String, String>> list;

    public RankingListAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }



    @NonNull
    @Override
    public RankingListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to the
        // parent.
        return new RankingListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ranking_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RankingListAdapter.RankingListAdapterViewHolder rankingListAdapterViewHolder, int position) {
        rankingListAdapterViewHolder.tvTitle.setText(""+list.get(position).get("title"));
        rankingListAdapterViewHolder.tvMoves.setText(""+list.get(position).get("fewest_moves"));
        // A missing or non-numeric short_time makes Long.parseLong throw NumberFormatException,
        // which fails the bind.
        long timeTotal = Long.parseLong(list.get(position).get("short_time"));
        long timeSecond = timeTotal % 60;
        int timeMinute = (int) (timeTotal / 60);
        // Hours are split off only from 60 minutes up; e.g. 3725 seconds gives 5 seconds and 62
        // minutes, then 1 hour and 2 minutes, shown as "01:02:05".
        int timeHour = 0;
        if (timeMinute >= 60) {
            timeHour = timeMinute / 60;
            timeMinute = timeMinute % 60;
        }
        String timeSecond_text = timeSecond < 10 ? "0" + timeSecond : "" + timeSecond;
        String timeMinute_text = timeMinute < 10 ? "0" + timeMinute : "" + timeMinute;
        // Under one hour the hours and their colon are left out, e.g. 125 shows as "02:05".
        String timeHour_text = timeHour == 0 ? "" : (timeHour < 10 ? "0" + timeHour : "" + timeHour) + ":";
        rankingListAdapterViewHolder.tvTime.setText(timeHour_text + timeMinute_text + ":" + timeSecond_text);
        rankingListAdapterViewHolder.tvGameReached.setText(""+list.get(position).get("game_reached"));

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Inner (non-static) holder that caches the four row text views so binding avoids repeated
     * findViewById lookups.
     */
    public class RankingListAdapterViewHolder extends RecyclerView.ViewHolder{

        TextView tvGameReached;
        TextView tvTime;
        TextView tvMoves;
        TextView tvTitle;

        public RankingListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGameReached=itemView.findViewById(R.id.tv_game_reached);
            tvTime=itemView.findViewById(R.id.tv_shortest_time);
            tvMoves=itemView.findViewById(R.id.tv_fewest_moves);
            tvTitle=itemView.findViewById(R.id.tv_title);
        }
    }
}

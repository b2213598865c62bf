/*
 * Binds each MatchInfo to a match_list_item row showing its league, a score line and its display
 * time. Rows are inflated with the activity's inflater, and the list is read by position on each
 * bind.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrovia.iimedianewsapp.R;
import com.solrovia.model.Entity.business.DataMD.MatchInfo;

import java.util.List;

/**
 * The horizontal strip of match scores above the sports channel's feed.
 */
public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.MatchViewHolder> {
    private Activity activity;
    private List<MatchInfo> matchList;

    public MatchListAdapter(Activity activity, List<MatchInfo> matchList, Handler handler) {
        this.activity = activity;
        this.matchList = matchList;
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MatchViewHolder(LayoutInflater.from(activity).inflate(R.layout.match_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MatchViewHolder holder, int position) {
        MatchInfo match = matchList.get(position);
        holder.leagueView.setText(match.league);
        // The score line joins home, scores and guest; for example home "A", scores 2 and 1 and
        // guest "B" give "A 2:1 B".
        holder.matchView.setText(match.home + " " + match.homeScore + ":" + match.guestScore + " " + match.guest);
        holder.timeView.setText(match.displayTime);
    }

    @Override
    public int getItemCount() {
        // A null match list yields zero items, so the adapter can be created before it has data.
        return matchList == null ? 0 : matchList.size();
    }

    /**
     * The holder finds the three text views once when created, so onBindViewHolder only sets their
     * text.
     */
    public class MatchViewHolder extends RecyclerView.ViewHolder {
        TextView leagueView;
        TextView matchView;
        TextView timeView;

        public MatchViewHolder(View view) {
            super(view);
            leagueView = (TextView) view.findViewById(R.id.tvLeague);
            matchView = (TextView) view.findViewById(R.id.tvMatch);
            timeView = (TextView) view.findViewById(R.id.tvMatchTime);
        }
    }
}

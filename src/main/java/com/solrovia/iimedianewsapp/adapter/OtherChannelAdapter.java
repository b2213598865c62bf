/*
 * Grid adapter over a channel list that DragGridAdapter extends and edits through the protected
 * fields. getView hides cells instead of removing them: the last cell while lastItemVisible is
 * false, and the cell marked by setRemovePosition. Removal happens only when remove() is called.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrovia.iimedianewsapp.R;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of channels in the channel editor. A channel moving in stays hidden at the end until its
 * animation lands (setLastItemVisible); one moving out stays hidden at its place until remove().
 */
public class OtherChannelAdapter extends BaseAdapter {
    protected Context context;
    protected ArrayList<ChannelItemModel> channelList;
    /**
     * setLastItemVisible does not redraw, so the change shows at the next notifyDataSetChanged,
     * for example from addChannel.
     */
    private boolean lastItemVisible = true;
    /**
     * -1 means no cell is marked, since it matches no position.
     */
    private int removePosition = -1;

    public OtherChannelAdapter(Context context, ArrayList<ChannelItemModel> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItemModel getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so no hidden state from an earlier cell carries
        // over to this one.
        View view = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
        ((TextView) view.findViewById(R.id.text_item)).setText(getItem(position).getName());
        // With 5 channels and lastItemVisible false, position 4 is hidden; a position equal to
        // removePosition is hidden as well.
        if ((!lastItemVisible && position == getCount() - 1) || position == removePosition) {
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public ChannelItemModel getChannel(int position) {
        return channelList.get(position);
    }

    public void addChannel(ChannelItemModel channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public void setLastItemVisible(boolean visible) {
        lastItemVisible = visible;
    }

    public void setRemovePosition(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    /**
     * Drops the channel marked by setRemovePosition.
     */
    public void remove() {
        // An unset or out-of-range mark removes nothing, but the mark is still cleared and the
        // grid redrawn.
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public List<ChannelItemModel> getChannelList() {
        return channelList;
    }
}

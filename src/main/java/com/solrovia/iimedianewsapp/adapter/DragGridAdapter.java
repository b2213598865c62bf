package com.solrovia.iimedianewsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.activity.ChannelActivity;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;

import java.util.ArrayList;

/**
 * The user's channels in the channel editor: in edit mode every channel but the first shows its
 * delete mark, and DragGrid reorders them.
 */
public class DragGridAdapter extends OtherChannelAdapter {
    private int mode = ChannelActivity.MODE_NORMAL;

    public DragGridAdapter(Context context, ArrayList<ChannelItemModel> channelList) {
        super(context, channelList);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (mode == ChannelActivity.MODE_EDIT && position != 0) {
            view.findViewById(R.id.icon_delete).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Moves the channel at from to position to; the channels between shift by one.
     */
    public void exchange(int from, int to) {
        channelList.add(to, channelList.remove(from));
        notifyDataSetChanged();
    }
}

/*
 * Shows the current room's title with its watch and like counts, taken from the RoomInfo singleton
 * when the view is created.
 */
package com.obrozo.xwplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrozo.xwmodel.model.RoomInfo;

/**
 * 图文直播的简介页: 当前房间(RoomInfo 单例)的标题与人数
 */
public class FragmentRichtextInfo extends Fragment {

    public static FragmentRichtextInfo getInstance() {
        return new FragmentRichtextInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read once here, so later changes to RoomInfo appear only when the view is created again.
        RoomInfo room = RoomInfo.getInstance();
        TextView info = new TextView(getContext());
        // 16dp converted to pixels; at a density of 2.0 that is 32px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        info.setPadding(padding, padding, padding, padding);
        info.setText((room.getTitle() == null ? "" : room.getTitle()) + "\n观看 " + room.getWatchCount()
                + "  点赞 " + room.getAdmireCount());
        return info;
    }
}

/*
 * Shows a fixed, centered placeholder text in place of chat messages; the view is built in code,
 * with no layout file.
 */
package com.obrozo.xwplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 图文直播的聊天室页(观众端只能看, 暂无消息)
 */
public class FragmentRichtextChat extends Fragment {

    /**
     * Returns a fresh fragment on each call, with no arguments.
     */
    public static FragmentRichtextChat getInstance() {
        return new FragmentRichtextChat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无聊天消息");
        return empty;
    }
}

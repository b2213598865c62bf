/*
 * Base row holder for the video list. Subclasses bind a Video at a position and may release state
 * in onRecycled, and they can reach the adapter once it has been set.
 */
package com.obrozo.xwplayer.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrovia.model.Entity.business.DataMD.Video;

/**
 * 视频列表行的基类
 */
public abstract class VideoListItemBaseHolder extends RecyclerView.ViewHolder {

    /**
     * Null until setRecyclerBaseAdapter is called.
     */
    protected RecyclerView.Adapter mAdapter;

    public VideoListItemBaseHolder(View itemView) {
        super(itemView);
    }

    public void setRecyclerBaseAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    public abstract void onBind(int position, Video video);

    /** 行被回收时释放自身状态 */
    public void onRecycled() {
    }
}

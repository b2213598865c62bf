/*
 * Binds a list of Video items to a RecyclerView with one of two row layouts, chosen for all rows
 * at once by a style flag in AppUiUtils. Each bind first gives the holder a reference to this
 * adapter and then passes the position and item. Recycling is forwarded to the holder's onRecycled
 * after the base handling. The from value goes unchanged to every holder.
 */
package com.obrozo.xwplayer.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrinix.appbase.helper.AppUiUtils;
import com.solrovia.model.Entity.business.DataMD.Video;
import com.obrozo.xwplayer.R;
import com.obrozo.xwplayer.holder.VideoListItemBaseHolder;
import com.obrozo.xwplayer.holder.VideoListItemHolder;
import com.obrozo.xwplayer.holder.VideoListItemHolderType1;

import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class VideoListAdapter extends RecyclerView.Adapter<VideoListItemBaseHolder> {
    private static final String TAG = "RecyclerBaseAdapter";
    private List<Video> itemDataList = null;
    private Activity mActivity = null;
    private int from;

    public VideoListAdapter(Activity activity, List<Video> list, int from) {
        this.itemDataList = list;
        this.mActivity = activity;
        this.from = from;
    }

    @Override
    public VideoListItemBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoListItemBaseHolder viewHolder = null;
        View view = null;
        // Any type other than ITEM_TYPE_1, ITEM_NORMAL included, gets the normal layout and
        // VideoListItemHolder.
        if (viewType == ITEM_NORMAL) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.list_video_item_normal, parent, false);
            viewHolder = new VideoListItemHolder(mActivity, view, from);
        } else if (viewType == ITEM_TYPE_1) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.list_video_item_type_1, parent, false);
            viewHolder = new VideoListItemHolderType1(mActivity, view, from);
        } else {
            view = LayoutInflater.from(mActivity).inflate(R.layout.list_video_item_normal, parent, false);
            viewHolder = new VideoListItemHolder(mActivity, view, from);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VideoListItemBaseHolder viewHolder, int position) {
        // The adapter reference is set on each bind, before onBind runs, so the holder has it
        // during onBind.
        viewHolder.setRecyclerBaseAdapter(this);
        viewHolder.onBind(position, itemDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return itemDataList.size();
    }

    /**
     * 定义两个Item类型
     */
    private static final int ITEM_NORMAL = 0;
    private static final int ITEM_TYPE_1 = 1;//样式一

    @Override
    public int getItemViewType(int position) {
        int viewType = ITEM_NORMAL;             //定义不同的样式

        // The type depends on no item data, so every row shares one type and layout while the flag
        // stays the same.
        if (AppUiUtils.isVideoListType1())                     //显示样式一
            viewType = ITEM_TYPE_1;

        return viewType;
    }

    @Override
    public void onViewRecycled(VideoListItemBaseHolder holder) {
        super.onViewRecycled(holder);
        holder.onRecycled();
    }

    public void setListData(List<Video> list)
    {
        this.itemDataList = list;
        // The new list is kept by reference and every row is rebound; later edits the caller makes
        // to that list need another notify to appear.
        notifyDataSetChanged();
    }
}

/*
 * Binds a list of room details to a RecyclerView and picks one of four row layouts for each
 * position. getItemViewType chooses the type from the style flags in AppUiUtils. With neither flag
 * set, it compares each item's creation date with the date of the row above. onCreateViewHolder
 * maps the type to a layout and holder, and onBindViewHolder passes the item at that position to
 * the holder.
 */
package com.obrozo.xwplayer.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elrinix.appbase.helper.AppUiUtils;
import com.obrozo.xwmodel.model.RoomDetail;
import com.obrozo.xwplayer.R;
import com.obrozo.xwplayer.holder.RichtextLiveItemHolder;
import com.obrozo.xwplayer.holder.RichtextLiveItemHolderGroup;
import com.obrozo.xwplayer.holder.RichtextLiveItemHolderType1;

import java.util.List;

public class RichtextLiveAdapter extends RecyclerView.Adapter<RichtextLiveItemHolder> {
    private Activity activity;
    private List<RoomDetail> mInfos;
    private boolean su_permission = false;

    public RichtextLiveAdapter(Activity activity, List<RoomDetail> infos, boolean su_permission) {
        this.activity = activity;
        this.mInfos = infos;
        this.su_permission = su_permission;
    }

    @Override
    public RichtextLiveItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both style types use the same holder class and differ only in the layout they inflate;
        // any other type falls back to the plain item layout.
        if (viewType == ITEM_TYPE_1)
            return new RichtextLiveItemHolderType1(activity, LayoutInflater.from(activity).inflate(R.layout.richtext_live_contents_item_type_1, parent, false), su_permission);
        else if (viewType == ITEM_TYPE_2)
            return new RichtextLiveItemHolderType1(activity, LayoutInflater.from(activity).inflate(R.layout.richtext_live_contents_item_type_2, parent, false), su_permission);
        else if (viewType == ITEM_GROUP)
            return new RichtextLiveItemHolderGroup(activity, LayoutInflater.from(activity).inflate(R.layout.richtext_live_contents_item_group, parent, false), su_permission);
        else
            return new RichtextLiveItemHolder(activity, LayoutInflater.from(activity).inflate(R.layout.richtext_live_contents_item, parent, false), su_permission);
    }

    @Override
    public void onBindViewHolder(RichtextLiveItemHolder holder, int position) {
        holder.onBind(mInfos.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty.
        return (mInfos != null) ? mInfos.size() : 0;
    }

    /**
     * 定义四个Item类型
     */
    private static final int ITEM_NORMAL = 0;
    private static final int ITEM_GROUP = 1;
    private static final int ITEM_TYPE_1 = 2;//样式一
    private static final int ITEM_TYPE_2 = 3;//样式二

    /**
     * 根据列表的条目，来返回对应的条目类型：
     * 样式一、样式二，或者按日期分组时的组标题与普通条目
     */
    @Override
    public int getItemViewType(int position) {
        // With no style flag set, position 0 keeps the group-header type, so the first row always
        // opens a group.
        int viewType = ITEM_GROUP;//默认显示组头样式

        if (AppUiUtils.isRichtextType1())                     //显示样式一
            viewType = ITEM_TYPE_1;
        else if (AppUiUtils.isRichtextType2())                //显示样式二
            viewType = ITEM_TYPE_2;
        else if (position != 0)                 //否则按日期分组
        {
            String time = mInfos.get(position).getCreateDate();
            String preTime = mInfos.get(position - 1).getCreateDate();
            // Example: creation dates "d1", "d1", "d2" at positions 0 to 2 give group, normal,
            // group; a new group starts only where the date string differs from the one above.
            viewType = preTime.equals(time) ? ITEM_NORMAL : ITEM_GROUP;
        }
        return viewType;
    }

}

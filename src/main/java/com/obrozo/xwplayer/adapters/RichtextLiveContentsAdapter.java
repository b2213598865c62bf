/*
 * Shows a list of RoomDetail entries in a RecyclerView, grouped by creation date. getItemViewType
 * compares each entry's date with the previous entry's date, and onCreateViewHolder inflates
 * either the group layout or the normal layout for that type. onBindViewHolder then picks the bind
 * method by holder class and fills in the image, text and time, plus the date for group rows.
 * Images load through one Glide RequestManager tied to the activity. The su_permission flag given
 * at construction decides whether each row's content layout opens ListStringDialogActivity on long
 * press.
 */
package com.obrozo.xwplayer.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obrozo.commonbiz.ListStringDialogActivity;
import com.obrozo.xwmodel.model.RoomDetail;
import com.obrozo.xwplayer.R;

import java.util.List;

public class RichtextLiveContentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int GROUP_ITEM = 1;
    private static final int NORMAL_ITEM = 0;
    private Context activity;
    private List<RoomDetail> mInfos;
    private RequestManager reqMgr;
    private boolean su_permission = false;

    public RichtextLiveContentsAdapter(Activity activity, List<RoomDetail> mInfos,boolean su_permission) {
        this.activity = activity;
        this.mInfos = mInfos;
        this.su_permission = su_permission;
        // Glide.with(activity) ties image loads to the activity's lifecycle, and this one manager
        // is shared by every bind.
        reqMgr = Glide.with(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than NORMAL_ITEM falls through to the group layout.
        if (viewType == NORMAL_ITEM)
            return new NormalItemHolder(LayoutInflater.from(activity).inflate(R.layout.richtext_live_contents_item, parent, false),su_permission);
        return new GroupItemHolder(LayoutInflater.from(activity).inflate(R.layout.richtext_live_contents_item_group, parent, false),su_permission);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoomDetail info = mInfos.get(position);
        // GroupItemHolder extends NormalItemHolder, so the subclass must be tested first; with the
        // order reversed, group rows would go to bindNormalItem and date_desc would never be
        // filled.
        if (holder instanceof GroupItemHolder) {
            bindGroupItem(info, (GroupItemHolder) holder);
        } else {
            bindNormalItem(info, (NormalItemHolder) holder);
        }
    }

    private void bindNormalItem(RoomDetail info, NormalItemHolder holder) {
        // A null entry returns early, so a recycled holder keeps the views and roomDetail from the
        // row it showed before.
        if (info == null)
            return;
        holder.roomDetail = info;
        boolean hasImage = false, hasText = true, hasTime;
        String url = info.getPicUrl();
        // Visibility is set on both branches because holders are recycled, and a row without a
        // picture must hide an image view that an earlier row made visible.
        if (url != null && !TextUtils.equals(url, "")) {
            holder.image.setVisibility(View.VISIBLE);
            reqMgr.load(url).into(holder.image);
            hasImage = true;
        } else
            holder.image.setVisibility(View.GONE);
        String text = info.getContent();
        if (text == null || TextUtils.equals(text, "")) {
            hasText = false;
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(info.getContent());
        }
        // 没有图片和文字时不显示时间
        hasTime = hasImage || hasText;
        // For example, an entry with a null picUrl and empty content leaves hasImage false and
        // hasText false, so the time view is hidden.
        if (hasTime) {
            holder.timeDesc.setVisibility(View.VISIBLE);
            holder.timeDesc.setText(info.getCreateTimeDesc());
        } else
            holder.timeDesc.setVisibility(View.GONE);
    }

    /**
     * Same steps as bindNormalItem, plus date_desc, which is shown and hidden together with the
     * time.
     */
    private void bindGroupItem(RoomDetail info, GroupItemHolder holder) {
        if (info == null)
            return;
        holder.roomDetail = info;
        boolean hasImage = false, hasText = true, hasTime;
        String url = info.getPicUrl();
        if (url != null && !TextUtils.equals(url, "")) {
            holder.image.setVisibility(View.VISIBLE);
            reqMgr.load(url).into(holder.image);
            hasImage = true;
        } else
            holder.image.setVisibility(View.GONE);
        String text = info.getContent();
        if (text == null || TextUtils.equals(text, "")) {
            hasText = false;
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(info.getContent());
        }
        // 没有图片和文字时不显示时间和日期
        hasTime = hasImage || hasText;
        if (hasTime) {
            holder.timeDesc.setVisibility(View.VISIBLE);
            holder.date_desc.setVisibility(View.VISIBLE);
            holder.timeDesc.setText(info.getCreateTimeDesc());
            holder.date_desc.setText(info.getCreateDate());
        } else {
            holder.timeDesc.setVisibility(View.GONE);
            holder.date_desc.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind or view-type call reaches mInfos.get.
        return mInfos != null ? mInfos.size() : 0;
    }

    /**
     * 第一条及日期与上一条不同的条目显示为分组条目
     */
    @Override
    public int getItemViewType(int position) {
        // For dates [A, A, B], position 0 is GROUP_ITEM, position 1 is NORMAL_ITEM because it
        // matches position 0, and position 2 is GROUP_ITEM because B differs from A.
        boolean isSameGroup = false;
        if (position != 0) {
            String currentDate = mInfos.get(position).getCreateDate(),
                    lastDate = mInfos.get(position - 1).getCreateDate();
            if (lastDate.equals(currentDate))
                isSameGroup = true;
        }
        return isSameGroup ? NORMAL_ITEM : GROUP_ITEM;
    }

    /**
     * Keeps the entry bound to this row next to its views so the long-press handler can pass that
     * entry on.
     */
    public class NormalItemHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        TextView content;
        TextView timeDesc;
        ImageView image;
        RoomDetail roomDetail;
        LinearLayout layout;

        public NormalItemHolder(View view, boolean su_permission) {
            super(view);
            content = (TextView) view.findViewById(R.id.content);
            timeDesc = (TextView) view.findViewById(R.id.time_desc);
            image = (ImageView) view.findViewById(R.id.image);
            layout = (LinearLayout) view.findViewById(R.id.layout_content);
            // Without permission no listener is attached, so long presses on the row do nothing
            // here.
            if(su_permission){
                layout.setOnLongClickListener(this);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (v.getId() == R.id.layout_content) {
                ListStringDialogActivity.intentTo(activity, roomDetail);
            }
            // Returning false reports the long click as not consumed.
            return false;
        }
    }

    /**
     * Group rows get the normal row's views and long-press setup from the superclass constructor
     * and add only the date view.
     */
    public class GroupItemHolder extends NormalItemHolder {
        TextView date_desc;

        public GroupItemHolder(View view,boolean su_permission) {
            super(view,su_permission);
            date_desc = (TextView) view.findViewById(R.id.date_desc);
        }
    }
}

/*
 * Binds one live-room entry (RoomDetail) to a row that shows an optional picture, optional text
 * and a time label, and can open a dialog activity on a long press. The constructor looks up the
 * views and creates the image loader once per holder. onBind then sets each view's visibility and
 * content from the data and keeps the entry so that a later long press can pass it on. Subclasses
 * reuse the package and protected fields and override onBind.
 */
package com.obrozo.xwplayer.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obrozo.commonbiz.ListStringDialogActivity;
import com.obrozo.xwmodel.model.RoomDetail;
import com.obrozo.xwplayer.R;

public class RichtextLiveItemHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

    protected Activity mActivity;
    /**
     * Glide request manager tied to the activity; it is created once and reused by every bind and
     * by the subclasses.
     */
    protected RequestManager reqMgr;

    TextView tv_content;
    TextView tv_timeDesc;
    ImageView iv_image;
    LinearLayout layout;

    /**
     * Last bound entry. It stays null until onBind receives non-null data, and it is what a long
     * press hands to the dialog.
     */
    RoomDetail roomDetail;

    public RichtextLiveItemHolder(Activity activity, View view, boolean enableLongClick) {
        super(view);
        this.mActivity = activity;
        this.reqMgr = Glide.with(activity);
        this.tv_content = (TextView) view.findViewById(R.id.content);
        this.tv_timeDesc = (TextView) view.findViewById(R.id.time_desc);
        this.iv_image = (ImageView) view.findViewById(R.id.image);
        this.layout = (LinearLayout) view.findViewById(R.id.layout_content);
        // Without this flag no listener is attached, so onLongClick never runs for this holder.
        if (enableLongClick) {
            this.layout.setOnLongClickListener(this);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.layout_content) {
            ListStringDialogActivity.intentTo(mActivity, roomDetail);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    public void onBind(RoomDetail data) {
        // A null entry leaves every view as the previous bind set it.
        if (data == null) {
            return;
        }
        this.roomDetail = data;
        boolean hasContent = true;
        boolean hasPicture = false;
        String picUrl = data.getPicUrl();
        if (picUrl != null && !TextUtils.equals(picUrl, "")) {
            //有图片
            this.iv_image.setVisibility(View.VISIBLE);
            this.reqMgr.load(picUrl).into(this.iv_image);
            hasPicture = true;
        } else {
            this.iv_image.setVisibility(View.GONE);
        }
        String content = data.getContent();
        if (content != null && !TextUtils.equals(content, "")) {
            this.tv_content.setVisibility(View.VISIBLE);
            this.tv_content.setText(data.getContent());
        } else {
            //没有文字
            hasContent = hasPicture;
            this.tv_content.setVisibility(View.GONE);
        }

        //有图片或文字时才显示时间
        if (hasContent) {
            this.tv_timeDesc.setVisibility(View.VISIBLE);
            this.tv_timeDesc.setText(data.getCreateTimeDesc());
        } else {
            this.tv_timeDesc.setVisibility(View.GONE);
        }
    }
}

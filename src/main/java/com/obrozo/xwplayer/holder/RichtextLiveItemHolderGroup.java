/*
 * Binds a row like its parent but adds a date label that shows and hides together with the time
 * label. onBind is written out in full instead of calling the parent's version, so changes to the
 * parent's picture or text rules do not reach this class.
 */
package com.obrozo.xwplayer.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrozo.xwmodel.model.RoomDetail;
import com.obrozo.xwplayer.R;

public class RichtextLiveItemHolderGroup extends RichtextLiveItemHolder {
    /**
     * Looked up by id in the constructor; it is null when the inflated layout has no date_desc
     * view, which is why every use is guarded.
     */
    TextView tv_date_desc;

    public RichtextLiveItemHolderGroup(Activity activity, View view, boolean enableLongClick) {
        super(activity, view, enableLongClick);
        this.tv_date_desc = (TextView) view.findViewById(R.id.date_desc);
    }

    @Override
    public void onBind(RoomDetail data) {
        if (data == null) {
            return;
        }
        // Stored for the inherited long-press handler.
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

        //有图片或文字时才显示时间和日期
        if (hasContent) {
            this.tv_timeDesc.setVisibility(View.VISIBLE);
            this.tv_timeDesc.setText(data.getCreateTimeDesc());
            if (this.tv_date_desc != null) {
                this.tv_date_desc.setVisibility(View.VISIBLE);
                this.tv_date_desc.setText(data.getCreateDate());
            }
        } else {
            this.tv_timeDesc.setVisibility(View.GONE);
            if (this.tv_date_desc != null) {
                this.tv_date_desc.setVisibility(View.GONE);
            }
        }
    }
}

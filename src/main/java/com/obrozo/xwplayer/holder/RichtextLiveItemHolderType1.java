/*
 * Row with the parent's picture, text and time, plus a round user icon. onBind runs the parent's
 * binding first and then loads a fixed drawable resource into the icon on every bind.
 */
package com.obrozo.xwplayer.holder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.obrozo.xwmodel.model.RoomDetail;
import com.obrozo.xwplayer.R;

/**
 * 带圆形头像的条目
 */
public class RichtextLiveItemHolderType1 extends RichtextLiveItemHolder {
    ImageView iv_icon_user;

    public RichtextLiveItemHolderType1(Activity activity, View view, boolean enableLongClick) {
        super(activity, view, enableLongClick);
        this.iv_icon_user = (ImageView) view.findViewById(R.id.icon_user);
    }

    @Override
    public void onBind(RoomDetail roomDetail) {
        super.onBind(roomDetail);
        // The resource is decoded as a bitmap and center-cropped. The custom target replaces the
        // default setResource, so the bitmap is wrapped in a RoundedBitmapDrawable marked circular
        // before it reaches the icon view.
        this.reqMgr.load(R.mipmap.xxx1).asBitmap().centerCrop().into(new BitmapImageViewTarget(this.iv_icon_user) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mActivity.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                iv_icon_user.setImageDrawable(circularBitmapDrawable);
            }
        });
    }
}

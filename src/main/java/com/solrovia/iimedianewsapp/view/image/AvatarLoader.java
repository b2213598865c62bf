package com.solrovia.iimedianewsapp.view.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows the user's avatar as the background picture of "我的". */
public class AvatarLoader {

    public static void loadBackground(Context context, String avatarUrl, ImageView background) {
        ImageLoader.getInstance().displayImage(avatarUrl, background, ImageOptionsFactory.getDefaultOptions());
    }
}

package com.solrovia.iimedianewsapp.view.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solrovia.iimedianewsapp.R;

/**
 * Display options of the image loader for the feed's images.
 */
public class ImageOptionsFactory {
    private static DisplayImageOptions defaultOptions;

    /**
     * One shared instance of the default options.
     */
    public static DisplayImageOptions getDefaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = createDefaultOptions();
        }
        return defaultOptions;
    }

    /**
     * Cached in memory and on disk, with the grey placeholder while loading and on failure.
     */
    public static DisplayImageOptions createDefaultOptions() {
        return base().build();
    }

    /**
     * A single large image, scaled exactly to its view.
     */
    public static DisplayImageOptions createSingleImageOptions() {
        return base().imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Small thumbnails, decoded at reduced size and in RGB_565.
     */
    public static DisplayImageOptions createThumbOptions() {
        return base().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * List images in RGB_565, so a long feed holds fewer bytes.
     */
    public static DisplayImageOptions createListOptions() {
        return base().bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Images that fade in over 300 ms once loaded.
     */
    public static DisplayImageOptions createDisplayOptions() {
        return base().displayer(new FadeInBitmapDisplayer(300)).build();
    }

    /**
     * Round avatars.
     */
    public static DisplayImageOptions getAvatarOptions() {
        return base().displayer(new RoundedBitmapDisplayer(1000)).build();
    }

    private static DisplayImageOptions.Builder base() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.e404)
                .showImageForEmptyUri(R.mipmap.e404)
                .showImageOnFail(R.mipmap.e404)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }
}

package com.solrovia.iimedianewsapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapFileUtils {

    /**
     * The image stored at path, or null when there is no such file or it is not an image.
     */
    public static Bitmap loadBitmap(String path) {
        if (!new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}

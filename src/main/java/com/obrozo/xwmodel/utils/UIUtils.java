/*
 * Converts a picked image's Uri to a file path. A file Uri gives its path directly, a content Uri
 * is queried for the MediaStore DATA column, and anything else yields null.
 */
package com.obrozo.xwmodel.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 说明:界面相关工具
 */
public class UIUtils {

    /**
     * 选图返回的 uri 转成文件路径; 无法得知时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes, such as http, have no local path to return.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // Null when the provider lacks the DATA column or returns no rows; the finally block
            // closes the cursor either way.
            return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            cursor.close();
        }
    }
}

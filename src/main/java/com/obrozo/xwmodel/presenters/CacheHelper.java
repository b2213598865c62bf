/*
 * Measures and clears the app's internal cache directory, and its external cache directory too
 * when external storage is mounted. The size methods walk each tree recursively through
 * getFolderSize, and clearAllCache removes both trees through deleteDir. The context is held until
 * onDestory clears it, so no other method should be called after that.
 */
package com.obrozo.xwmodel.presenters;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheHelper extends Presenter {

    private Context mContext;

    public CacheHelper(Context context) {
        mContext = context;
    }

    public String getTotalCacheSize() {
        // Sums the internal cache and, if storage is mounted, the external cache, then formats the
        // total in megabytes. For example, 1,048,576 + 524,288 bytes gives 1.5MB.
        long cacheSize = getFolderSize(mContext.getCacheDir());
        String totalCacheSize;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(mContext.getExternalCacheDir());
        }
        totalCacheSize = getFormatSize(cacheSize);
        return totalCacheSize;
    }

    /**
     * Description: 获取格式化后的文件大小 <br>
     * Parameters: size,文件大小（单位/B）<br>
     * Return: 返回格式化后的文件大小（单位/MB）
     */
    private String getFormatSize(long size) {
        // The cast runs before the division, so 1,572,864 bytes gives 1.5MB.
        return (double) size / 1024L / 1024L + "MB";
    }

    /**
     * Description: 获取文件的大小 <br>
     * Parameters: file：缓存文件 <br>
     * Return: 返回文件的大小
     */
    public long getFolderSize(File file) {
        long size = 0;
        // Any exception during the walk, such as listFiles returning null for a missing directory,
        // is caught, and the total gathered so far is returned.
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    // Subdirectories are summed by recursion, so the result covers the whole tree.
                    // Directory entries themselves add no bytes.
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return size;
    }

    /*
      删除缓存*/
    private boolean deleteDir(File dir) {

        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                // Children are removed depth-first, because delete only succeeds on an empty
                // directory. The first failure stops the walk and returns false.
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory passed in is deleted as well, not only its contents.
        return dir.delete();
    }

    //清除缓存
    public void clearAllCache() {
        deleteDir(mContext.getApplicationContext().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(mContext.getApplicationContext().getExternalCacheDir());
        }
    }

    //获取缓存大小
    public long getCacheSize() {
        long cacheSize = getFolderSize(mContext.getApplicationContext().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(mContext.getApplicationContext().getExternalCacheDir());
        }
        return cacheSize;
    }

    @Override
    public void onDestory() {
        mContext = null;
    }
}

package com.solrovia.iimedianewsapp.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersionUtils {

    /**
     * The installed version name, e.g. "1.0.0"; null when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares dotted version names part by part as numbers: "1.10.0" is newer than "1.9.2". A
     * missing part counts as 0 and a part that is not a number ends the comparison.
     */
    public static boolean isNewerVersion(String remote, String local) {
        if (remote == null || local == null) {
            return false;
        }
        String[] r = remote.split("\\.");
        String[] l = local.split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            try {
                int rv = i < r.length ? Integer.parseInt(r[i].trim()) : 0;
                int lv = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
                if (rv != lv) {
                    return rv > lv;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }
}

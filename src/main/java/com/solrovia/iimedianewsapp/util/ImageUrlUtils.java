package com.solrovia.iimedianewsapp.util;

import java.util.Locale;

public class ImageUrlUtils {

    /**
     * An image ratio (width / height) given as "1.5" or "3:2"; 0 when it can't be read.
     */
    public static float parseRatio(String ratio) {
        try {
            if (ratio.contains(":")) {
                String[] parts = ratio.split(":");
                return Float.parseFloat(parts[0].trim()) / Float.parseFloat(parts[1].trim());
            }
            return Float.parseFloat(ratio.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The "|"-separated image urls of images_path, always at least two entries ("" for a missing
     * one).
     */
    public static String[] splitImagePaths(String paths) {
        String[] urls = paths == null ? new String[0] : paths.split("\\|");
        if (urls.length >= 2) {
            return urls;
        }
        String[] padded = {"", ""};
        System.arraycopy(urls, 0, padded, 0, urls.length);
        return padded;
    }

    /**
     * A count in units of ten thousand with one decimal, e.g. 12345 gives "1.2".
     */
    public static String toTenThousand(double count) {
        return String.format(Locale.US, "%.1f", count / 10000);
    }
}

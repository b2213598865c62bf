package com.solrovia.iimedianewsapp.util;

import android.content.Context;
import android.content.Intent;

/**
 * The "start the app" push command: opens the app's launch screen in a new task.
 */
public class StartupUtils {

    public static void start(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

/*
 * Converts dp to pixels, reads the screen width and throttles clicks. dpToPx caches the density
 * from the first activity it is given and truncates. dpToPxRounded reads the density on each call
 * and rounds. The two click checks keep separate timestamps and report true for a call within 500
 * ms of the last accepted one.
 */
package com.elrinix.appbase.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
	private static float density = 0.0f;

	public static int dpToPx(Activity activity, int dp) {
		if (density == 0.0f) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			density = dm.density;
		}
		return (int) (dp * density);
	}
	
	public static int dpToPxRounded(Context context, float dp) {
		// Example: density 1.5 and dp 3 give 4.5 plus 0.5, truncated to 5.
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	private static long lastClickTime;  
	public static synchronized boolean isFastClick() {  
	    long time = System.currentTimeMillis();     
	    // A true result leaves the timestamp unchanged, so calls every 300 ms return false, true,
	    // false, true.
	    if ( time - lastClickTime < 500) {  
	        return true;     
	    }     
	    lastClickTime = time;     
	    return false;     
	} 
	
	private static long lastDoubleClickTime;  
	public static synchronized boolean isFastDoubleClick() {  
	    long time = System.currentTimeMillis();     
	    if ( time - lastDoubleClickTime < 500) {  
	        return true;     
	    }     
	    lastDoubleClickTime = time;     
	    return false;     
	} 
	
	
}

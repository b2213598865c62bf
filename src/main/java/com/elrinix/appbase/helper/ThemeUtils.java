package com.elrinix.appbase.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.elrinix.appbase.location.LocationInfo;
import com.elrinix.appbase.preference.PreferenceHelper;
import com.solrovia.iimedianewsapp.R;

/**
 * The app's settings store: theme mode (0 day, 1 night), the user id ("0" for none), wifi-only,
 * and the resources that follow the theme mode. Every reader and writer goes through the one
 * preferences file that AppUtils.init opens.
 */
public class ThemeUtils {

	private static final String KEY_THEME_MODE = "theme_mode";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_WIFI_ONLY = "wifi_only";
	private static final String NO_USER = "0";

	private static SharedPreferences prefs() {
		return PreferenceHelper.getPreferences();
	}

	// ---------------- theme mode ----------------

	public static int getThemeMode() {
		return prefs().getInt(KEY_THEME_MODE, 0);
	}

	public static void setThemeMode(int mode) {
		prefs().edit().putInt(KEY_THEME_MODE, mode).apply();
	}

	public static int getTheme() {
		return getThemeMode();
	}

	public static int getThemeType() {
		return getThemeMode();
	}

	public static int getCurrentTheme() {
		return getThemeMode();
	}

	public static int getThemeId() {
		return getThemeMode();
	}

	// ---------------- user id ----------------

	public static String getUserId(Context context) {
		return prefs().getString(KEY_USER_ID, NO_USER);
	}

	public static String getUid(Context context) {
		return getUserId(context);
	}

	/** The user id that requests carry. */
	public static String getRequestParam(Context context) {
		return getUserId(context);
	}

	public static void saveUserId(Context context, String userId) {
		prefs().edit().putString(KEY_USER_ID, userId).apply();
	}

	public static void setUserId(Context context, String userId) {
		saveUserId(context, userId);
	}

	public static void saveUid(Context context, String userId) {
		saveUserId(context, userId);
	}

	// ---------------- network settings ----------------

	public static boolean isWifiOnly() {
		return prefs().getBoolean(KEY_WIFI_ONLY, false);
	}

	public static void setWifiOnly(boolean wifiOnly) {
		prefs().edit().putBoolean(KEY_WIFI_ONLY, wifiOnly).apply();
	}

	/** The player warns before playing off wifi when the user asked for wifi only. */
	public static boolean isShowWifiTip() {
		return isWifiOnly();
	}

	// ---------------- location ----------------

	/**
	 * The last fix any permitted provider of the system knows; an empty LocationInfo (never null)
	 * when there is none or location access is not granted.
	 */
	public static LocationInfo getLocationInfo(Context context) {
		LocationInfo info = new LocationInfo();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return info;
		}
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					info.lat = location.getLatitude();
					info.lng = location.getLongitude();
					break;
				}
			}
		} catch (SecurityException e) {
			// no location permission: the requests go without a position
		}
		return info;
	}

	// ---------------- resources by theme mode ----------------

	private static int byMode(int mode, int day, int night) {
		return mode == 1 ? night : day;
	}

	public static int getBackIconRes(int mode) {
		return byMode(mode, R.color.ab_icon_day, R.color.ab_icon_night);
	}

	public static int getBackIconResId(int mode) {
		return getBackIconRes(mode);
	}

	public static int getArrowIconRes(int mode) {
		return byMode(mode, R.color.ab_icon_day, R.color.ab_icon_night);
	}

	public static int getSwitchThumbColorRes(int mode) {
		return byMode(mode, R.color.ab_accent_day, R.color.ab_accent_night);
	}

	public static int getIndicatorColorRes(int mode) {
		return byMode(mode, R.color.ab_accent_day, R.color.ab_accent_night);
	}

	public static int getIndicatorColor(int mode) {
		return getIndicatorColorRes(mode);
	}

	public static int getSelectedTextColorRes(int mode) {
		return byMode(mode, R.color.ab_accent_day, R.color.ab_accent_night);
	}

	public static int getSelectedTextColor(int mode) {
		return getSelectedTextColorRes(mode);
	}

	public static int getTextColorRes(int mode) {
		return byMode(mode, R.color.ab_text_day, R.color.ab_text_night);
	}

	public static int getTextColor(int mode) {
		return getTextColorRes(mode);
	}

	public static int getSummaryColor(int mode) {
		return byMode(mode, R.color.ab_text_secondary_day, R.color.ab_text_secondary_night);
	}

	public static int getCommentCountColor(int mode) {
		return byMode(mode, R.color.ab_text_secondary_day, R.color.ab_text_secondary_night);
	}

	public static int getThemeBackgroundRes(int mode) {
		return byMode(mode, R.color.ab_surface_day, R.color.ab_surface_night);
	}

	public static int getSearchBarBackground(int mode) {
		return getThemeBackgroundRes(mode);
	}

	public static int getSearchBackground(int mode) {
		return getThemeBackgroundRes(mode);
	}

	public static int getPopupBackground(int mode) {
		return getThemeBackgroundRes(mode);
	}
}

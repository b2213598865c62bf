package com.elrinix.appbase.helper;

import android.content.Intent;

/** Build switches of the app, and the intents of its main screens, which need no Context. */
public class AppUiUtils {

	private static final String PACKAGE = "com.solrovia.iimedianewsapp";
	/** This build is the main news app, not one of its trimmed builds. */
	private static final boolean MAIN_APP = true;

	/** Release builds talk to RequestURL.URL_BASE; test builds to the test hosts of UrlManager. */
	public static boolean isRelease() {
		return true;
	}

	public static boolean isMainApp() {
		return MAIN_APP;
	}

	/** The main app keeps the server's user_id; other builds keep other_userid. */
	public static boolean useUserId() {
		return MAIN_APP;
	}

	public static boolean useMainUserId() {
		return useUserId();
	}

	/** The main app puts the recommend channel (id 0) first. */
	public static boolean showRecommendChannel() {
		return MAIN_APP;
	}

	public static boolean isAdEnabled() {
		return MAIN_APP;
	}

	public static boolean isTipEnabled() {
		return true;
	}

	public static boolean isEditEnabled() {
		return true;
	}

	public static boolean isAnimationDisabled() {
		return false;
	}

	public static boolean isRandomBackgroundEnabled() {
		return false;
	}

	/** The reporter screen is not part of this build. */
	public static boolean isReporterEnabled() {
		return false;
	}

	/** Share titles go out without a prefix in this build. */
	public static String getTitlePrefix() {
		return "";
	}

	public static boolean isVideoListType1() {
		return false;
	}

	public static boolean isRichtextType1() {
		return false;
	}

	public static boolean isRichtextType2() {
		return false;
	}

	private static Intent screen(String activity) {
		return new Intent().setClassName(PACKAGE, PACKAGE + "." + activity);
	}

	public static Intent getMainIntent() {
		return screen("MainActivity");
	}

	public static Intent createNewsContentIntent() {
		return screen("activity.NewsContectActivity");
	}

	public static Intent newsDetailIntent() {
		return createNewsContentIntent();
	}

	public static Intent createIntent() {
		return screen("activity.VideoActivity");
	}

	public static Intent videoDetailIntent() {
		return createIntent();
	}
}

package com.elrinix.appbase.helper;

/** Build switches of the app. */
public class AppUiUtils {

	/** Release builds talk to RequestURL.URL_BASE; test builds to the test hosts of UrlManager. */
	public static boolean isRelease() {
		return true;
	}
}

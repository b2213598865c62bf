/*
 * Answers connectivity questions from the ConnectivityManager's active network, and tests whether
 * a host is reachable by running the system ping command. The availability and Wi-Fi checks each
 * read the active network afresh through one private helper, and the other public checks only
 * forward to those two.
 */
package com.elrinix.appbase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no active network, so every check below returns
		// false instead of failing.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Needs a connected active network whose type is Wi-Fi, so a connected mobile network
		// gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiConnected(Context context) {
		return isWifi(context);
	}

	/**
	 * Pings the host once (1 s deadline) and gives ping's exit status: 0 reached, 1 no answer,
	 * 2 error; -1 when ping could not be run.
	 */
	public static int ping(String host) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(new String[] {"ping", "-c", "1", "-w", "1", host});
			return process.waitFor();
		} catch (Exception e) {
			return -1;
		} finally {
			// Runs whether waitFor returned or threw, releasing the child's three pipes and then
			// the process itself.
			if (process != null) {
				try {
					process.getOutputStream().close();
					process.getInputStream().close();
					process.getErrorStream().close();
				} catch (Exception ignored) {
				}
				process.destroy();
			}
		}
	}
}

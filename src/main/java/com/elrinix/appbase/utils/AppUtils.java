/*
 * Keeps the application and a task executor in static fields set by init, which must run before
 * the other helpers, since they read that state. runOnThreadPool wraps a callback in a NamedTask,
 * lowers the worker thread to background priority and runs the callback there. isProcessRunning
 * scans the running process list for a matching name.
 */
package com.elrinix.appbase.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Process;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.elrinix.appbase.preference.PreferenceHelper;
import com.elrinix.appbase.threadpool.ThreadPoolFactory;
import com.elrinix.appbase.threadpool.executor.TaskExecutor;
import com.elrinix.appbase.threadpool.manager.NamedTask;

import java.util.List;

public class AppUtils {
	private static Application application;
	public static void init(Application app) {
		application = app;
		// A new executor is created on every call, so calling init again replaces the pool that
		// getThreadPool returns.
		threadPool = ThreadPoolFactory.create();
		PreferenceHelper.init(application, "com.solrovia.iimedianewsapp_preferences");
	}
	public static Application getApplication() {
		return application;
	}
	public static String getDeviceId2() {
		TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getDeviceId();
		return imsi;
	}

	public static String getAndroidId() {
		ContentResolver cr = application.getContentResolver();
		return Secure.getString(cr, Secure.ANDROID_ID);
	}
	public static TaskExecutor getThreadPool() {
		return threadPool;
	}
	private static TaskExecutor threadPool;
	public static void runOnThreadPool(final Callback2 callback) {
		// Before init the pool is null and the callback is dropped without being run.
		if (threadPool != null) {
			threadPool.execute(new NamedTask() {
				@Override
				public void run() {
					// 后台空闲级别
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					callback.execute();
				}
			});
		}
	}
	public interface Callback2 {
		void execute();
	}

	/**
	 * 指定名称的进程是否仍然运行
	 *
	 * @param context
	 *            上下文
	 * @param pkgName
	 *            进程名
	 * @return true,则进程仍然存在
	 */
	public static boolean isProcessRunning(Context context, String pkgName) {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
		// A null or empty process list counts as not running.
		if (list == null || list.size() <= 0) {
			return isAppRunning;
		}
		for (int i = 0; i < list.size(); i++) {
			// Names are compared exactly and case-sensitively, and the first match ends the scan.
			if (list.get(i).processName.equals(pkgName)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}
}

package com.elrinix.appbase.threadpool.manager;

import android.os.Process;

/** The pool a task's thread priority belongs to; it names the task's thread. */
public enum ThreadPoolParams {
	FOREGROUND, DEFAULT, BACKGROUND;

	public static ThreadPoolParams getInstance(int priority) {
		if (priority <= Process.THREAD_PRIORITY_FOREGROUND) {
			return FOREGROUND;
		}
		return (priority >= Process.THREAD_PRIORITY_BACKGROUND) ? BACKGROUND : DEFAULT;
	}
}

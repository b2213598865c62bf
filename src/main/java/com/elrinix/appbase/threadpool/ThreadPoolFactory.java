package com.elrinix.appbase.threadpool;

import com.elrinix.appbase.threadpool.executor.TaskExecutor;

public class ThreadPoolFactory {

	/** The pool that AppUtils.init builds for the whole app. */
	public static TaskExecutor create() {
		int cores = Runtime.getRuntime().availableProcessors();
		return new TaskExecutor(Math.max(2, cores), Math.max(4, cores * 2));
	}
}

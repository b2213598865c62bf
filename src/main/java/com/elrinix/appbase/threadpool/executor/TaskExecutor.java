package com.elrinix.appbase.threadpool.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background pool. Callers hand it work as execute(...) or runOnThreadPool(...); both run
 * the task on a pool thread.
 */
public class TaskExecutor {

	private final ThreadPoolExecutor mExecutor;

	public TaskExecutor(int coreSize, int maxSize) {
		final AtomicInteger count = new AtomicInteger();
		ThreadFactory factory = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "pool-" + count.incrementAndGet());
				thread.setDaemon(true);
				return thread;
			}
		};
		mExecutor = new ThreadPoolExecutor(coreSize, maxSize, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), factory);
	}

	public void execute(Runnable task) {
		mExecutor.execute(task);
	}

	public void runOnThreadPool(Runnable task) {
		execute(task);
	}
}

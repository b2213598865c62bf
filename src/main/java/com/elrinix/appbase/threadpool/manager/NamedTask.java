package com.elrinix.appbase.threadpool.manager;

import android.os.Process;

public class NamedTask implements Runnable {

	/** Thread priority. */
	protected int priority;
	/** Task name. */
	protected String name = null;

	/**
	 * Names the task after its {@link #toString()}.
	 */
	public NamedTask() {
		// toString() runs inside the constructor, so a subclass override sees its own fields
		// before they are set.
		initialize(Process.THREAD_PRIORITY_DEFAULT, toString());
	}

	/**
	 * @param priority
	 *          priority of the thread.
	 * @param name
	 *          name appended to the thread pool name.
	 */
	private void initialize(final int priority, final String name) {
		this.priority = priority;
		final ThreadPoolParams tpParam = ThreadPoolParams.getInstance(this.priority);
		final String tpName = tpParam.name();
		// The name is the pool name, then "_" and the given name; a null name leaves only the pool
		// name.
		setName(((null != name) ? tpName + "_" + name : tpName));
	}

	public int getPriority() {
		return priority;
	}

	@Override
	public void run() {
	}

	public void setName(final String n) {
		name = n;
	}
}

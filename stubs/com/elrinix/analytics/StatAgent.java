package com.elrinix.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK (its service is not rebuilt here): it keeps the events it is
 * handed and "uploads" them by handing the batch on to its uploaded list.
 */
public class StatAgent {

	private static final List<String[]> sKept = new ArrayList<>();
	private static final List<String[]> sUploaded = new ArrayList<>();

	/** A screen comes to the front: kept as a page event. */
	public static synchronized void onResume(Activity activity) {
		sKept.add(new String[] {"page_resume", activity.getClass().getName()});
	}

	public static synchronized void onPause(Activity activity) {
		sKept.add(new String[] {"page_pause", activity.getClass().getName()});
	}

	/** A timed or counted event: name and value (com.elrinix.a.a.a in the SDK's own names). */
	public static synchronized void onEvent(Context context, String event, String value) {
		sKept.add(new String[] {event, value});
	}

	/** A user action: name and value (a.a.b). */
	public static synchronized void onUserAction(Context context, String action, String value) {
		sKept.add(new String[] {action, value});
	}

	/** Hands on everything kept so far (a.a.c). */
	public static synchronized void uploadUserActions(Context context) {
		sUploaded.addAll(sKept);
		sKept.clear();
	}

	public static synchronized List<String[]> getUploaded() {
		return new ArrayList<>(sUploaded);
	}
}

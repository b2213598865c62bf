package com.elrinix.appbase.constants;

/** Actions of the screens that are opened by name (the manifest gives each an intent-filter). */
public class ActivityActions {
	/** "My comments" (CommentListActivity); extra IS_NEW_COMMENT opens the unread tab. */
	public static final String ACTION_MY_COMMENT = "com.solrovia.iimedianewsapp.action.MY_COMMENT";
	/** The reporter screen. */
	public static final String ACTION_REPORTER = "com.solrovia.iimedianewsapp.action.REPORTER";
}

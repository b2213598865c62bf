package com.elrinix.appbase;

import com.solrovia.iimedianewsapp.R;

/**
 * The base library's resources, used like R: each name resolves to the resource that aapt
 * generates for the app.
 */
public final class AppResources {

	public static final class layout {
		public static final int activity_common_fragment = R.layout.activity_common_fragment;
		public static final int activity_return = R.layout.activity_return;
		public static final int swipeback_layout = R.layout.swipeback_layout;
	}

	public static final class id {
		public static final int frame_layout = R.id.frame_layout;
	}

	public static final class style {
		public static final int theme_1 = R.style.theme_1;
		public static final int theme_2 = R.style.theme_2;
	}

	public static final class color {
		public static final int night_shade = R.color.ab_night_shade;
		public static final int tooltip_background = R.color.ab_tooltip_background;
	}

	public static final class string {
		public static final int loading = R.string.ab_loading;
	}
}

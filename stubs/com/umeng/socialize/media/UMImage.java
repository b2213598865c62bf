// Stand-in for Umeng social's image media: an image named by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final String mUrl;

	public UMImage(Context context, String url) {
		mUrl = url;
	}

	public String asUrlImage() {
		return mUrl;
	}
}

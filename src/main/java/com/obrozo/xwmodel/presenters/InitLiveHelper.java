/*
 * Static entry points that either load the cached user and room data or store the uid from
 * ThemeUtils into the user cache.
 */
package com.obrozo.xwmodel.presenters;

import android.content.Context;

import com.elrinix.appbase.helper.ThemeUtils;
import com.obrozo.xwmodel.model.RoomInfo;
import com.obrozo.xwmodel.model.UserInfo;

public class InitLiveHelper {
	private static String TAG = "InitLiveHelper"; 
	private static String appVer = "1.0";

	private InitLiveHelper() {
	}
	
	public static void initApp(Context context) {
		UserInfo.getInstance().getCache(context);
		RoomInfo.getInstance().getCache(context);
	}

	/**
	 * 初始化数据
	 */
	public static void init(Context context) {
		// initApp only reads the caches, while init replaces the uid and writes it back.
		UserInfo.getInstance().setUid(ThemeUtils.getUid(context));
		UserInfo.getInstance().writeToCache(context);
	}
}

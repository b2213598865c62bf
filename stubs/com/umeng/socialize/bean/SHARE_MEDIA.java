// Stand-in for Umeng social's platform list: the share and sign-in platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT;

	/** The platform of a stored name such as "qq" or "weixin" (case ignored), or null. */
	public static SHARE_MEDIA convertToEmun(String name) {
		for (SHARE_MEDIA media : values()) {
			if (media.name().equalsIgnoreCase(name)) {
				return media;
			}
		}
		return null;
	}
}

/*
 * Serializable holder for one picture, pairing the decoded bitmap with its source URL, file name,
 * order index, expiry time and id key.
 */
package com.solrovia.model.Entity.business.DataMD;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 用于定义图片信息
 */

public class Image implements Serializable {
	public Bitmap bitmap; // 图片资源
	public String url; // 下载图片的地址
	public String filename; // 图片文件名
	public int index; // 图片的索引顺序

	public long endTime; // 图片的有效期

	public String id; // 图片的ID key

	/**
	 * Copies each argument into its field; the url argument comes after index, not after bitmap.
	 */
	public Image(Bitmap bitmap, String filename, int index, String url,
			long endTime, String id) {

		this.bitmap = bitmap;
		this.filename = filename;
		this.index = index;
		this.url = url;
		this.endTime = endTime;
		this.id = id;
	}

}

/*
 * Serializable summary of one UGC channel: id, name, description, image, and news and collection
 * counts held as strings.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

/**
 * UGC频道
 */

public class UgcChannelInfo implements Serializable {
	private static final long serialVersionUID = -7357951438701591596L;
	public String news_count;

	public String UGCimage; // UGC频道配图

	public String collectcount; // 收藏数量

	public String UGCname; // UGC频道名称
	public String UGCdesc; // UGC频道说明
	public String id; // UGC频道ID
}

/*
 * A serializable radio programme: id, title, summary, host and audio links.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

/**
 * 电台节目
 */
public class Redio implements Serializable {

	public int news_id;

	public String title;

	public String summary;

	public String nickname; // 主播

	public String avatar_url;

	public String target_url; // 音频地址
}

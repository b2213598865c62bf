/*
 * Similar news items with a separate total count of modules.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;
import java.util.List;

public class RecycleNewsList implements Serializable {

	public List<News> newslist; // 相似新闻列表。
	public int nCount; // 相似新闻模块总数。
}

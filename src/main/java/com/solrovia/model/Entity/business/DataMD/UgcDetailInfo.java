/*
 * Serializable detail of a UGC channel with its news list, owner id and collect state.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;
import java.util.List;

public class UgcDetailInfo implements Serializable {
	private static final long serialVersionUID = 3553366908896669027L;
	public String UGCdesc = "";

	public String UGCimage = "";

	// UGC标题
	public String UGCname = "";

	public String id;

	/**
	 * Defaults to -1, unlike news_count, which defaults to 0.
	 */
	public int collectcount = -1;

	public int is_collect = 0;

	public int news_count = 0;

	public List<News> newslist;

	public String userId;
}

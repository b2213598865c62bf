/*
 * The feedback list response: the entries, plus a code and message that default to 0 and empty.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.FeedBackHistory;

import java.util.List;

public class FeedBackListResp {

	public List<FeedBackHistory> data = null;
	public int code = 0;
	public String msg = "";
}

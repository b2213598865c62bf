package com.solrovia.model.business.NetResp;

import com.solrovia.model.business.DataMD.RecomCount;

public class RecommendResp 
{
	public int code = 0;
	/**
	 * Null until assigned, so check it before reading counts.
	 */
	public RecomCount data = null;
	public String msg = "";
}

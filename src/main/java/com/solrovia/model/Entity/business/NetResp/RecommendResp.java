/*
 * Response holder carrying one RecomCount payload beside its code and message.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.RecomCount;

public class RecommendResp 
{
	public int code = 0;
	public RecomCount data = null;
	public String msg = "";
}

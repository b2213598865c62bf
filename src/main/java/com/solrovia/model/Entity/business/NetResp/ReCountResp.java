/*
 * Response holder carrying one Count payload beside its code and message.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.Count;

public class ReCountResp 
{
	public int code = 0;
	public Count data = null;
	public String msg = "";
}

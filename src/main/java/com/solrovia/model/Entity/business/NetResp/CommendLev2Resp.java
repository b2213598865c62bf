/*
 * Response holder carrying one CommendLev2 payload beside its code and message.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.CommendLev2;

public class CommendLev2Resp 
{
	public int code = 0;
	public CommendLev2 data = null;
	public String msg = "";
}

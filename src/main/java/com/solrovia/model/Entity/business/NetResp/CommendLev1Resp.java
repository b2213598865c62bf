/*
 * Response holder carrying one CommendLev1 payload beside its code and message.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.CommendLev1;

public class CommendLev1Resp 
{
	public int code = 0;
	public CommendLev1 data = null;
	public String msg = "";
}

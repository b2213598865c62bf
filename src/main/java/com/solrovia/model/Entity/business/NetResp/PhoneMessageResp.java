/*
 * Response holder carrying one PhoneUserMessageLev1 payload beside its code and message.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.PhoneUserMessageLev1;

public class PhoneMessageResp 
{
	public int code = 0;
	public PhoneUserMessageLev1 data = null;
	public String msg = "";
}

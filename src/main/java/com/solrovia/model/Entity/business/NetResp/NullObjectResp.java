/*
 * Response holder whose payload is a NullObject, with the usual code and message.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.NullObject;

public class NullObjectResp 
{
	public int code = 0;
	public NullObject data = null;
	public String msg = "";
}

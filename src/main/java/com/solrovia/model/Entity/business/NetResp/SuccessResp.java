/*
 * Response holder that carries a boolean flag, false by default, instead of a data payload.
 */
package com.solrovia.model.Entity.business.NetResp;

public class SuccessResp 
{
	public int code = 0;
	public boolean successed = false;
	public String msg = "";
}

/*
 * Response holder carrying one User payload beside its code and message.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.User;

public class UserResp 
{
	public int code = 0;
	public User data = null;
	public String msg = "";
}

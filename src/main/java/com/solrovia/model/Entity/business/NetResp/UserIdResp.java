/*
 * Response holder carrying one UserId payload beside its code and message.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.UserId;

public class UserIdResp {
	public int code = 0;
	public UserId data = null;
	public String msg = "";
}

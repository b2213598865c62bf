package com.solrovia.model.business.NetResp;

import com.solrovia.model.business.DataMD.UserId;

public class UserIdResp {
	/**
	 * code starts at 0, which matches no defined constant.
	 */
	public int code = 0;
	public UserId data = null;
	public String msg = "";
}

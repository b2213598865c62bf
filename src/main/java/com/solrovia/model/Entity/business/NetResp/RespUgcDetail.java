/*
 * Reply holder carrying a status code, a message and one UgcDetailInfo payload.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.UgcDetailInfo;

public class RespUgcDetail {

	public int code = 0;
	public UgcDetailInfo data = null;
	public String msg = "";
	
}

/*
 * Reply holder with a status code, a message and a list of UgcChannelInfo entries, null by
 * default.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.UgcChannelInfo;

import java.util.List;

public class RespUgcCommon {

	public int code = 0;
	public String msg = "";
	public List<UgcChannelInfo> data;

}

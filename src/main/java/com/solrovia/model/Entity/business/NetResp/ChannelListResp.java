/*
 * Response holder with a status code, a message and one channel-list payload.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.ChannelList;

public class ChannelListResp 
{
	public int code = 0;
	public ChannelList data = null;
	public String msg = "";
}

/*
 * Response holder whose payload is a list of Video items, null until assigned.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.Video;

import java.util.List;

public class VideoListResp 
{
	public int code = 0;
	public List<Video> data = null;
	public String msg = "";
}

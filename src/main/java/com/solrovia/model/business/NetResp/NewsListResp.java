/*
 * Response holder for a list of News items that also carries an int flag and a name string.
 */
package com.solrovia.model.business.NetResp;

import com.solrovia.model.business.DataMD.News;

import java.util.List;

public class NewsListResp 
{
	public int code = 0;
	public List<News> data = null;
	public String msg = "";
	public int isChangeName;
	public String name;
}

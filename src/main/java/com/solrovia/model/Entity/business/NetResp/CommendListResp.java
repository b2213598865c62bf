/*
 * Response holder whose payload is a list of Commends, null until assigned.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.Commends;

import java.util.List;

public class CommendListResp 
{
	public int code = 0;
	public List<Commends> data = null;
	public String msg = "";
}

/*
 * Response holder whose payload is a list of CommendLev1ForList items, left null until assigned.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.CommendLev1ForList;

import java.util.List;

public class CommendLev1ForListResp 
{
	public int code = 0;
	public List<CommendLev1ForList> data = null;
	public String msg = "";
}

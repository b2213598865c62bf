/*
 * Response holder carrying one MyRelevantData payload beside its code and message.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.MyRelevantData;

public class MyRelevantDataResp 
{
	public int code = 0;
	public MyRelevantData data = null;
	public String msg = "";
}

/*
 * Response holder carrying one CommentId payload beside its code and message.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.CommentId;

public class CommentIdResp 
{
	public int code = 0;
	public CommentId data = null;
	public String msg = "";
}

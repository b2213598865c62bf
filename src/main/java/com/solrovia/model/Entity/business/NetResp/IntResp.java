/*
 * Plain reply holder with a public integer status code, an integer data payload and a message
 * text.
 */
package com.solrovia.model.Entity.business.NetResp;

public class IntResp {

	public int code = 0;
	public int  data = 0;
	public String msg = "";

}

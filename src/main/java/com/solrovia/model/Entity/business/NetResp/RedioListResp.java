/*
 * The radio list response: the programmes, plus a code and message defaulting to 0 and empty.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.Redio;

import java.util.List;

public class RedioListResp {

	public List<Redio> data = null;
	public int code = 0;
	public String msg = "";
}

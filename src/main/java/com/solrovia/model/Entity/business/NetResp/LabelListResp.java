/*
 * Reply holder pairing a status code and message with one LabelSet payload, which stays null until
 * filled.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.LabelSet;

public class LabelListResp {

	public int code = 0;
	public LabelSet data = null;
	public String msg = "";

}

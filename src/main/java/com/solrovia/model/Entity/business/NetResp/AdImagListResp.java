/*
 * Serializable holder for a code, a message and an advertisement list payload, null until set.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.Adviertisementlist;

import java.io.Serializable;

public class AdImagListResp implements Serializable{
	public Adviertisementlist data = null;
	public int code = 0;
	public String msg = "";
}

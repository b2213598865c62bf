/*
 * Serializable reply holder carrying a status code, a message and a list of Music entries; the
 * list stays null until assigned.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.Music;

import java.io.Serializable;
import java.util.List;

public class MusicListResp implements Serializable {

	public List<Music> data = null;
	public int code = 0;
	public String msg = "";

}

/*
 * Serializable track entry with app and serial numbers, id, title, playback URL and import time.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

public class Music implements Serializable {

	private static final long serialVersionUID = -7357951438701591596L;

	public int app_id;

	public int serial_id;

	public String id;

	public String title = "";

	public String url = "";

	public String import_time; // 导入时间
}

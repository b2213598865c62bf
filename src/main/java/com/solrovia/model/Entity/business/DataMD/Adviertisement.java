/*
 * Serializable record of one ad: the link to open, the image to show, its id, creation time and
 * expiry time.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

public class Adviertisement implements Serializable {

	private static final long serialVersionUID = -7357951438701591596L;
	public String httpurl = ""; // 跳转的网址
	public String imgurl = ""; // 图片的地址

	public long createTime;// 消息创建时间

	public String id; // 消息的ID

	public long endTime;// 有效期时间

}

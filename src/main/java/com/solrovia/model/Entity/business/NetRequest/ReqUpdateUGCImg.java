/*
 * Request pairing a new image address with one UGC channel id.
 */
package com.solrovia.model.Entity.business.NetRequest;

// 更新UGC背景图的实体model
public class ReqUpdateUGCImg {
	public String image;// 图片地址
	public int ugc_id;// UGC对应的id
}

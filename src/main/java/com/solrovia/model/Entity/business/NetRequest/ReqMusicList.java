/*
 * Music list request asking for ten tracks of app 1 by default.
 */
package com.solrovia.model.Entity.business.NetRequest;

/**
 * 获取音乐列表的请求实体
 */

public class ReqMusicList {

	public int num = 10;

	public int app_id = 1;
}

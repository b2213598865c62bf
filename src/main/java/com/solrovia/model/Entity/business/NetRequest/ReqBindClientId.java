package com.solrovia.model.Entity.business.NetRequest;

/**
 * 通过clentid与user_id进行绑定实体类
 */

public class ReqBindClientId {

	// 用户ID
	public String user_id;

	// 个推push生成的id
	public String client_id;

	// 1或空推送在线 2推送离线
	public int push_channel;

}

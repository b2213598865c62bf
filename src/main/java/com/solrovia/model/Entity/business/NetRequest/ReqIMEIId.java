package com.solrovia.model.Entity.business.NetRequest;

/**
 * 设备初始化请求实体（action init）
 */
public class ReqIMEIId {

	public String imei; // 设备唯一识别号

	public String client_id; // 推送客户端ID
}

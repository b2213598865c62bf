package com.solrovia.model.Entity.business.NetRequest;

/**
 * 搜索资讯请求实体类
 */

public class ReqSearch extends BaseRequest {

	// 搜索内容
	public String search = "";

	// 分页-每页记录数
	public int pagesize = 10;

	// 第几页
	public int pagenum;

}

package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment node. childComment, parentsComment, parent_comment and news point to other objects, so
 * serializing one comment also writes everything they reach.
 */
public class Commends implements Serializable {

	public long comment_id;// 评论ID
	public String user_id;// 用户ID
	public int hasRead;// 是否已读
	public Commends childComment; // 子评论
	public ArrayList<Commends> parentsComment; // 父评论
	public Commends parent_comment; // 父评论

	public long parent_id; // 父评论ID
	public int comment_count; // 评论总数
	public int likeCount; // 喜欢数量
	public long time;
	public long create_time; // 创建时间

	// 评论中特用属性
	public int commentCount; // 评论总数

	public String content;

	/**
	 * nickname and position start empty, but avatar_url and content start null.
	 */
	public String nickname = "";

	public String position = "";
	public String avatar_url; // 头像地址

	public News news; // 新闻实体
	// 以下字段为自定义插口
	public boolean istrue = true;

}

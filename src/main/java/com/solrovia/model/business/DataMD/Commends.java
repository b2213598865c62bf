/*
 * Describes one comment with ids, author, content, timestamps, counts and linked News; it can
 * point to a child Commends, a parent Commends and a list of parents, so comments form a tree.
 */
package com.solrovia.model.business.DataMD;

import java.io.Serializable;
import java.util.ArrayList;

public class Commends implements Serializable{
	public long parent_id;
	public long comment_id;
	public int user_id;
	public String content;
	public String nickname = "";
	public long time;
	public long create_time;
	public int comment_count;
	public News news;
	public int commentCount;
	public int likeCount;
	public Commends childComment;
	public Commends parent_comment;
	public String avatar_url;
	public ArrayList<Commends> parentsComment;
	public String position = "";
	public int hasRead;
}

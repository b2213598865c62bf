/*
 * Carries the same comment fields as CommendLev1ForList, plus host_comment and new_comment lists
 * of Commends, so one comment and its grouped replies arrive in a single object.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;
import java.util.ArrayList;

public class CommendLev2 implements Serializable{
	public String content;
	public int user_id;
	public long comment_id;
	public String nickname;
	public long time;
	public long create_time;
	public News news;
	public int comment_count;
	public int likeCount;
	public String avatar_url;
	public ArrayList<Commends> parentsComment;
	public ArrayList<Commends> host_comment;
	public ArrayList<Commends> new_comment;
	public String position = "";
}

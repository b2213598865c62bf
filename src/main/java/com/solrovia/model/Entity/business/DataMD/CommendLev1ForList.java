/*
 * Describes one comment row: author, content, timestamps, linked News, reply and like counts, and
 * a list of parent Commends.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;
import java.util.ArrayList;

public class CommendLev1ForList implements Serializable{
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
	/**
	 * position starts empty rather than null, so reading it before assignment is safe.
	 */
	public String position = "";
}

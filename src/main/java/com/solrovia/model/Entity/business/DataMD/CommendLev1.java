/*
 * Groups three lists of Commends (host, new and own) with like and dislike counts for one item.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;
import java.util.ArrayList;

public class CommendLev1 implements Serializable {
	public ArrayList<Commends> host_comment;
	public ArrayList<Commends> new_comment;
	public ArrayList<Commends> my_comment;
	public int likeCount;
	public int dislikeCount;
}

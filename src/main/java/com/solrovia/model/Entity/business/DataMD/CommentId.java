/*
 * Carries one comment id as a String, defaulting to empty rather than null.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

public class CommentId implements Serializable {
	
	public String comment_id = "";
}

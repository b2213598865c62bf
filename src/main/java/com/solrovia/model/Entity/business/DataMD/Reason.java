/*
 * One dislike feedback option: an id and its text.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

public class Reason implements Serializable {
	public String id;
	public String content;
}

/*
 * Request carrying a single integer user id.
 */
package com.solrovia.model.Entity.business.NetRequest;

public class ReqMyRelevantData {
	 public int user_id;                 //int
}

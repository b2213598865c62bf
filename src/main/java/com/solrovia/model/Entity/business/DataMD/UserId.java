/*
 * Serializable wrapper for one user id, defaulting to "0".
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

public class UserId implements Serializable {
	public String user_id = "0"; // 用户ID
}

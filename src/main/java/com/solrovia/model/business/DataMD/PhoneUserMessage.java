/*
 * Holds a user's id, nickname and avatar URLs, each defaulting to empty or zero.
 */
package com.solrovia.model.business.DataMD;

import java.io.Serializable;

public class PhoneUserMessage implements Serializable {
	
	public String avatarLocalUrl = "";
    public String avatar_url = "";
    public String nickname = "";
    public int user_id = 0;
}

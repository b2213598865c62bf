/*
 * Holds a user's token, platform name and ids, avatar URLs, nickname and assessment level; only
 * token defaults to empty, and every other field starts null.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

public class User implements Serializable {
    private static final long serialVersionUID = 5507221550120737532L;
    public String token = "";
    public String platformname;
    public String uid;
    public String avatarUrl;
    public String avatarLocalUrl;
    public String nickname;
    public String assessmentLevel;
    public String platformUid;
}

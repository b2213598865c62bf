/*
 * Serializable request carrying a user id and free-text content.
 */
package com.solrovia.model.business.NetRequest;

import java.io.Serializable;

public class ReqFeedback implements Serializable{
    
    public int user_id;                 //int
    public String content;                 //string
}

/*
 * Request pairing a user id with a news id.
 */
package com.solrovia.model.business.NetRequest;

public class ReqHighPraiseOrBadReview {
    public int user_id;                 //int
    public int news_id;                 //int
}

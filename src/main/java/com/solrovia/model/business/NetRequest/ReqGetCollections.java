/*
 * Request with a page number and a user id.
 */
package com.solrovia.model.business.NetRequest;

public class ReqGetCollections {
     public int page_number;            //int
     public int user_id;                 //int
}

/*
 * Request naming a news id and a page number.
 */
package com.solrovia.model.Entity.business.NetRequest;

public class ReqRelativeNews {    
    public int news_id;                   //int
    public int page_number;               //int
}

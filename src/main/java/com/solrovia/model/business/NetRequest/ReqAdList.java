/*
 * Request asking for a count num, which defaults to one.
 */
package com.solrovia.model.business.NetRequest;

public class ReqAdList {

   public int num = 1;    //int
}

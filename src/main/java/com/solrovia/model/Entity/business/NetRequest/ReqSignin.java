/*
 * Request holding a mobile number and a password as strings.
 */
package com.solrovia.model.Entity.business.NetRequest;

public class ReqSignin {
    public String mobile;                 //string
    public String password;                 //string
}

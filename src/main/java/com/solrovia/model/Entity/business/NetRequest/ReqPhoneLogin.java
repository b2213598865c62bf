/*
 * Request holding phone, password and client id strings.
 */
package com.solrovia.model.Entity.business.NetRequest;

public class ReqPhoneLogin {
    public String phone;                 //string
    public String password;                 //string
    public String client_id;                  //string
}

/*
 * Request carrying phone, password, nickname, code and client id strings plus an integer user id.
 */
package com.solrovia.model.business.NetRequest;

public class ReqPhoneResign {
    
    
    public String phone;                 //string
    public String password;                 //string
    public String nickname;                  //string
    public String code;                  //string
    public String client_id;                    //string
    public int user_id;                 //int
}

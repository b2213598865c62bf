package com.solrovia.model.Entity.business.NetRequest;

public class ReqPhoneCode {
    /**
     * Starts null, unlike PhoneUser.phone, which starts empty.
     */
    public String phone;                 //string
    public int purpose;                  //int, 1 register, 2 reset password
}

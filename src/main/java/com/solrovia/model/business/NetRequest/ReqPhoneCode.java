package com.solrovia.model.business.NetRequest;

public class ReqPhoneCode {
    /**
     * Starts null, unlike PhoneUser.phone, which starts empty.
     */
    public String phone;                 //string
}

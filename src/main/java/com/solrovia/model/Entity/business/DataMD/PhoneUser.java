/*
 * Holds a phone number and password pair, both defaulting to empty strings.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

public class PhoneUser implements Serializable{
    private static final long serialVersionUID = 5507221550120737532L;
    public String phone = "";
    public String password = "";
}

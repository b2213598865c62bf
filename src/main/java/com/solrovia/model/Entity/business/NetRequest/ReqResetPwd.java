/*
 * Serializable request carrying phone, password and code strings.
 */
package com.solrovia.model.Entity.business.NetRequest;

import java.io.Serializable;

public class ReqResetPwd implements Serializable {

       public String phone;      //string
       public String password;      //string
       public String code;      //string
}

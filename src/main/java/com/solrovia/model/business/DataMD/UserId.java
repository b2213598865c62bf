/*
 * Wraps a single integer user id that defaults to zero.
 */
package com.solrovia.model.business.DataMD;

import java.io.Serializable;

public class UserId implements Serializable {

    public int user_id = 0;
}

/*
 * Holds a single integer count that starts at zero.
 */
package com.solrovia.model.Entity.business.DataMD;

public class Count {
    public int count = 0;
}

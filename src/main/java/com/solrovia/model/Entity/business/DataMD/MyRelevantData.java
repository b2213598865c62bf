/*
 * Carries three per-user counts, for reads, collections and comments, in a serializable holder
 * with public fields.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

public class MyRelevantData implements Serializable {
    /**
     * Changing this value makes previously serialized copies unreadable.
     */
    private static final long serialVersionUID = 5507221550120737532L;
    /**
     * All counts start at 0 until assigned.
     */
    public int readCount;
    public int collectCount;
    public int commentCount;
}

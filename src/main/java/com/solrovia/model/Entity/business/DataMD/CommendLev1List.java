/*
 * Serializable wrapper carrying a list of CommendLev1ForList rows in its result field.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;
import java.util.List;

public class CommendLev1List implements Serializable {
    private static final long serialVersionUID = 3553366908896669027L;
    public List<CommendLev1ForList> result;
}

/*
 * Serializable wrapper holding a list of Commends in its result field.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;
import java.util.List;

public class CommendList implements Serializable {
    private static final long serialVersionUID = 3553366908896669027L;
    public List<Commends> result;
}

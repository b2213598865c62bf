/*
 * Returns a page of News in result, with resultUpNumber and resultDownNumber counts alongside the
 * list.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;
import java.util.List;

public class NewsList implements Serializable {
    private static final long serialVersionUID = 3553366908896669027L;
    public List<News> result;
    public int resultUpNumber;
    public int resultDownNumber;
}

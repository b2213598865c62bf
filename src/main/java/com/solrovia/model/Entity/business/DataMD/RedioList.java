/*
 * A serializable wrapper that holds a list of radio programmes in result.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;
import java.util.List;

public class RedioList implements Serializable {

	public List<Redio> result;
}

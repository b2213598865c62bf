/*
 * A plain name and id pair for one label.
 */
package com.solrovia.model.Entity.business.DataMD;

public class Label {
	public String name;
	public String id;

}

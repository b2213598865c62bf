/*
 * A label group with its own name and id plus child labels.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.util.List;

public class LabelList {
	public String name;
	public String id;
	public List<Label> child_labels;
}

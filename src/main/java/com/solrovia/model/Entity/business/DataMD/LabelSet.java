/*
 * Holds label groups and looks up, by group id, either the group's child labels or the id of its
 * first child, returning null when nothing matches.
 */
package com.solrovia.model.Entity.business.DataMD;

import android.text.TextUtils;

import java.util.List;

// 标签数据如:热点  娱乐   体育
public class LabelSet {

	public List<LabelList> label_list;

	public List<Label> getChildLabels(String id) {
		if ((label_list == null) || (label_list.size() <= 0)) {
			return null;
		}

		for (LabelList label : label_list) {
			// TextUtils.equals also matches when both ids are null, so a null id finds a group
			// whose id is null.
			if ((label != null) && (TextUtils.equals(id, label.id))) {
				return label.child_labels;
			}
		}
		return null;
	}

	/**
	 * Returns null whenever the first group has no children, even when a later group matches the
	 * id.
	 */
	public String getDefaultLabelId(String id) {
		if ((label_list == null) || (label_list.size() <= 0)
				|| (label_list.get(0) == null)
				|| (label_list.get(0).child_labels == null)
				|| (label_list.get(0).child_labels.size() <= 0)) {
			return null;
		}

		for (LabelList label : label_list) {

			if ((label != null) && (TextUtils.equals(id, label.id))) {
				return (label.child_labels != null)
						&& (label.child_labels.size() > 0) ? label.child_labels
						.get(0).id : null;
			}

		}

		return null;
	}
}

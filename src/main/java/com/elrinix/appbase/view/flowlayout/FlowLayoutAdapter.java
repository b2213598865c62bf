package com.elrinix.appbase.view.flowlayout;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the labels of a LabelFlowLayout. */
public abstract class FlowLayoutAdapter {

	private LabelFlowLayout mLayout;

	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract View getView(ViewGroup parent, int position);

	void attach(LabelFlowLayout layout) {
		mLayout = layout;
	}

	/** Rebuilds the labels of the layout that shows this adapter. */
	public void notifyDataSetChanged() {
		if (mLayout != null) {
			mLayout.reload();
		}
	}
}

package com.elrinix.appbase.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that survives RecyclerView's "Inconsistency detected" error, thrown when
 * an adapter's data changes without the matching notify before a layout pass.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

	public LinearLayoutManagerWrapper(Context context) {
		super(context);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			// the next notify lays the list out again
		}
	}
}

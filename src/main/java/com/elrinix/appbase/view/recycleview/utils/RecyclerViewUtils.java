package com.elrinix.appbase.view.recycleview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter;

/**
 * Adds header and footer views to a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter; other adapters are left as they are. set* adds the view
 * only while there is none yet, add* always appends.
 */
public class RecyclerViewUtils {

	private static HeaderAndFooterRecyclerViewAdapter wrapper(RecyclerView recyclerView) {
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		return adapter instanceof HeaderAndFooterRecyclerViewAdapter ? (HeaderAndFooterRecyclerViewAdapter) adapter : null;
	}

	public static void setHeaderView(RecyclerView recyclerView, View view) {
		HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
		if (adapter != null && adapter.getHeaderViewsCount() == 0) {
			adapter.addHeaderView(view);
		}
	}

	public static void setFooterView(RecyclerView recyclerView, View view) {
		HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
		if (adapter != null && adapter.getFooterViewsCount() == 0) {
			adapter.addFooterView(view);
		}
	}

	public static void addHeaderView(RecyclerView recyclerView, View view) {
		HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
		if (adapter != null) {
			adapter.addHeaderView(view);
		}
	}

	public static void addFooterView(RecyclerView recyclerView, View view) {
		HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
		if (adapter != null) {
			adapter.addFooterView(view);
		}
	}
}

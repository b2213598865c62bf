/*
 * Keeps header and footer views in two lists and presents them as one position range: headers
 * first, then the inner adapter's items, then footers. Header and footer positions get view types
 * counted up from two fixed bases far below ordinary types, so onCreateViewHolder can map a type
 * back to its stored view. Every other type and every inner position is handed to the inner
 * adapter.
 */
package com.elrinix.appbase.view.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows header views before its items and footer views after
 * them. The inner adapter's change notifications are passed on, shifted past the headers.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_HEADER = Integer.MIN_VALUE;
	private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

	private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
	private final List<View> mHeaderViews = new ArrayList<>();
	private final List<View> mFooterViews = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
		mInnerAdapter = innerAdapter;
		// These calls reach the outer adapter's notify methods, since the observer has none of its
		// own; moves are reported as a full change.
		mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				notifyDataSetChanged();
			}
		});
	}

	public RecyclerView.Adapter getInnerAdapter() {
		return mInnerAdapter;
	}

	public void addHeaderView(View header) {
		mHeaderViews.add(header);
		// A full refresh, since every later position shifts by one.
		notifyDataSetChanged();
	}

	public void addFooterView(View footer) {
		mFooterViews.add(footer);
		notifyDataSetChanged();
	}

	public int getHeaderViewsCount() {
		return mHeaderViews.size();
	}

	public int getFooterViewsCount() {
		return mFooterViews.size();
	}

	@Override
	public int getItemCount() {
		return mHeaderViews.size() + mInnerAdapter.getItemCount() + mFooterViews.size();
	}

	@Override
	public int getItemViewType(int position) {
		int headers = mHeaderViews.size();
		int inner = mInnerAdapter.getItemCount();
		if (position < headers) {
			// With 2 headers, 5 items and 1 footer: positions 0 and 1 give TYPE_HEADER and
			// TYPE_HEADER + 1, positions 2 to 6 give the inner types of items 0 to 4, and position
			// 7 gives TYPE_FOOTER.
			return TYPE_HEADER + position;
		} else if (position < headers + inner) {
			return mInnerAdapter.getItemViewType(position - headers);
		}
		return TYPE_FOOTER + position - headers - inner;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The holder wraps the stored view itself instead of inflating a new one.
		if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
			return new FixedViewHolder(mHeaderViews.get(viewType - TYPE_HEADER));
		} else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
			return new FixedViewHolder(mFooterViews.get(viewType - TYPE_FOOTER));
		}
		return mInnerAdapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int headers = mHeaderViews.size();
		// Header and footer views are shown as they were added, so only inner positions are bound,
		// shifted back past the headers.
		if (position >= headers && position < headers + mInnerAdapter.getItemCount()) {
			mInnerAdapter.onBindViewHolder(holder, position - headers);
		}
	}

	private static class FixedViewHolder extends RecyclerView.ViewHolder {
		FixedViewHolder(View itemView) {
			super(itemView);
		}
	}
}

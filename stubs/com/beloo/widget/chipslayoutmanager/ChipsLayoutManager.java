// Stand-in for ChipsLayoutManager: a RecyclerView layout manager that lays children in rows that wrap, scrolling vertically.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

	/** Chips fill rows from left to right; a chip that does not fit starts the next row. */
	public static final int HORIZONTAL = 1;

	private int mOrientation = HORIZONTAL;
	private int mScrollOffset;
	private int mContentHeight;

	private ChipsLayoutManager() {
	}

	public static Builder newBuilder(Context context) {
		return new ChipsLayoutManager().new Builder();
	}

	public class Builder {

		public Builder setOrientation(int orientation) {
			mOrientation = orientation;
			return this;
		}

		public ChipsLayoutManager build() {
			return ChipsLayoutManager.this;
		}
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return true;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Every item is bound and laid out on each pass, off-screen rows included, and none are
		// recycled while scrolling, unlike ChipsLayoutManager, which lays out only the rows in
		// view.
		detachAndScrapAttachedViews(recycler);
		int rowStart = getPaddingLeft();
		int rowEnd = getWidth() - getPaddingRight();
		int left = rowStart;
		int top = getPaddingTop() - mScrollOffset;
		int rowHeight = 0;
		for (int i = 0; i < state.getItemCount(); i++) {
			View child = recycler.getViewForPosition(i);
			addView(child);
			measureChildWithMargins(child, 0, 0);
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
			int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
			int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
			if (left + width > rowEnd && left > rowStart) {
				left = rowStart;
				top += rowHeight;
				rowHeight = 0;
			}
			layoutDecoratedWithMargins(child, left, top, left + width, top + height);
			left += width;
			rowHeight = Math.max(rowHeight, height);
		}
		mContentHeight = top + rowHeight + mScrollOffset + getPaddingBottom();
		// Fewer rows than before: scroll back so that no space is left below the last row.
		int maxOffset = Math.max(0, mContentHeight - getHeight());
		if (mScrollOffset > maxOffset) {
			offsetChildrenVertical(mScrollOffset - maxOffset);
			mScrollOffset = maxOffset;
		}
	}

	@Override
	public boolean canScrollVertically() {
		return mOrientation == HORIZONTAL;
	}

	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		int target = Math.max(0, Math.min(mScrollOffset + dy, mContentHeight - getHeight()));
		int scrolled = target - mScrollOffset;
		mScrollOffset = target;
		offsetChildrenVertical(-scrolled);
		return scrolled;
	}
}

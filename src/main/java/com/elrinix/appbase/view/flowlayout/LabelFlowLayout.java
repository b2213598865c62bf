/*
 * Asks the FlowLayoutAdapter for one view per item and gives each a click handler that reports the
 * layout's id, the view and the item's position. setAdapter links adapter and layout both ways, so
 * the adapter's notifyDataSetChanged rebuilds every label through reload. Measuring and layout
 * walk the children with the same wrapping rule, so the rows that are measured are the rows that
 * are placed.
 */
package com.elrinix.appbase.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the adapter's labels out left to right, starting a new line where one no longer fits,
 * and reports taps on them.
 */
public class LabelFlowLayout extends ViewGroup {

	public interface OnLabelItemClickListener {
		void onLabelItemClick(int parentId, View view, int position);
	}

	private FlowLayoutAdapter mAdapter;
	private OnLabelItemClickListener mListener;
	/**
	 * The gap between labels in a row and between rows: 8 dp, truncated to pixels.
	 */
	private final int mSpacing;

	public LabelFlowLayout(Context context) {
		this(context, null);
	}

	public LabelFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnLabelItemClickListener(OnLabelItemClickListener listener) {
		mListener = listener;
	}

	public void setAdapter(FlowLayoutAdapter adapter) {
		mAdapter = adapter;
		adapter.attach(this);
		reload();
	}

	/**
	 * Requires an adapter; it is only reached after setAdapter has stored one.
	 */
	void reload() {
		removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			View label = mAdapter.getView(this, i);
			label.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onLabelItemClick(getId(), v, position);
					}
				}
			});
			addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// A label that starts a row never wraps, even when it is wider than the row, so no
			// empty row is produced.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				height += lineHeight + mSpacing;
				x = 0;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + mSpacing;
			// Tracks the widest row without its trailing gap: labels of 100 and 60 px with 16 px
			// spacing in one row bring x to 192 and widest to 176.
			widest = Math.max(widest, x - mSpacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			// Same wrapping rule as onMeasure, counted from the left padding.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + child.getMeasuredHeight());
			x += w + mSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}

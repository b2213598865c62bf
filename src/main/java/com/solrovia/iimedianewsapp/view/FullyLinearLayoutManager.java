/*
 * Measures a RecyclerView to fit its content. onMeasure measures every adapter item through
 * measureItem, sums their sizes along the scroll orientation and takes the first item's size
 * across it, then bounds the result by the parent's measure specs. measureItem borrows each view
 * from the recycler, writes its size including margins into the shared childSize array, and hands
 * the view back to the recycler.
 */
package com.solrovia.iimedianewsapp.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyLinearLayoutManager extends LinearLayoutManager	{
	private static final String TAG = FullyLinearLayoutManager.class.getSimpleName();
	/**
	 * Scratch output of measureItem: width at index 0 and height at index 1, margins included,
	 * overwritten for each item.
	 */
	private int[] childSize = new int[2];
	
	public FullyLinearLayoutManager(Context context){
		super(context);
	}
	
	public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout){
		super(context, orientation, reverseLayout);
	}
	
	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        // Every item is measured, not only the visible ones. For example, a vertical list with
        // rows of 80, 80 and 120 px gives a height of 280 and takes the first row's width.
        for (int i = 0; i < getItemCount(); i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            if (getOrientation() == HORIZONTAL) {
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
            	height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // EXACTLY falls through into AT_MOST, where the min of widthSize with itself keeps
        // widthSize. AT_MOST alone caps the sum, so 280 against a limit of 200 gives 200.
        // UNSPECIFIED keeps the sum. Height follows the same rules below.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
                width = Math.min(width, widthSize);
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
                height = Math.min(height, heightSize);
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Margins are added after measuring because getChildMeasureSpec subtracts only padding, so the
     * stored size is the space the item takes in the list. If fetching or measuring throws, both
     * sizes become 0, so that item adds nothing to the total.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] childSize) {
    	try {
			View view = recycler.getViewForPosition(position);
	        if (view != null) {
	            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
	            // getChildMeasureSpec turns a fixed layout-param size into an EXACTLY spec; for
	            // MATCH_PARENT and WRAP_CONTENT under an UNSPECIFIED parent spec, the child stays
	            // unconstrained.
	            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
	                    getPaddingLeft() + getPaddingRight(), p.width);
	            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
	                    getPaddingTop() + getPaddingBottom(), p.height);
	            view.measure(childWidthSpec, childHeightSpec);
	            childSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
	            childSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
	            // The view goes back to the recycler after measuring, so the later layout pass can
	            // reuse it.
	            recycler.recycleView(view);
	        }
		} catch (Exception e) {
			e.printStackTrace();
			childSize[0] = 0;
			childSize[1] = 0;
		}
       
    }
}

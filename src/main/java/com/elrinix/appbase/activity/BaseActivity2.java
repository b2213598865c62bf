package com.elrinix.appbase.activity;

import android.os.Bundle;

import com.elrinix.appbase.swipeBack.SwipeBackLayout;
import com.elrinix.appbase.swipeBack.activity.SwipeBackHelper;

/**
 * BaseActivity whose screen can be dragged away from its edge to close it.
 */
public abstract class BaseActivity2 extends BaseActivity {
    private SwipeBackHelper mSwipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackHelper = new SwipeBackHelper(this);
        mSwipeBackHelper.initSwipeBack();
        getSwipeBackLayout().setSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
                _onScrollStateChange(state, scrollPercent);
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                _onEdgeTouch(edgeFlag);
            }

            @Override
            public void onScrollOverThreshold() {
                _onScrollOverThreshold();
            }
        });
    }

    /** Hooks for a screen that acts on the drag; the edge is ViewDragHelper's flag (1 left, 2 right, 8 bottom). */
    protected void _onScrollStateChange(int scrollState, float percent) {
    }

    protected void _onEdgeTouch(int edgeFlag) {
    }

    protected void _onScrollOverThreshold() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The subclass has set its content by now; it moves into the swipe-back layout.
        mSwipeBackHelper.attachToActivity();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }
}

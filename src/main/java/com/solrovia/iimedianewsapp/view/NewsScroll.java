/*
 * A ScrollView that forwards each scroll offset change to a single listener.
 */
package com.solrovia.iimedianewsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的 ScrollView
 */
public class NewsScroll extends ScrollView {

    public interface ScrollListener {
        void onScroll(int x, int y, int oldx, int oldy);
    }

    /**
     * Setting a new listener replaces the old one, and setting null stops the callbacks.
     */
    private ScrollListener scrollListener;

    public NewsScroll(Context context) {
        super(context);
    }

    public NewsScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The listener gets the new and old offsets in pixels after the ScrollView's own handling.
        if (scrollListener != null) {
            scrollListener.onScroll(x, y, oldx, oldy);
        }
    }
}

/*
 * Geometry helpers for views inside a scroll container, measured in the scroll's content
 * coordinates rather than on-screen ones.
 */
package com.solrovia.iimedianewsapp.comment;

import android.view.View;
import android.view.ViewParent;

public class ViewUtils {

    /**
     * child 在 scroll 的内容中的纵向位置
     */
    public static int getTopInScroll(View scroll, View child) {
        int top = 0;
        View view = child;
        // Sums getTop up the parent chain. For example, a child at 40 inside a parent at 300 gives
        // 340. Without scroll as an ancestor, the sum runs to the root.
        while (view != null && view != scroll) {
            top += view.getTop();
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return top;
    }

    /**
     * child 是否有一部分在 scroll 当前显示的区域内
     */
    public static boolean isViewVisible(View scroll, View child) {
        if (child == null || child.getVisibility() != View.VISIBLE) {
            return false;
        }
        int top = getTopInScroll(scroll, child);
        // This is true when the child's span overlaps the window from scrollY to scrollY + height.
        return top < scroll.getScrollY() + scroll.getHeight() && top + child.getHeight() > scroll.getScrollY();
    }
}

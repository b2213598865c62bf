/*
 * Finds child views by id; hold caches each lookup in a SparseArray stored as the parent view's
 * tag, so repeated calls skip findViewById.
 */
package com.obrozo.xwmodel.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {

    public static <T extends View> T hold(View view, int id) {
        // The tag must be unset or already this cache; any other tag object fails this cast.
        SparseArray<View> viewSparseArray = (SparseArray<View>) view.getTag();
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<>();
            view.setTag(viewSparseArray);
        }

        View childView = viewSparseArray.get(id);
        // A missing id yields null, which is not cached, so it is searched again on every call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewSparseArray.put(id, childView);
        }
        return (T) childView;
    }

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}

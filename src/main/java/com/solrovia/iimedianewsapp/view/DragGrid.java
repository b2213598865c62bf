/*
 * A long press records dragPosition, and from then on onTouchEvent handles the gesture itself.
 * Each move over another cell calls the adapter's exchange, and lifting or cancelling ends the
 * drag. The adapter must be a DragGridAdapter.
 */
package com.solrovia.iimedianewsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.solrovia.iimedianewsapp.adapter.DragGridAdapter;

/**
 * The user's channel grid: a long press picks a channel up and moving the finger drops it at the
 * channel under the finger. The first channel stays in place.
 */
public class DragGrid extends OtherGridView {
    /**
     * INVALID_POSITION means no drag is in progress.
     */
    private int dragPosition = INVALID_POSITION;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false for the first cell leaves the long click unconsumed and starts
                // no drag.
                if (position == 0) {
                    return false;
                }
                dragPosition = position;
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // The position > 0 check excludes both the first cell and INVALID_POSITION (-1),
                // which is returned between cells. Dragging from 3 over 5 exchanges 3 and 5, then
                // tracks 5.
                if (position > 0 && position != dragPosition) {
                    ((DragGridAdapter) getAdapter()).exchange(dragPosition, position);
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
        }
        // While dragging, every event is consumed, so the grid neither scrolls nor clicks.
        return true;
    }
}

// Stand-in for the recyclerview-flexibledivider library's divider builder (obfuscated name a.a_2): drawable, size, build.
package com.yqritc.recyclerviewflexibledivider.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class a_2 {
    private Context context;
    private int drawableRes;
    private int size;

    public a_2(Context context) {
        this.context = context;
    }

    /** The divider's drawable. */
    public a_2 a(int drawableRes) {
        this.drawableRes = drawableRes;
        return this;
    }

    /** The divider's thickness in pixels. */
    public a_2 b(int size) {
        this.size = size;
        return this;
    }

    /** A decoration that puts the divider after each item but the last, across the list's direction. */
    public RecyclerView.ItemDecoration b() {
        final Drawable divider = context.getResources().getDrawable(drawableRes);
        final int thickness = size;
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
                    outRect.set(0, 0, thickness, 0);
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount() - 1; i++) {
                    View child = parent.getChildAt(i);
                    divider.setBounds(child.getRight(), child.getTop(), child.getRight() + thickness, child.getBottom());
                    divider.draw(c);
                }
            }
        };
    }
}

/*
 * An ImageView that clips its picture to a circle centred in the view and strokes a border ring on
 * top of it. The border is white unless a colour resource is set.
 */
package com.solrovia.iimedianewsapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A round avatar with a coloured border. */
public class CircleSImageView extends ImageView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();

    public CircleSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp converted to pixels, so density 3 gives 6 px.
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(0xFFFFFFFF);
    }

    public void setBorderColorResource(int colorRes) {
        mBorderPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side: a 100 × 80 view gives 40.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore limit the clip to the picture, so the border drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        // The radius is reduced by half the stroke so the ring stays inside the circle. With
        // radius 40 and a 6 px stroke, it is drawn at 37 and spans 34 to 40.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
    }
}

/*
 * Lets ImageView measure as usual, then replaces the height with the measured width times the
 * ratio, truncated; setRatio triggers a new layout only when the value changes.
 */
package com.elrinix.appbase.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView whose height is its width times the ratio (as measured; 0 keeps normal measuring). */
public class RatioImageView extends ImageView {

	private float mRatio;

	public RatioImageView(Context context) {
		super(context);
	}

	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRatio(float ratio) {
		if (mRatio != ratio) {
			mRatio = ratio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mRatio > 0) {
			int width = getMeasuredWidth();
			// A width of 300 px with ratio 0.75 gives a height of 225 px.
			setMeasuredDimension(width, (int) (width * mRatio));
		}
	}
}

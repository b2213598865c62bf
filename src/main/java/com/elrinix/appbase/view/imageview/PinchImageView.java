/*
 * Feeds every touch to a ScaleGestureDetector, whose callback multiplies the running scale by each
 * step's factor, clamps it between 1 and MAX_SCALE, and scales the view about the fingers' focus.
 * Once a second finger has been down in a gesture, the rest of that gesture is withheld from
 * ImageView's normal touch handling.
 */
package com.elrinix.appbase.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that two fingers zoom (1x to 4x, about the pinch's centre); a single tap still
 * clicks it.
 */
public class PinchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private final ScaleGestureDetector mScaleDetector;
	private float mScale = 1f;
	private boolean mPinched;

	public PinchImageView(Context context) {
		this(context, null);
	}

	public PinchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// For example, a scale of 3.5 and a factor of 1.3 give 4.55, which is held at 4.
				mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
				setPivotX(detector.getFocusX());
				setPivotY(detector.getFocusY());
				setScaleX(mScale);
				setScaleY(mScale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// A new gesture clears the flag before the pointer count is checked.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mPinched = false;
		}
		if (event.getPointerCount() > 1) {
			mPinched = true;
		}
		if (mPinched) {
			// a pinch is no tap: the click handling sees the gesture cancelled
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		boolean handled = super.onTouchEvent(event);
		// Claiming ACTION_DOWN keeps the gesture's later events coming here even when the view is
		// not clickable, so a pinch can start.
		return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
	}
}

/*
 * attachToActivity must run after the content is set: it moves the decor view's first child into
 * this layout and puts the layout in its place. ViewDragHelper captures that child only from a
 * touch on an enabled edge, clamps it to one axis and one direction, and settles it on release.
 * The drag fraction feeds two listeners: SwipeBackListener gets scroll and finish, and
 * SwipeListener gets edge, threshold crossing and state.
 */
package com.elrinix.appbase.swipeBack;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets it be dragged away from a tracked screen edge. A drag
 * released past a third of the way (or flung) slides the content out and reports
 * onScrollFinished; otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

	public interface SwipeBackListener {
		void onScroll(int direction, float percent);

		void onScrollStateChange(int state);

		void onScrollFinished();
	}

	/** The screen's own view of a drag: its state, the edge it started from, the threshold passed. */
	public interface SwipeListener {
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgeFlag);

		void onScrollOverThreshold();
	}

	/**
	 * Fraction of the width, or of the height for the bottom edge, past which a release finishes;
	 * on a 1080 px wide screen that is 324 px.
	 */
	private static final float FINISH_THRESHOLD = 0.3f;

	private final ViewDragHelper mDragHelper;
	private View mContentView;
	private SwipeBackListener mListener;
	private SwipeListener mSwipeListener;
	private int mEdgeFlags = ViewDragHelper.EDGE_LEFT;
	/**
	 * Edge that captured the current drag; it picks the axis and direction for the clamps, the
	 * percent and the release target.
	 */
	private int mTrackingEdge;
	private float mScrollPercent;
	private boolean mEnable = true;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragHelper = ViewDragHelper.create(this, new DragCallback());
		mDragHelper.setEdgeTrackingEnabled(mEdgeFlags);
	}

	public void setSwipeBackListener(SwipeBackListener listener) {
		mListener = listener;
	}

	public void setSwipeListener(SwipeListener listener) {
		mSwipeListener = listener;
	}

	/** Edges as ViewDragHelper's flags: 1 left, 2 right, 8 bottom (11 = all three). */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		mEdgeFlags = edgeFlags;
		mDragHelper.setEdgeTrackingEnabled(edgeFlags);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/** Moves the activity's content from the decor view into this layout. */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		mContentView = content;
		// Index 0 puts this layout beneath any other children the decor view already has.
		decor.addView(this, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While disabled, touches go to the content and no drag starts.
		return mEnable && mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable) {
			return false;
		}
		mDragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		// Keeps the settle animation going frame by frame until ViewDragHelper reaches its target.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			if (child != mContentView) {
				return false;
			}
			// Edges are tried left, then right, then bottom. The first enabled edge the pointer
			// touched becomes the tracking edge, so with all three enabled, a corner touch counts
			// as left.
			for (int edge : new int[] {ViewDragHelper.EDGE_LEFT, ViewDragHelper.EDGE_RIGHT, ViewDragHelper.EDGE_BOTTOM}) {
				if ((mEdgeFlags & edge) != 0 && mDragHelper.isEdgeTouched(edge, pointerId)) {
					mTrackingEdge = edge;
					if (mSwipeListener != null) {
						mSwipeListener.onEdgeTouch(edge);
					}
					return true;
				}
			}
			return false;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return (mEdgeFlags & (ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT)) != 0 ? getWidth() : 0;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return (mEdgeFlags & ViewDragHelper.EDGE_BOTTOM) != 0 ? getHeight() : 0;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if (mTrackingEdge == ViewDragHelper.EDGE_LEFT) {
				// Left edge moves the content rightward only, from 0 to width; on a 1080 px
				// screen, left -20 becomes 0 and 1200 becomes 1080.
				return Math.min(getWidth(), Math.max(left, 0));
			} else if (mTrackingEdge == ViewDragHelper.EDGE_RIGHT) {
				return Math.min(0, Math.max(left, -getWidth()));
			}
			return 0;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// Bottom edge moves the content upward only, with top from -height to 0; every other
			// edge pins it vertically.
			return mTrackingEdge == ViewDragHelper.EDGE_BOTTOM ? Math.min(0, Math.max(top, -getHeight())) : 0;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			float before = mScrollPercent;
			mScrollPercent = mTrackingEdge == ViewDragHelper.EDGE_BOTTOM
					? Math.abs((float) top / getHeight()) : Math.abs((float) left / getWidth());
			// Fires when the percent crosses 0.3 upward, say from 0.28 to 0.31, not on every move
			// above it.
			if (mSwipeListener != null && before <= FINISH_THRESHOLD && mScrollPercent > FINISH_THRESHOLD) {
				mSwipeListener.onScrollOverThreshold();
			}
			if (mListener != null) {
				mListener.onScroll(mTrackingEdge, mScrollPercent);
			}
			invalidate();
		}

		@Override
		public void onViewReleased(View child, float xvel, float yvel) {
			int width = getWidth();
			int height = getHeight();
			int left = 0;
			int top = 0;
			// A fling toward the exit side finishes at any distance; otherwise the percent
			// decides. For example, a left-edge drag at 0.25 with xvel 0 settles back to 0.
			if (mTrackingEdge == ViewDragHelper.EDGE_LEFT && (xvel > 0 || mScrollPercent > FINISH_THRESHOLD)) {
				left = width;
			} else if (mTrackingEdge == ViewDragHelper.EDGE_RIGHT && (xvel < 0 || mScrollPercent > FINISH_THRESHOLD)) {
				left = -width;
			} else if (mTrackingEdge == ViewDragHelper.EDGE_BOTTOM && (yvel < 0 || mScrollPercent > FINISH_THRESHOLD)) {
				top = -height;
			}
			mDragHelper.settleCapturedViewAt(left, top);
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (mSwipeListener != null) {
				mSwipeListener.onScrollStateChange(state, mScrollPercent);
			}
			if (mListener == null) {
				return;
			}
			mListener.onScrollStateChange(state);
			// Only a drag that rests fully off screen reports finished; a slide back ends idle
			// with percent 0.
			if (state == ViewDragHelper.STATE_IDLE && mScrollPercent >= 1f) {
				mListener.onScrollFinished();
			}
		}
	}
}

/*
 * Builder collects the anchor, side, text, delays, close policy, animation and callback; make
 * wraps them in a TooltipView, a full-window FrameLayout holding a rotated square as the arrow and
 * a text bubble. show waits showDelay on the main thread. attach then checks the activity and
 * anchor, adds the view to the decor view, positions it, reports onTooltipShown, and schedules
 * activation, auto-close and floating. Shown views are tracked in a static list that removeAll
 * walks; hide and detaching from the window remove them from it.
 */
package com.elrinix.appbase.view.tooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrinix.appbase.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Hint bubbles next to a view: Tooltip.make(activity, new Builder(id)...build()).show() lays a
 * bubble over the activity's window after showDelay. It closes by itself after the close-policy
 * time, or on a touch inside or outside it as the policy says once activateDelay has passed.
 */
public class Tooltip {

	public enum Gravity {
		LEFT, RIGHT, TOP, BOTTOM, CENTER
	}

	public interface Callback {
		void onTooltipClose(TooltipView tooltip, boolean fromUser, boolean containsTouch);

		void onTooltipFailed(TooltipView tooltip);

		void onTooltipShown(TooltipView tooltip);

		void onTooltipHidden(TooltipView tooltip);
	}

	/** For touches inside and outside the bubble: whether they close it, and whether they are consumed. */
	public static class ClosePolicy {
		/**
		 * All four flags default to false, so a bare ClosePolicy neither closes the bubble nor
		 * consumes touches.
		 */
		boolean insideClose, insideConsume, outsideClose, outsideConsume;

		public ClosePolicy insidePolicy(boolean close, boolean consume) {
			insideClose = close;
			insideConsume = consume;
			return this;
		}

		public ClosePolicy outsidePolicy(boolean close, boolean consume) {
			outsideClose = close;
			outsideConsume = consume;
			return this;
		}
	}

	/** The bubble floats up and down by radius dp, each way in duration ms. */
	public static class AnimationBuilder {
		public static final AnimationBuilder DEFAULT = new AnimationBuilder(8, 400);
		final int radius;
		final long duration;

		public AnimationBuilder(int radius, long duration) {
			this.radius = radius;
			this.duration = duration;
		}
	}

	public static final class Animation {
		public static final AnimationBuilder DEFAULT = AnimationBuilder.DEFAULT;
	}

	public static class Builder {
		final int id;
		View anchor;
		Gravity gravity = Gravity.TOP;
		ClosePolicy closePolicy = new ClosePolicy();
		/**
		 * A closeDelay of 0 keeps the bubble until a touch or removeAll closes it; activateDelay
		 * and showDelay also start at 0.
		 */
		long closeDelay;
		long activateDelay;
		long showDelay;
		CharSequence text;
		int maxWidth;
		boolean arrow = true;
		boolean overlay = true;
		AnimationBuilder animation;
		Callback callback;

		public Builder(int id) {
			this.id = id;
		}

		public Builder anchor(View view, Gravity gravity) {
			this.anchor = view;
			this.gravity = gravity;
			return this;
		}

		/** closeDelay: ms after which the bubble closes by itself (0 never). */
		public Builder closePolicy(ClosePolicy policy, long closeDelay) {
			this.closePolicy = policy;
			this.closeDelay = closeDelay;
			return this;
		}

		public Builder activateDelay(long ms) {
			this.activateDelay = ms;
			return this;
		}

		public Builder showDelay(long ms) {
			this.showDelay = ms;
			return this;
		}

		public Builder text(CharSequence text) {
			this.text = text;
			return this;
		}

		public Builder maxWidth(int px) {
			this.maxWidth = px;
			return this;
		}

		public Builder showArrow(boolean show) {
			this.arrow = show;
			return this;
		}

		public Builder withArrow(boolean show) {
			return showArrow(show);
		}

		/** Dims the window behind the bubble. */
		public Builder withOverlay(boolean overlay) {
			this.overlay = overlay;
			return this;
		}

		public Builder animation(AnimationBuilder animation) {
			this.animation = animation;
			return this;
		}

		public Builder floatingAnimation(AnimationBuilder animation) {
			return animation(animation);
		}

		public Builder withCallback(Callback callback) {
			this.callback = callback;
			return this;
		}

		/**
		 * Returns the same builder. The view reads text, maxWidth, arrow and overlay when it is
		 * made, and the other values when it is shown.
		 */
		public Builder build() {
			return this;
		}
	}

	/**
	 * Bubbles currently attached. The list is static and spans all activities, which is why
	 * removeAll filters by context.
	 */
	private static final List<TooltipView> sShown = new ArrayList<>();

	public static TooltipView make(Context context, Builder builder) {
		return new TooltipView(context, builder);
	}

	/** Closes every bubble shown over the given activity. */
	public static void removeAll(Context context) {
		// Iterates over a copy because hide removes entries from sShown.
		for (TooltipView tooltip : new ArrayList<>(sShown)) {
			// make stores the given context as the view's own, so only bubbles made with this very
			// context match.
			if (tooltip.getContext() == context) {
				tooltip.hide(false, false);
			}
		}
	}

	public static class TooltipView extends FrameLayout {
		private final Builder mBuilder;
		private final TextView mBubble;
		private final View mArrow;
		private final int mArrowSize;
		private boolean mActive;
		private ObjectAnimator mFloating;

		TooltipView(Context context, Builder builder) {
			super(context);
			mBuilder = builder;
			setId(builder.id);
			float density = getResources().getDisplayMetrics().density;
			mArrowSize = (int) (10 * density);
			mArrow = new View(context);
			// Arrow and bubble share one background colour; the 45° rotation makes a corner of the
			// square point out from the bubble.
			mArrow.setBackgroundResource(AppResources.color.tooltip_background);
			mArrow.setRotation(45f);
			mArrow.setVisibility(builder.arrow ? VISIBLE : GONE);
			addView(mArrow, new LayoutParams(mArrowSize, mArrowSize));
			mBubble = new TextView(context);
			mBubble.setText(builder.text);
			mBubble.setTextColor(Color.WHITE);
			mBubble.setBackgroundResource(AppResources.color.tooltip_background);
			int padding = (int) (8 * density);
			mBubble.setPadding(padding, padding, padding, padding);
			if (builder.maxWidth > 0) {
				mBubble.setMaxWidth(builder.maxWidth);
			}
			addView(mBubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			if (builder.overlay) {
				// The overlay is the full-window view's own background, so it dims everything
				// behind the bubble.
				setBackgroundColor(0x33000000);
			}
		}

		public void show() {
			// Uses a fresh main-thread handler, so show can be called from any thread; each call
			// posts another attach.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					attach();
				}
			}, mBuilder.showDelay);
		}

		private void attach() {
			View anchor = mBuilder.anchor;
			Context context = getContext();
			// Any condition that makes placing impossible (not an activity, a finishing activity,
			// no anchor, an anchor not attached or not yet laid out) reports onTooltipFailed
			// instead of showing the bubble.
			if (!(context instanceof Activity) || ((Activity) context).isFinishing() || anchor == null
					|| anchor.getWindowToken() == null || anchor.getWidth() == 0) {
				if (mBuilder.callback != null) {
					mBuilder.callback.onTooltipFailed(this);
				}
				return;
			}
			ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
			decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			sShown.add(this);
			// Reads the decor view's width at this moment; placement is computed once here and
			// never redone.
			place(anchor, decor.getWidth());
			if (mBuilder.callback != null) {
				mBuilder.callback.onTooltipShown(this);
			}
			// Touches are ignored until this fires, so with an activateDelay of 500 ms an early
			// tap passes through to the views below.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					mActive = true;
				}
			}, mBuilder.activateDelay);
			if (mBuilder.closeDelay > 0) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						hide(false, false);
					}
				}, mBuilder.closeDelay);
			}
			if (mBuilder.animation != null) {
				float radius = mBuilder.animation.radius * getResources().getDisplayMetrics().density;
				// Floats by scrolling the whole view's content, bubble and arrow together, between
				// -radius and +radius px; a radius of 8 at density 2 gives -16 to 16, reversing
				// every duration ms.
				mFloating = ObjectAnimator.ofInt(this, "scrollY", -(int) radius, (int) radius);
				mFloating.setDuration(mBuilder.animation.duration);
				mFloating.setRepeatCount(ValueAnimator.INFINITE);
				mFloating.setRepeatMode(ValueAnimator.REVERSE);
				mFloating.start();
			}
		}

		/** Puts the bubble beside the anchor on the builder's side, the arrow between them. */
		private void place(View anchor, int windowWidth) {
			// Measures the bubble at most as wide as the window, to learn its size before layout
			// has run.
			mBubble.measure(MeasureSpec.makeMeasureSpec(windowWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
			int w = mBubble.getMeasuredWidth();
			int h = mBubble.getMeasuredHeight();
			int[] loc = new int[2];
			anchor.getLocationInWindow(loc);
			int centerX = loc[0] + anchor.getWidth() / 2;
			int centerY = loc[1] + anchor.getHeight() / 2;
			int x = centerX - w / 2;
			int y = centerY - h / 2;
			int arrowX = centerX - mArrowSize / 2;
			int arrowY = centerY - mArrowSize / 2;
			switch (mBuilder.gravity) {
				case TOP:
					// TOP example: anchor top 200, bubble height 60, arrow 20 px. The bubble's top
					// is 200 - 60 - 10 = 130 and the arrow spans 180 to 200, so the rotated square
					// overlaps the bubble's lower edge by half its size.
					y = loc[1] - h - mArrowSize / 2;
					arrowY = loc[1] - mArrowSize;
					break;
				case BOTTOM:
					y = loc[1] + anchor.getHeight() + mArrowSize / 2;
					arrowY = loc[1] + anchor.getHeight();
					break;
				case LEFT:
					x = loc[0] - w - mArrowSize / 2;
					arrowX = loc[0] - mArrowSize;
					break;
				case RIGHT:
					x = loc[0] + anchor.getWidth() + mArrowSize / 2;
					arrowX = loc[0] + anchor.getWidth();
					break;
				default:
					break;
			}
			// The bubble is clamped horizontally to the window and only kept off the top
			// vertically; the arrow is not clamped.
			mBubble.setTranslationX(Math.max(0, Math.min(x, windowWidth - w)));
			mBubble.setTranslationY(Math.max(0, y));
			mArrow.setTranslationX(arrowX);
			mArrow.setTranslationY(arrowY);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Returning false passes the touch to the views below, so before activation, and for
			// any event other than DOWN, the bubble lets touches through.
			if (event.getActionMasked() != MotionEvent.ACTION_DOWN || !mActive) {
				return false;
			}
			float bx = event.getX() - mBubble.getTranslationX();
			// getScrollY is added back because the floating animation moves the drawn bubble by
			// scrolling, not by translation.
			float by = event.getY() + getScrollY() - mBubble.getTranslationY();
			boolean inside = bx >= 0 && by >= 0 && bx < mBubble.getWidth() && by < mBubble.getHeight();
			ClosePolicy policy = mBuilder.closePolicy;
			if (inside ? policy.insideClose : policy.outsideClose) {
				hide(true, inside);
			}
			// A consumed DOWN keeps the touch from reaching the activity's views; an unconsumed
			// one passes through even when the bubble closes.
			return inside ? policy.insideConsume : policy.outsideConsume;
		}

		@Override
		protected void onDetachedFromWindow() {
			// Also covers removal by other means, such as the activity's window going away, so
			// neither sShown nor the animator outlives the view.
			sShown.remove(this);
			if (mFloating != null) {
				mFloating.cancel();
			}
			super.onDetachedFromWindow();
		}

		void hide(boolean fromUser, boolean containsTouch) {
			sShown.remove(this);
			// A bubble that was never attached, or is already hidden, has no parent, so the
			// callbacks never fire twice.
			if (getParent() == null) {
				return;
			}
			if (mBuilder.callback != null) {
				mBuilder.callback.onTooltipClose(this, fromUser, containsTouch);
			}
			if (mFloating != null) {
				mFloating.cancel();
			}
			((ViewGroup) getParent()).removeView(this);
			if (mBuilder.callback != null) {
				mBuilder.callback.onTooltipHidden(this);
			}
		}
	}
}

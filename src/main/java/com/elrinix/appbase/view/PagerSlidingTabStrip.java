/*
 * Rebuilds one clickable TextView per adapter page inside a LinearLayout in the scroll view, and
 * keeps three values in step with the pager: the page being scrolled from, the fraction scrolled
 * toward the next page, and the selected page. onDraw uses the first two to slide the indicator.
 * The page listener also uses them to scroll the strip and, with fade on, to blend the two tabs
 * involved. updateTabStyles restyles every tab from the selected page. setViewPager must be called
 * before notifyDataSetChanged.
 */
package com.elrinix.appbase.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page titles of a ViewPager as a scrolling row of tabs, with an indicator under the current
 * one. The selected title takes its own colour; with fade on, colour and zoom pass from tab to tab
 * while the pager moves. Sizes are given in dp (text in sp). The strip adds its page listener to
 * the pager, so a listener the screen set stays in place.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout mTabsContainer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ArgbEvaluator mArgb = new ArgbEvaluator();
	private final float mDensity;
	private ViewPager mPager;
	private int mCurrentPosition;
	private float mCurrentOffset;
	private int mSelectedPosition;

	private boolean mShouldExpand;
	private int mDividerColor = 0x1A000000;
	private int mDividerPadding;
	private int mUnderlineHeight;
	private int mUnderlineColor = 0x1A000000;
	private int mIndicatorHeight;
	private int mIndicatorColor = 0xFF666666;
	private int mTextSize = 12;
	private int mTextColor = 0xFF666666;
	private int mSelectedTextColor = 0xFF666666;
	private int mTabBackground;
	private boolean mFadeEnabled;
	private float mZoomMax;
	private int mTabPadding;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mDividerPadding = dp(12);
		mUnderlineHeight = dp(2);
		mIndicatorHeight = dp(3);
		mTabPadding = dp(24);
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; this turns drawing on so the indicator, underline
		// and dividers appear.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 3 dp at density 2.625 is 7.875, plus 0.5 gives 8 px.
		return (int) (value * mDensity + 0.5f);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	/** Builds one tab per page of the pager's adapter. */
	public void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		// Needs the pager stored by setViewPager; a pager without an adapter yields an empty
		// strip.
		PagerAdapter adapter = mPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// Expanded tabs share the width equally by weight; otherwise each tab is as wide as
			// its text plus padding.
			mTabsContainer.addView(tab, mShouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Drawing and styling restart from the pager's current page, with no scroll fraction.
		mSelectedPosition = mCurrentPosition = mPager.getCurrentItem();
		mCurrentOffset = 0;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			// 0 means no background resource was set, so the tab keeps its own background.
			if (mTabBackground != 0) {
				tab.setBackgroundResource(mTabBackground);
			}
			styleTab(tab, i == mSelectedPosition ? 1f : 0f);
		}
		invalidate();
	}

	/** selected 1 gives the selected colour and full zoom, 0 the plain tab. */
	private void styleTab(TextView tab, float selected) {
		// Blends the two colours by the fraction, so 0.5 gives the colour halfway between them;
		// with zoom 0.1, the scale at 0.5 is 1.05.
		tab.setTextColor((Integer) mArgb.evaluate(selected, mTextColor, mSelectedTextColor));
		float scale = 1f + mZoomMax * selected;
		tab.setScaleX(scale);
		tab.setScaleY(scale);
	}

	private void scrollToChild(int position, float offset) {
		View tab = mTabsContainer.getChildAt(position);
		if (tab != null) {
			// Scrolls so that the point offset of the way through the tab sits in the middle of
			// the strip: a tab at left 300, width 100, offset 0.5, in a 400 px strip gives 300 +
			// 50 - 150 = 200.
			scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mTabsContainer.getChildCount();
		// Nothing is drawn without tabs, or while the stored position points past the last tab.
		if (count == 0 || mCurrentPosition >= count) {
			return;
		}
		int height = getHeight();
		View current = mTabsContainer.getChildAt(mCurrentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		if (mCurrentOffset > 0f && mCurrentPosition < count - 1) {
			View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
			// Moves both edges toward the next tab: going from 0..100 toward 100..260 at offset
			// 0.25, the indicator spans 25 to 140.
			left += mCurrentOffset * (next.getLeft() - left);
			right += mCurrentOffset * (next.getRight() - right);
		}
		mPaint.setColor(mIndicatorColor);
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
		mPaint.setColor(mUnderlineColor);
		// The underline spans the whole container and scrolls with the tabs; each divider sits at
		// a tab's right edge, with none after the last tab.
		canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
		mPaint.setColor(mDividerColor);
		for (int i = 0; i < count - 1; i++) {
			View tab = mTabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mCurrentPosition = position;
			mCurrentOffset = positionOffset;
			// Fade changes only the tab scrolled from and the next one; the last page has no next
			// tab, so it is skipped.
			if (mFadeEnabled && position < mTabsContainer.getChildCount() - 1) {
				styleTab((TextView) mTabsContainer.getChildAt(position), 1f - positionOffset);
				styleTab((TextView) mTabsContainer.getChildAt(position + 1), positionOffset);
			}
			scrollToChild(position, positionOffset);
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			mSelectedPosition = position;
			// Resets every tab to either plain or fully selected, based on the new page.
			updateTabStyles();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When scrolling stops, the offset is cleared and the strip scrolls to centre the
				// current tab.
				mCurrentPosition = mPager.getCurrentItem();
				mCurrentOffset = 0f;
				updateTabStyles();
				scrollToChild(mCurrentPosition, 0);
			}
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
		// Layout params are chosen only when the tabs are built, so the tabs are rebuilt here.
		if (mPager != null) {
			notifyDataSetChanged();
		}
	}

	public void setDividerColor(int color) {
		mDividerColor = color;
		invalidate();
	}

	public void setDividerPaddingTopBottom(int dp) {
		mDividerPadding = dp(dp);
		invalidate();
	}

	public void setUnderlineHeight(int dp) {
		mUnderlineHeight = dp(dp);
		invalidate();
	}

	public void setUnderlineColor(int color) {
		mUnderlineColor = color;
		invalidate();
	}

	public void setIndicatorHeight(int dp) {
		mIndicatorHeight = dp(dp);
		invalidate();
	}

	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
		invalidate();
	}

	public void setTextSize(int sp) {
		mTextSize = sp;
		updateTabStyles();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		mSelectedTextColor = color;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		mTabBackground = resId;
		updateTabStyles();
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		// Takes effect on the next scroll only; the tabs are not restyled here.
		mFadeEnabled = fadeEnabled;
	}

	/** How much larger the selected title is drawn: 0.1 gives 110 %. */
	public void setZoomMax(float zoomMax) {
		mZoomMax = zoomMax;
		updateTabStyles();
	}

	public void setTabPaddingLeftRight(int dp) {
		mTabPadding = dp(dp);
		updateTabStyles();
	}
}

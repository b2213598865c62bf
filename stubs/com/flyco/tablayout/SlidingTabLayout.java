// Stand-in for FlycoTabLayout's SlidingTabLayout: a scrolling tab strip over a ViewPager, one tab per page title, with an indicator under the current tab.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int TEXT_SELECT_COLOR = 0xffffffff;
	private static final int TEXT_UNSELECT_COLOR = 0xaaffffff;

	private final LinearLayout mTabsContainer;
	private final Paint mIndicatorPaint = new Paint();
	private final int mIndicatorHeight;
	private final int mTabPadding;
	private ViewPager mViewPager;
	private int mCurrentTab;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mIndicatorPaint.setColor(TEXT_SELECT_COLOR);
		mIndicatorHeight = dp(2);
		mTabPadding = dp(20);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** Makes one tab per page of the pager's adapter and follows the pager; the pager's other listeners stay. */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		mTabsContainer.removeAllViews();
		// A pager without an adapter fails here with a NullPointerException, whereas
		// SlidingTabLayout checks first and throws an IllegalStateException saying the pager or
		// its adapter cannot be null.
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		selectTab(viewPager.getCurrentItem());
	}

	public int getCurrentTab() {
		return mCurrentTab;
	}

	public void setCurrentTab(int currentTab) {
		mViewPager.setCurrentItem(currentTab);
	}

	private void selectTab(int position) {
		mCurrentTab = position;
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
		}
		View current = mTabsContainer.getChildAt(position);
		if (current != null) {
			smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View current = mTabsContainer.getChildAt(mCurrentTab);
		if (current != null) {
			canvas.drawRect(current.getLeft(), getHeight() - mIndicatorHeight, current.getRight(), getHeight(), mIndicatorPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	/**
	 * Empty here, so the indicator only jumps when a page is selected and does not follow a swipe,
	 * unlike SlidingTabLayout, which moves it with the scroll offset.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

// Stand-in for BGABanner: a ViewPager banner of image pages with a tip line; the adapter fills each page, the delegate hears page clicks.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BGABanner extends FrameLayout {

	public interface Adapter<V extends View, M> {
		void fillBannerItem(BGABanner banner, V itemView, M model, int position);
	}

	public interface Delegate<V extends View, M> {
		void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
	}

	private final ViewPager mViewPager;
	private final TextView mTipTv;
	private final List<ImageView> mViews = new ArrayList<>();
	private List<?> mModels = new ArrayList<>();
	private List<String> mTips;
	private Adapter mAdapter;
	private Delegate mDelegate;

	public BGABanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		mViewPager.setId(View.generateViewId());
		addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mTipTv = new TextView(context);
		mTipTv.setTextColor(Color.WHITE);
		mTipTv.setBackgroundColor(0x44aaaaaa);
		mTipTv.setSingleLine(true);
		addView(mTipTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTip(position);
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
	}

	public void setDelegate(Delegate delegate) {
		mDelegate = delegate;
	}

	/** One image page per model; tips[i], when given, is shown under page i. */
	public void setData(List<?> models, List<String> tips) {
		mModels = models;
		mTips = tips;
		mViews.clear();
		for (int i = 0; i < models.size(); i++) {
			final int position = i;
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setOnClickListener(v -> {
				if (mDelegate != null) {
					mDelegate.onBannerItemClick(BGABanner.this, v, mModels.get(position), position);
				}
			});
			mViews.add(view);
		}
		// Pages here never turn by themselves, and the last page does not wrap round to the first,
		// unlike BGABanner, which by default plays its pages automatically in a loop.
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView view = mViews.get(position);
				if (mAdapter != null) {
					mAdapter.fillBannerItem(BGABanner.this, view, mModels.get(position), position);
				}
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		showTip(0);
	}

	private void showTip(int position) {
		boolean hasTip = mTips != null && position < mTips.size();
		mTipTv.setText(hasTip ? mTips.get(position) : null);
		mTipTv.setVisibility(hasTip ? View.VISIBLE : View.GONE);
	}
}

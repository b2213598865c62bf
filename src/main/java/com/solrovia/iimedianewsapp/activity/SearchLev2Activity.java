/*
 * Runs a two-tab search screen whose pager holds an article fragment and a channel fragment.
 * onCreate builds it in a fixed order: initData fills the tab lists and registers a receiver,
 * initViews wires the widgets, and setupViewPager builds the adapter from those lists. A search
 * started from the button or the keyboard's search key clears every fragment, asks each to load
 * results for the same keyword, and switches the button to its clear label. When a night-mode
 * refresh broadcast arrives, the receiver reapplies the theme and restyles the tab strip.
 */
package com.solrovia.iimedianewsapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.NetworkUtils;
import com.elrinix.appbase.view.PagerSlidingTabStrip;
import com.elrinix.appbase.view.colorUi.util.ColorUiUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.TabPagerAdapter;
import com.solrovia.iimedianewsapp.news.BaseUgcFragment;
import com.solrovia.iimedianewsapp.news.UgcArticleFragment;
import com.solrovia.iimedianewsapp.news.UgcSearchChannelFragment;
import com.solrovia.model.Core.CoreAction;

import java.util.ArrayList;

public class SearchLev2Activity extends BaseActivity {

	/**
	 * initData creates and registers this receiver, and onDestroy unregisters it.
	 */
	private BroadcastReceiver nightModeReceiver = null;
	private PagerSlidingTabStrip tabStrip; // ViewPager滑动条,tab标题条
	private ViewPager ugcViewPager; // 页卡内容
	private ImageView backButton; // 返回按钮
	private EditText searchEditText;
	private TextView searchButton;

	private TabPagerAdapter pagerAdapter;
	/**
	 * This list and tabFragments run in parallel: index 0 is the article tab and index 1 the
	 * channel tab. The receiver casts position 0 to UgcArticleFragment, so the order must be kept.
	 */
	private ArrayList<String> tabTitles = new ArrayList<String>();
	private ArrayList<BaseUgcFragment> tabFragments = new ArrayList<BaseUgcFragment>();
	private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_lev2);
		// initData must run before setupViewPager, because the adapter is built from the lists
		// that initData fills.
		initData();
		initViews();
		setupViewPager();
	}

	private void initData() {
		// Clearing first keeps each list at two entries if initData is ever run again.
		tabTitles.clear();
		tabTitles.add("文章");
		tabTitles.add("频道");
		tabFragments.clear();
		tabFragments.add(new UgcArticleFragment());
		tabFragments.add(new UgcSearchChannelFragment());

		nightModeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (TextUtils.equals(intent.getAction(), "com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT")) {
					int night = ThemeUtils.getThemeMode();
					// Theme mode 1 selects theme_2 and adds the shade overlay. Any other value
					// selects theme_1 and removes the overlay.
					if (night == 1) {
						SearchLev2Activity.this.setTheme(R.style.theme_2);
						SearchLev2Activity.this.addShadeView();
					} else {
						SearchLev2Activity.this.setTheme(R.style.theme_1);
						SearchLev2Activity.this.removeShadeView();
					}
					ColorUiUtils.changeTheme(SearchLev2Activity.this);
					// 重新设置界面数据
					if (pagerAdapter != null) {
						pagerAdapter.notifyDataSetChanged();
						((UgcArticleFragment) pagerAdapter.getFragment(0)).notifyAdapter();
					}
					// Tab colours depend on the theme mode, so the strip is restyled after the
					// theme switch.
					styleTabStrip();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT");
		registerReceiver(nightModeReceiver, filter);
	}

	private void initViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.ugcPsts);
		ugcViewPager = (ViewPager) findViewById(R.id.mUgcViewPager);
		searchButton = (TextView) findViewById(R.id.tvUGCSearch);
		searchEditText = (EditText) findViewById(R.id.edUgcSearch);
		backButton = (ImageView) findViewById(R.id.imgmoreugcBack);
		findViewById(R.id.search_layout).setBackgroundResource(ThemeUtils.getSearchBackground(ThemeUtils.getThemeMode()));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input made only of spaces, such as "  ", trims to an empty string and is
				// rejected with a toast.
				if (searchEditText.getText().toString().trim().isEmpty()
						|| TextUtils.isEmpty(searchEditText.getText().toString())) {
					Toast.makeText(SearchLev2Activity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
				} else if (!searchButton.getText().toString().equals("搜索")) {
					searchEditText.setText("");
				} else {
					// Each tab gets the same keyword. clearData runs before loadPage so that
					// results from the previous search are dropped first.
					int count = pagerAdapter.getCount();
					if (count != 0) {
						for (int i = 0; i < count; i++) {
							pagerAdapter.getFragment(i).clearData();
							pagerAdapter.getFragment(i).loadPage(searchEditText.getText().toString(), true);
						}
						// The label changes only after at least one fragment has been asked to
						// load.
						searchButton.setText("清空");
					}
				}
			}
		});
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Stays false unless a search was started. Returning true tells the editor the
				// search action was handled.
				boolean roult = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						// The keyboard is hidden before any check runs, so it closes even when the
						// search is rejected.
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// Only the keyboard path checks the network. A failed check shows a toast and
					// starts no search.
					if (!NetworkUtils.isNetworkAvailable(SearchLev2Activity.this)) {
						Toast.makeText(SearchLev2Activity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
					} else if (searchEditText.getText().toString().trim().isEmpty()
							|| TextUtils.isEmpty(searchEditText.getText().toString())) {
						Toast.makeText(SearchLev2Activity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
					} else {
						if (searchEditText.getText().toString().trim().isEmpty()
								|| TextUtils.isEmpty(searchEditText.getText().toString())) {
							Toast.makeText(SearchLev2Activity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
						} else {
							int count = pagerAdapter.getCount();
							if (count != 0) {
								for (int i = 0; i < count; i++) {
									pagerAdapter.getFragment(i).clearData();
									pagerAdapter.getFragment(i).loadPage(searchEditText.getText().toString(), true);
								}
								searchButton.setText("清空");
								roult = true;
							}
						}
					}
				}
				return roult;
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit after a search restores the search label, so the next button tap
				// searches again. This includes the setText("") done by a clear tap.
				if (searchButton.getText().toString().equals("清空")) {
					searchButton.setText("搜索");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setupViewPager() {
		// The adapter receives the lists that initData built. The receiver later reads fragments
		// back through getFragment.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, tabFragments);
		ugcViewPager.setAdapter(pagerAdapter);
		ugcViewPager.setOnPageChangeListener(pageChangeListener);
		// The strip is attached only after the pager has its adapter, so the tab titles can be
		// read from it.
		tabStrip.setViewPager(ugcViewPager);
		styleTabStrip();
	}

	/**
	 * Runs once at setup and again after each theme broadcast. The indicator and text colours are
	 * chosen from the current theme mode.
	 */
	private void styleTabStrip() {
		int night = ThemeUtils.getThemeMode();
		// 设置Tab宽度是否平分
		tabStrip.setShouldExpand(true);
		// 设置Tab之间的分割线的颜色
		tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
		tabStrip.setDividerPaddingTopBottom(12);
		// 设置Tab底部线的颜色
		tabStrip.setUnderlineHeight(0);
		tabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
		tabStrip.setIndicatorHeight(2);
		tabStrip.setIndicatorColor(getResources().getColor(ThemeUtils.getIndicatorColor(night)));
		// 设置字体大小
		tabStrip.setTextSize(15);
		tabStrip.setSelectedTextColor(getResources().getColor(ThemeUtils.getSelectedTextColor(night)));
		tabStrip.setTextColor(getResources().getColor(ThemeUtils.getTextColor(night)));
		tabStrip.setTabBackground(R.drawable.background_tab);
		tabStrip.setFadeEnabled(true);
		tabStrip.setZoomMax(0.1f);
		tabStrip.setTabPaddingLeftRight(20);
	}

	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// Moves the pager to the page reported by the listener.
			ugcViewPager.setCurrentItem(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that initData registered before the activity is torn down.
		unregisterReceiver(nightModeReceiver);
		super.onDestroy();
	}
}

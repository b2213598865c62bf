package com.elrinix.appbase.fragment;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads when it becomes visible: dataReady follows the visibility hint, and
 * becoming visible calls onVisible() then loadIfReady().
 */
public class BaseFragment extends Fragment {

	/** True while the page is the one the user sees. */
	protected boolean dataReady = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		dataReady = isVisibleToUser;
		if (isVisibleToUser) {
			onVisible();
			loadIfReady();
		} else {
			onInvisible();
		}
	}

	protected void onVisible() {
	}

	protected void onInvisible() {
	}

	/**
	 * Starts the page's load when it can; subclasses check their own state.
	 * @return whether a load was started
	 */
	protected boolean loadIfReady() {
		return false;
	}
}

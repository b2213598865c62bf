package com.elrinix.appbase.fragment;

/**
 * BaseFragment whose load is loadData(), which subclasses check against isFragmentVisible.
 */
public abstract class LazyLoadFragment extends BaseFragment {

	protected boolean isFragmentVisible = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// set before the base class calls onVisible() and loadIfReady()
		isFragmentVisible = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	protected boolean loadIfReady() {
		return loadData();
	}

	/**
	 * @return whether a load was started
	 */
	protected abstract boolean loadData();
}

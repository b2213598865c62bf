/*
 * Hosts fragments in one frame layout and tracks which one is current. setDefaultFragment must run
 * first, because resume, pause and activity results all go straight to the current fragment.
 * switchFragment then hides the old fragment and adds or shows the new one, so fragments that were
 * switched away from stay attached with their state.
 */
package com.elrinix.appbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elrinix.appbase.AppResources;

/**
 * 通用的Fragment装入容器的Activity
 */
public class CommonFragmentActivity extends BaseActivity2 {
	/**
	 * Set by setDefaultFragment and switchFragment; resume, pause and result handling dereference
	 * it, so it must be set before onResume.
	 */
	protected Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(AppResources.layout.activity_common_fragment);
	}

	protected void setDefaultFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Replace removes whatever fragments already sit in the frame layout, unlike
		// switchFragment which only hides them.
		transaction.replace(AppResources.id.frame_layout, fragment);
		transaction.commit();
		currentFragment = fragment;
	}

	protected void switchFragment(Fragment targetFragment) {
		// Switching to the fragment that is already current does nothing.
		if (targetFragment != currentFragment) {
			// A fragment seen for the first time is added; one added earlier is shown again,
			// keeping its view and state.
			if (!targetFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction()
						.hide(currentFragment)
						.add(AppResources.id.frame_layout, targetFragment)
						.commit();
			} else {
				getSupportFragmentManager().beginTransaction()
						.hide(currentFragment).show(targetFragment).commit();
			}
			currentFragment = targetFragment;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tells the visible fragment that it is in front, then hidden again in onPause.
		currentFragment.setUserVisibleHint(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		currentFragment.setUserVisibleHint(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only to the current fragment, not to hidden ones.
		currentFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

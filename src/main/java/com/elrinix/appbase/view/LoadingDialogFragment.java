/*
 * Builds the dialog entirely in code, with no layout file: a horizontal row of a spinner and a
 * text, padded by 16 dp, in a plain Dialog that a touch outside does not dismiss.
 */
package com.elrinix.appbase.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrinix.appbase.AppResources;

/**
 * A spinner with the message of argument "msg" (a default text when there is none).
 */
public class LoadingDialogFragment extends DialogFragment {

	public static LoadingDialogFragment newInstance() {
		return new LoadingDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// 16 dp in pixels, truncated; at a density of 2.0 this is 32 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(getActivity()));
		TextView message = new TextView(getActivity());
		message.setPadding(padding, 0, 0, 0);
		// Any Serializable can be the message and is shown through its toString; with no arguments
		// or no "msg" key, the default string is used.
		Object msg = getArguments() == null ? null : getArguments().getSerializable("msg");
		if (msg != null) {
			message.setText(msg.toString());
		} else {
			message.setText(AppResources.string.loading);
		}
		layout.addView(message);
		Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}

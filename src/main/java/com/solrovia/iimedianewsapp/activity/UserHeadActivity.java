/*
 * Lets the user pick an image from the camera or the gallery, uploads it, and returns the uploaded
 * image's URL to the caller. A button tap calls ImageSelectHelper.getPicFrom, and successful
 * activity results go back to that helper. The helper reports the chosen image through OnChosen,
 * which starts UploadImageHelper.uploadCover. The upload callbacks show and hide the loading
 * dialog, and onUploadResult sets the result and finishes the screen.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity;
import com.solrovia.iimedianewsapp.R;
import com.obrozo.xwmodel.presenters.ImageSelectHelper;
import com.obrozo.xwmodel.presenters.UploadImageHelper;
import com.obrozo.xwmodel.presenters.viewinface.SelectView;
import com.obrozo.xwmodel.presenters.viewinface.UploadView;

public class UserHeadActivity extends BaseActivity implements
		android.view.View.OnClickListener, SelectView, UploadView {
	private String TAG = "UserHeadActivity";
	/**
	 * Holds the tag read from the "requestActivity" extra, or -1 if the extra is missing. Only 0
	 * and 1 lead to a result being set in onUploadResult.
	 */
	private int requestSource;
	private ImageSelectHelper imageSelectHelper;
	private UploadImageHelper uploadHelper;
	private Context context = this;

	public static Intent createIntent(Context context,
			int requestActivityTag) {
		Intent intent = new Intent(context, UserHeadActivity.class);
		intent.putExtra("requestActivity", requestActivityTag);
		return intent;
	}

	/**
	 * The caller gets its own RequestCode back. The result code is 3 for tag 0 and RESULT_OK for
	 * tag 1.
	 */
	public static void startForResult(Activity activity,
			int RequestCode, int requestActivityTag) {
		activity.startActivityForResult(
				createIntent(activity, requestActivityTag), RequestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_head);
		requestSource = getIntent().getIntExtra("requestActivity", -1);
		// Passes this activity both as the host and as the SelectView that receives OnChosen.
		imageSelectHelper = new ImageSelectHelper(this, this,
				ImageSelectHelper.CROP_SIZE_1_1);
		uploadHelper = new UploadImageHelper(this, this);

		bindClickListeners();
	}

	private void bindClickListeners() {
		findViewById(R.id.rlyUserHead).setOnClickListener(this);
		findViewById(R.id.tvUserheadCancel).setOnClickListener(this);
		findViewById(R.id.tvUserheadCamera).setOnClickListener(this);
		findViewById(R.id.tvUserheadGallery).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tapping the outer layout or the cancel text closes the screen without setting a result.
		if (v.getId() == R.id.rlyUserHead
				|| v.getId() == R.id.tvUserheadCancel) {
			finish();
		} else if (v.getId() == R.id.tvUserheadCamera) {
			// The camera button passes 100 and the gallery button passes 200, so the helper can
			// tell the two sources apart.
			imageSelectHelper.getPicFrom(100);
		} else if (v.getId() == R.id.tvUserheadGallery) {
			imageSelectHelper.getPicFrom(200);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick is not forwarded, so the screen stays open for another try.
		if (resultCode == Activity.RESULT_OK) {
			imageSelectHelper.onActivityResult(requestCode, resultCode,
					data);
		}
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		if (imageSelectHelper != null) {
			imageSelectHelper.onDestory();
		}
		if (uploadHelper != null) {
			uploadHelper.onDestory();
		}
		super.onDestroy();
	}

	@Override
	public void OnChosen(Uri uri) {
		// Only the path part of the Uri is uploaded.
		uploadHelper.uploadCover(uri.getPath());
	}

	@Override
	public void onUploadStart() {
		showLoadingDialog("图片处理中...");
	}

	@Override
	public void onUploadProcess(int progress) {

	}

	@Override
	public void onUploadResult(int result, String url) {
		dismissLoadingDialog();
		// Result 0 is success. Source 0 gets result code 3 and source 1 gets RESULT_OK.
		if (result == 0) {
			Intent i = new Intent(this, UploadAvatarActivity.class);
			i.putExtra("iconUrl", url);
			// For any other source, including the -1 default, no result is set, so the caller
			// receives RESULT_CANCELED.
			if (requestSource == 0) {
				setResult(3, i);
			} else if (requestSource == 1) {
				setResult(RESULT_OK, i);
			}
		} else {
			Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT)
					.show();
		}
		// The screen closes after both success and failure.
		finish();
	}

}

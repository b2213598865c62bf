/*
 * Runs downloads through the core action's downloadImage and saves each returned bitmap as a PNG.
 * For action 1, the shared adPageListener writes the file into the app's files directory. Only
 * after a successful write does it store that slot's link, end time and id in the preferences. For
 * action 2, a one-off listener writes into the public Pictures directory. The coreAction field is
 * set in onStartCommand before any download starts.
 */
package com.solrovia.iimedianewsapp.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.Adviertisement;
import com.solrovia.model.Entity.business.DataMD.Image;
import com.solrovia.model.Entity.business.NetResp.AdImagListResp;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Handles com.solrovia.iimedianewsapp.INTENTFILTER_DOWNLOAD_IMAGE. "action" 1: the start images of
 * a getStartImg response go to files/ad_page_N.png (N = 0..4) with their link and end time, which
 * InitialActivity rotates. "action" 2: one image ("url") is saved under "name" in Pictures.
 */
public class ImageDownloadService extends Service {
	private static final String TAG = "ImageDownloadService";
	/**
	 * Ads beyond the fifth in a response are ignored. With 7 ads, only ad_page_0.png through
	 * ad_page_4.png are written.
	 */
	private static final int AD_PAGE_COUNT = 5;

	private CoreAction coreAction;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		coreAction = SampleApplicationLike.getInstance().getCoreAction();
		// A missing "action" extra defaults to 0, and neither branch runs.
		int action = intent.getIntExtra("action", 0);
		if (action == 1) {
			AdImagListResp resp = (AdImagListResp) intent.getSerializableExtra("response");
			if (resp != null && resp.data != null && resp.data.result != null) {
				List<Adviertisement> ads = resp.data.result;
				for (int i = 0; i < ads.size() && i < AD_PAGE_COUNT; i++) {
					Adviertisement ad = ads.get(i);
					// The slot index i, link, end time and id travel with the request, so the
					// Image passed to adPageListener says which slot it fills.
					coreAction.downloadImage(ad.imgurl, "ad_page_" + i + ".png", i, ad.httpurl, ad.endTime, ad.id, adPageListener);
				}
			}
		} else if (action == 2) {
			final String name = intent.getStringExtra("name");
			// A single picture has no slot, link, end time or id, so the call passes 0 and null.
			coreAction.downloadImage(intent.getStringExtra("url"), name, 0, null, 0, null, new UICallbackListener<Image>() {
				@Override
				public void onSuccess(Image image) {
					File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					// The result of mkdirs is ignored. If the directory is missing, save fails,
					// logs the error and returns false.
					dir.mkdirs();
					save(image.bitmap, new File(dir, name));
				}

				@Override
				public void onFailure(int errorCode, String errorMsg) {
					Log.e(TAG, "** download image failed: " + errorMsg);
				}
			});
		}
		return START_NOT_STICKY;
	}

	private final UICallbackListener<Image> adPageListener = new UICallbackListener<Image>() {
		@Override
		public void onSuccess(Image image) {
			// Preferences for slot N are written only when its PNG was saved, so a failed write
			// leaves that slot's earlier link, end time and id.
			if (save(image.bitmap, new File(getFilesDir(), image.filename))) {
				coreAction.getSharedPreferencesFilesMgr().saveAdPageUrl(image.index, image.url);
				coreAction.getSharedPreferencesFilesMgr().saveAdPageEndtime(image.index, image.endTime);
				coreAction.getSharedPreferencesFilesMgr().saveAdPageId(image.index, image.id);
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			Log.e(TAG, "** download start image failed: " + errorMsg);
		}
	};

	/**
	 * Returns the result of compress, or false after logging an IOException. Try-with-resources
	 * closes the stream on both paths. PNG is lossless, so the quality value of 100 has no effect.
	 */
	private static boolean save(Bitmap bitmap, File file) {
		try (OutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e(TAG, "** save image failed: " + file, e);
			return false;
		}
	}
}

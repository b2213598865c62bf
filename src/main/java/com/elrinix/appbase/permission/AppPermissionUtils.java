package com.elrinix.appbase.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Runtime permissions with a callback: requestPermissions asks (or answers at once when all are
 * granted already), and the activity passes its onRequestPermissionsResult to
 * handlePermissionResult, which answers the callback waiting under that request code.
 */
public class AppPermissionUtils {

	public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	public interface PermissionCallback {
		void onGranted();

		void onDenied();
	}

	private static final SparseArray<PermissionCallback> sPending = new SparseArray<>();

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
		boolean granted = true;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		if (granted) {
			callback.onGranted();
			return;
		}
		sPending.put(requestCode, callback);
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}

	public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionCallback callback = sPending.get(requestCode);
		if (callback == null) {
			return;
		}
		sPending.remove(requestCode);
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				callback.onDenied();
				return;
			}
		}
		if (grantResults.length > 0) {
			callback.onGranted();
		} else {
			callback.onDenied();
		}
	}
}

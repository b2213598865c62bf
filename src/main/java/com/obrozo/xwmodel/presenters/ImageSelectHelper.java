/*
 * Lets the user take a photo with the camera or pick one from the gallery, sends it to the system
 * crop activity and reports the cropped file's Uri to a SelectView. getPicFrom launches the first
 * activity. The host Activity must forward its results to onActivityResult, which passes camera or
 * gallery images to startPhotoZoom and, when the crop returns, posts CROP_CHOOSE to a main-thread
 * handler that calls OnChosen. filePath and cropUri carry state between these steps, so one
 * selection should finish before the next starts.
 */
package com.obrozo.xwmodel.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.elrinix.appbase.utils.ToastUtils;
import com.obrozo.xwmodel.R;
import com.obrozo.xwmodel.model.UserInfo;
import com.obrozo.xwmodel.presenters.viewinface.SelectView;
import com.obrozo.xwmodel.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectHelper extends Presenter {

    /**
     * These are request codes for startActivityForResult that are matched again in
     * onActivityResult. CROP_CHOOSE is also the handler message code.
     */
    public static final int CAPTURE_IMAGE_CAMERA = 100;
    public static final int IMAGE_STORE = 200;
    public static final int CROP_CHOOSE = 10;

    /**
     * Each array is aspectX, aspectY, outputX, outputY for the crop intent. For example,
     * CROP_SIZE_1_1 asks for a 1:1 crop saved at 150 by 150.
     */
    public static int[] CROP_SIZE_5_3 = new int[]{500, 309, 500, 309};
    public static int[] CROP_SIZE_1_1 = new int[]{1, 1, 150, 150};

    private Uri fileUri;
    private String filePath;
    private Uri cropUri;
    private boolean bPermission = false;

    private Context mContext;
    private Activity mActivity;
    private SelectView mView;
    private Handler mMainHandler;
    private int[] mCropSize;

    public ImageSelectHelper(Activity activity, SelectView view, int[] cropSize) {
        mActivity = activity;
        mContext = activity;
        mView = view;
        mCropSize = cropSize;
        // Permission is checked here, and getPicFrom checks it again while it is still missing.
        bPermission = checkPublishPermission();

        // The handler runs on the main looper, so OnChosen arrives on the UI thread. mView is
        // null-checked because onDestory may have cleared it.
        mMainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case CROP_CHOOSE:
                        if (mView != null)
                            mView.OnChosen(cropUri);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Returns null when no crop output Uri has been created yet.
     */
    public String getCropPath() {
        if (cropUri != null) {
            return cropUri.getPath();
        }
        return null;
    }

    public void getPicFrom(int type) {
        // The assignment inside the condition stores a fresh check while permission is still
        // missing. If it is still denied, a toast is shown and nothing is launched.
        if (!bPermission && !(bPermission = checkPublishPermission())) {
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.tip_no_permission), Toast.LENGTH_SHORT);
            return;
        }
        switch (type) {
            case CAPTURE_IMAGE_CAMERA: {
                //用于保存调用相机拍照后所生成的文件
                filePath = createCoverPath("");
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The camera writes into the empty uid-named file through a FileProvider Uri, and
                // onActivityResult reads the same filePath back.
                i.putExtra(MediaStore.EXTRA_OUTPUT, createCoverUriByPath(filePath));
                mActivity.startActivityForResult(i, CAPTURE_IMAGE_CAMERA);
                break;
            }
            case IMAGE_STORE: {
                fileUri = createCoverUri("_select");
                // Any image picker may answer. The chosen content Uri comes back as the result
                // intent's data.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                mActivity.startActivityForResult(intent, IMAGE_STORE);
                break;
            }
            default:
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAPTURE_IMAGE_CAMERA:
                // filePath is null when createCoverPath found write permission missing. The path
                // is then rebuilt with the same uid-based name that createCoverPath would use.
                if (filePath == null) {
                    filePath = new File(Environment.getExternalStorageDirectory(),
                            UserInfo.getInstance().getUid() + ".jpg").getAbsolutePath();
                }
                startPhotoZoom(createCoverUriByPath(filePath));
                break;
            case IMAGE_STORE:
                // UIUtils.getPath turns the picked Uri into a file path. If that fails, no crop
                // starts and the view is not told.
                String path = data != null ? UIUtils.getPath(mActivity, data.getData()) : null;
                if (path != null) {
                    startPhotoZoom(createCoverUriByPath(path));
                }
                break;
            case CROP_CHOOSE:
                // The crop has written its output to cropUri, so the view is notified through the
                // main handler.
                mMainHandler.sendEmptyMessage(CROP_CHOOSE);
                break;
            default:
                break;
        }
    }

    /**
     * Recreates an empty file named uid + suffix + .jpg in external storage and returns its file
     * Uri. For example, uid 42 with suffix _crop gives 42_crop.jpg. Without write permission it
     * only requests it and returns null.
     */
    private Uri createCoverUri(String surfix) {
        String tempPhoto = UserInfo.getInstance().getUid() + surfix + ".jpg";
        Uri uri = null;
        File file = new File(Environment.getExternalStorageDirectory(), tempPhoto);
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            try {
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Works like createCoverUri but returns the absolute path, or null while write permission is
     * missing.
     */
    private String createCoverPath(String surfix) {
        String tempPhoto = UserInfo.getInstance().getUid() + surfix + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(), tempPhoto);
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            try {
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    private Uri createCoverUriByPath(String filePath) {
        // Wraps the path in a content Uri through FileProvider so the camera and crop apps can be
        // granted access. The authority must match a provider the app declares, or FileProvider
        // throws.
        return FileProvider.getUriForFile(mContext, "com.solrovia.iimedianewsapp.ImageFileProvider", new File(filePath));
    }

    public void startPhotoZoom(Uri uri) {
        // The crop writes to a fresh _crop file, and this same cropUri is later passed to
        // OnChosen.
        cropUri = createCoverUri("_crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", mCropSize[0]);
        intent.putExtra("aspectY", mCropSize[1]);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", mCropSize[2]);
        intent.putExtra("outputY", mCropSize[3]);
        // With return-data set to false, the crop writes to EXTRA_OUTPUT instead of putting a
        // bitmap into the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        mActivity.startActivityForResult(intent, CROP_CHOOSE);
    }

    private boolean checkPublishPermission() {
        // Runtime permissions exist only from API 23. Below that level every permission counts as
        // granted.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> listPermission = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                listPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                listPermission.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                listPermission.add(Manifest.permission.READ_PHONE_STATE);
            }
            // All missing permissions are requested in one dialog with request code 2, and false
            // is returned at once. The user's answer is not awaited here, so the next getPicFrom
            // call checks again.
            if (listPermission.size() != 0) {
                ActivityCompat.requestPermissions(mActivity, listPermission.toArray(new String[0]), 2);
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void onDestory() {
        mView = null;
        mContext = null;
        mActivity = null;
    }
}

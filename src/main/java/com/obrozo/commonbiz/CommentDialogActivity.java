/*
 * Lets the user post a comment to a room: text typed into an EditText plus an optional picture,
 * both sent by OKhttpHelper.submitRichtext together with the room id from the launching intent. A
 * picture comes from a bottom chooser dialog, then the camera or gallery, then a crop step. Each
 * of these returns through onActivityResult under its own request code, and the cropped file is
 * shown and handed to UploadImageHelper. The upload callbacks keep bUploading, uploadPercent and
 * image current, and submit depends on them: it is refused while an upload runs and when there is
 * neither text nor an uploaded image. The submit outcome reaches the UI through handler, which
 * closes the screen on success or shows a toast on failure.
 */
package com.obrozo.commonbiz;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrozo.xwmodel.Constants;
import com.obrozo.xwmodel.OKhttpHelper;
import com.obrozo.xwmodel.interfaces.ICallback;
import com.obrozo.xwmodel.interfaces.XWCallback;
import com.obrozo.xwmodel.model.RoomInfo;
import com.obrozo.xwmodel.model.UserInfo;
import com.obrozo.xwmodel.presenters.UploadImageHelper;
import com.obrozo.xwmodel.presenters.viewinface.UploadView;
import com.obrozo.xwmodel.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommentDialogActivity extends Activity implements View.OnClickListener, UploadView {

    private static String TAG = "CommendDialogActivity";

    private Context mContext = CommentDialogActivity.this;
    private Activity mActivity = CommentDialogActivity.this;
    private boolean bPermission = false;
    /**
     * Request codes for startActivityForResult; each picture step has its own code so
     * onActivityResult can tell camera, gallery and crop results apart.
     */
    private static final int CAPTURE_IMAGE_CAMERA = 100;
    private static final int IMAGE_STORE = 200;
    private static final int CROP_CHOOSE = 10;
    /**
     * Message codes the submit callback sends to handler.
     */
    private static final int SUBMIT_SUCCESS = 1;
    private static final int SUBMIT_FAILED = 2;
    /**
     * Target file for a camera capture; set in getPicFrom and read again when the camera result
     * arrives.
     */
    private Uri fileUri;
    /**
     * Output file of the crop step; it is shown as the preview and is the file uploaded, both at
     * first and on retry.
     */
    private Uri cropUri;
    private Dialog mPicChsDialog;

    private FrameLayout mImageLayout;
    private ImageView mImage;
    private ImageView mImageDefault;
    private TextView mImageUploadFailed;
    private EditText mEtContent;
    /**
     * True from the start of an upload until onUploadResult, in both the success and the failure
     * case; while true, submit only shows a waiting toast.
     */
    private boolean bUploading = false;
    /**
     * Last progress value reported by the uploader; 0 selects the message without a percentage.
     */
    private int uploadPercent = 0;
    private UploadImageHelper mPublishLivePresenter;
    private RoomInfo mRoomInfo;
    /**
     * URL returned by a successful upload; null when no picture is attached or after the picture
     * is deleted.
     */
    private String image;
    private String token;

    /**
     * Built with the no-argument constructor while the activity is being created, so messages run
     * on that thread's looper whatever thread the submit callback fires on.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUBMIT_SUCCESS:
                    finish();
                    break;
                // Falls into default, which does nothing more.
                case SUBMIT_FAILED:
                    Toast.makeText(mContext, "发送失败", Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
        }
    };

    /**
     * Stores the room under the key "RoomInfo", which initData reads back; the two keys must stay
     * the same.
     */
    public static Intent newIntent(Context context,RoomInfo roomInfo){
        Intent intent=new Intent(context,CommentDialogActivity.class);
        intent.putExtra("RoomInfo",roomInfo);
        return intent;
    }
    public static void intentTo(Context context,RoomInfo roomInfo){
        context.startActivity(newIntent(context,roomInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, and initView calls
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Reads the room before the views are built; mRoomInfo is only used later, when
        // submitting.
        initData(getIntent());
        initView();
        mPublishLivePresenter = new UploadImageHelper(CommentDialogActivity.this, this);
        initPhotoDialog();
        // Checked at creation and set again once the requested permissions are granted. While it
        // is false, getPicFrom refuses to open the camera or gallery.
        bPermission = checkPublishPermission();
    }

    @Override
    protected void onDestroy() {
        // Lets the upload helper release its resources before the activity is torn down.
        mPublishLivePresenter.onDestory();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is used both by checkPublishPermission and by createImageUri. An empty result
        // array means the request was interrupted, and bPermission is then left unchanged.
        if (requestCode != 2 || grantResults.length == 0) {
            return;
        }
        // All requested permissions must be granted. Because createImageUri asks only for storage
        // under the same code, granting that single permission also sets bPermission to true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        bPermission = true;
    }

    private void initView() {
        setContentView(R.layout.activity_comment_dialog);
        mImageLayout = (FrameLayout) this.findViewById(R.id.cd_layout_image);
        mImage = (ImageView) this.findViewById(R.id.cd_image);
        mImageDefault = (ImageView) this.findViewById(R.id.cd_image_default);
        mImageUploadFailed = (TextView) this.findViewById(R.id.cd_image_upload_failed);
        mImageLayout.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mImageDefault.setOnClickListener(this);
        mImageUploadFailed.setOnClickListener(this);

        mEtContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.cd_image_del).setOnClickListener(this);
        findViewById(R.id.cd_cancle).setOnClickListener(this);
        findViewById(R.id.cd_submit).setOnClickListener(this);
    }

    private void initData(Intent intent){
        mRoomInfo=(RoomInfo)intent.getSerializableExtra("RoomInfo");
    }

    @Override
    public void onClick(View v) {
        // Tapping the preview or the placeholder opens the chooser, so a picture can be replaced.
        if (v.getId() == R.id.cd_image || v.getId() == R.id.cd_image_default) {
            mPicChsDialog.show();
        } else if (v.getId() == R.id.cd_image_del) {
            // Clearing image makes a following submit send text only.
            mImageLayout.setVisibility(View.GONE);
            mImageDefault.setVisibility(View.VISIBLE);
            image = null;
        } else if (v.getId() == R.id.cd_image_upload_failed) {
            // The retry label only appears after a failed upload of the cropped file, so cropUri
            // is already set when this branch runs.
            mImageUploadFailed.setVisibility(View.GONE);
            bUploading = true;
            mPublishLivePresenter.uploadCover(cropUri.getPath());
        } else if (v.getId() == R.id.cd_cancle) {
            finish();
        } else if (v.getId() == R.id.cd_submit) {
            // Submitting is blocked during an upload. At 0 percent a generic wait message appears;
            // after a report of 42, for example, the toast ends with "42%".
            if (bUploading) {
                if (uploadPercent == 0) {
                    Toast toast = Toast.makeText(this, "正在上传中...请等待图片上传完成", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(this, "请等待图片上传完成 " + uploadPercent + "%", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                // The text is not trimmed, so spaces alone count as content. The prompt appears
                // only when the text is exactly "" and image is null or "".
                if (TextUtils.equals(mEtContent.getText().toString(), "") && (image == null || TextUtils.equals(image, ""))) {
                    Toast toast = Toast.makeText(this, "请输入内容或插入图片", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // Both outcomes go through handler, so finish and the toast never run directly
                    // inside the network callback.
                    XWCallback<String> xwCallback = new XWCallback<String>(new ICallback<String>() {
                        @Override
                        public void success(String data) {
                            finishAfterSubmit(data);
                        }

                        public void finishAfterSubmit(String data) {
                           handler.sendEmptyMessage(SUBMIT_SUCCESS);
                        }

                        @Override
                        public void failed(int state, String msg) {
                            handler.sendEmptyMessage(SUBMIT_FAILED);
                        }
                    });
                    // Sends the raw text, the uploaded image URL (null for a text-only comment)
                    // and the current time in milliseconds.
                    OKhttpHelper.getInstance().submitRichtext(Constants.APP_ID, mRoomInfo.getRoomId(),
                            mEtContent.getText().toString(), image, System.currentTimeMillis(), xwCallback);

                }
            }
        }
    }

    @Override
    public void onUploadResult(int code, String url) {
        // Code 0 is success, and only then is the URL kept for submitting.
        if (code == 0) {
            this.image = url;
            Toast toast = Toast.makeText(this, "上传图片成功", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // On failure the retry label is shown; tapping it uploads cropUri again.
            mImageUploadFailed.setVisibility(View.VISIBLE);
            Toast toast = Toast.makeText(this, "上传图片失败", Toast.LENGTH_SHORT);
            toast.show();
        }
        // Cleared in both cases so submit is unblocked either way.
        bUploading = false;
    }

    @Override
    public void onUploadStart() {

    }

    @Override
    public void onUploadProcess(int percent) {
        // Only stored here; the submit toast reads it.
        this.uploadPercent = percent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the screen stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE_CAMERA:
                    // The camera wrote into fileUri, passed as EXTRA_OUTPUT, so the returned
                    // intent is not needed; the crop step reads that file.
                    startPhotoZoom(fileUri);
                    break;
                case IMAGE_STORE:
                    // The picked content URI is turned into a file path. When no path can be
                    // resolved, nothing further happens and no crop starts.
                    String filePath = UIUtils.getPath(this, data.getData());
                    if (filePath != null) {
                        Uri fileUri = createImageUriByPath(filePath);
                        startPhotoZoom(fileUri);
                    }
                    break;
                case CROP_CHOOSE:
                    // The same crop file path is produced on every crop, and ImageView skips a URI
                    // equal to the one it already shows. Clearing the image first makes
                    // setImageURI load the new crop.
                    mImageLayout.setVisibility(View.VISIBLE);
                    mImageDefault.setVisibility(View.GONE);
                    mImage.setImageBitmap(null);
                    mImage.setImageURI(cropUri);

                    // Set before starting the upload so a quick tap on submit is already blocked.
                    bUploading = true;
                    mPublishLivePresenter.uploadCover(cropUri.getPath());
                    break;
                default:
                    break;
            }
        }
    }

    private boolean checkPublishPermission() {
        // Below Android M, permissions are granted at install time, so the check returns true
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            // When all three are already held, the result is true. Otherwise only the missing ones
            // are requested with code 2, false is returned, and the answer arrives later in
            // onRequestPermissionsResult.
            if (needPermissions.size() == 0) {
                return true;
            } else {
                // A zero-length array only supplies the element type; toArray allocates an array
                // of the right size.
                String[] temp = new String[0];
                ActivityCompat.requestPermissions(mActivity, needPermissions.toArray(temp), 2);
                return false;
            }
        }
        return true;
    }

    private void initPhotoDialog() {
        mPicChsDialog = new Dialog(this, R.style.floag_dialog);
        mPicChsDialog.setContentView(R.layout.pic_choose);
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        Window dialogWindow = mPicChsDialog.getWindow();
        WindowManager.LayoutParams p;
        // Anchors the chooser to the bottom of the screen and, below, sets it to the full display
        // width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为全屏
        mPicChsDialog.getWindow().setAttributes(p); // 设置生效
        TextView takePic = (TextView) mPicChsDialog.findViewById(R.id.chos_camera);
        TextView pickPic = (TextView) mPicChsDialog.findViewById(R.id.pic_lib);
        TextView cancel = (TextView) mPicChsDialog.findViewById(R.id.btn_cancel);

        takePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice starts its flow first and then closes the chooser.
                getPicFrom(CAPTURE_IMAGE_CAMERA);
                mPicChsDialog.dismiss();
            }
        });

        pickPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicFrom(IMAGE_STORE);
                mPicChsDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPicChsDialog.dismiss();
            }
        });

    }

    // 调用相册和照相机外部图片应用程序
    private void getPicFrom(int type) {
        // Without permission no external app is opened; only a toast is shown.
        if (!bPermission) {
            Toast toast = Toast.makeText(this, this.getString(R.string.tip_no_permission), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        switch (type) {
            case CAPTURE_IMAGE_CAMERA: {
                // The camera is given a file to write into through EXTRA_OUTPUT instead of
                // returning a thumbnail.
                fileUri = createImageUri("");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, CAPTURE_IMAGE_CAMERA);
            }
            break;
            case IMAGE_STORE: {
                fileUri = createImageUri("_select");
                Intent intent;
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                startActivityForResult(intent, IMAGE_STORE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The file name is the user id plus the suffix, for example "1001" and "_crop" give
     * "1001_crop.jpg" in the external storage root. Without write permission, storage permission
     * is requested with code 2 and null is returned to the caller.
     */
    private Uri createImageUri(String suffix) {
        String fileName = UserInfo.getInstance().getUid() + suffix + ".jpg";
        File fileDir = new File(Environment.getExternalStorageDirectory(), fileName);
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
            ActivityCompat.requestPermissions(mActivity, permissions, 2);
            return null;
        } else {
            try {
                // An existing file is deleted and created again, so each capture or crop starts
                // from an empty file. A creation failure is only printed, and the URI is returned
                // anyway.
                if (fileDir.exists()) {
                    fileDir.delete();
                    fileDir.createNewFile();
                } else {
                    fileDir.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return Uri.fromFile(fileDir);
        }
    }

    private Uri createImageUriByPath(String path) {
        // Wraps a file path in a content URI through FileProvider; the authority has to match a
        // provider declared by the app, or getUriForFile throws.
        Uri fileUri = FileProvider.getUriForFile(mContext, "com.solrovia.iimedianewsapp.ImageFileProvider", new File(path));
        return fileUri;
    }

    public void startPhotoZoom(Uri uri) {
        // A new crop target is created before the crop app is started; onActivityResult shows and
        // uploads it from there.
        cropUri = createImageUri("_crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the crop app read the source URI, which can be a FileProvider content URI from the
        // gallery path.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 500);
        intent.putExtra("aspectY", 309);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 309);
        // With return-data false the cropped image is not returned in the intent; it is read from
        // cropUri instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);

        // 裁剪保存的图片格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_CHOOSE);
    }
}

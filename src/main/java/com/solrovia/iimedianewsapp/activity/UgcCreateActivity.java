/*
 * Lets a signed-in user create a personal channel from a name, a description and a picked image.
 * onCreate sets length caps and hint toggles on both text fields and sends image taps to
 * UserHeadActivity. It then calls loadMyChannels, whose reply decides whether the create button
 * shows its layout text, shows a refresh label or is hidden. onActivityResult stores the returned
 * iconUrl. The create click later checks that value, along with the typed name and description, in
 * validateInput before sending UgcRequests.addUgcItem. A successful create sets result 1 and
 * closes the screen.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity2;
import com.elrinix.appbase.utils.ToastUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.net.UgcRequests;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.UgcChannelInfo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UgcCreateActivity extends BaseActivity2 {

    private ImageView backView;
    private EditText nameEdit;
    private EditText descEdit;
    private TextView additionalTipView;
    private TextView imageTipView;
    private ImageView imageView;
    private TextView createButton;
    /**
     * Layout texts of the button and the tip view, captured in onCreate so that loadMyChannels can
     * restore them after an earlier failed load switched them to the refresh state.
     */
    private CharSequence createText;
    private CharSequence tipText;
    private Activity activity = this;
    private String channelName;
    private final String requestName = "getmycreateugclist";
    private String channelDesc = "";
    /**
     * Stays null until onActivityResult receives an iconUrl extra; validateInput rejects a create
     * while it is null or empty.
     */
    private String iconUrl;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions = ImageOptionsFactory.createThumbOptions();
    /**
     * Static and read once when the class is initialized, so launch and launchForResult can check
     * sign-in state before any instance exists.
     */
    private static CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    public static Intent createIntent(Context context) {
        return new Intent(context, UgcCreateActivity.class);
    }

    /**
     * Starts this screen only when either sign-in flag is set; otherwise it shows a toast and
     * opens LoginActivity, so a signed-out user never reaches this screen through here.
     */
    public static void launch(Activity context) {
        if(coreAction.getSharedPreferencesFilesMgr().getUserOnland() || coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()){
            context.startActivity(createIntent(context));
        }else{
            ToastUtils.showToast(context,"创建频道需要先登录哦",1);
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Same sign-in gate as launch. The caller gets requestCode back only on the signed-in path,
     * because the login fallback uses plain startActivity.
     */
    public static void launchForResult(Activity context, int requestCode) {
        if(coreAction.getSharedPreferencesFilesMgr().getUserOnland() || coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()){
            context.startActivityForResult(createIntent(context), requestCode);
        }else{
            ToastUtils.showToast(context,"创建频道需要先登录哦",1);
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_create);

        setEnableFastClickFliter(true);

        imageTipView = (TextView) findViewById(R.id.ugc_image_tv);
        createButton = (TextView) findViewById(R.id.ugc_create);
        imageView = (ImageView) findViewById(R.id.ugc_image_img);
        backView = (ImageView) findViewById(R.id.ugc_back);
        nameEdit = (EditText) findViewById(R.id.ugc_name);
        descEdit = (EditText) findViewById(R.id.ugc_desc);
        additionalTipView = (TextView) findViewById(R.id.ugc_additional);
        // Read before any listener or loadMyChannels can change these views, so they hold the
        // layout's original texts.
        createText = createButton.getText();
        tipText = additionalTipView.getText();

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Caps the name at 10 chars: pasting 13 chars keeps the first 10 and puts the
                // cursor at 10. The setText call fires this watcher again, but the text is then 10
                // long, so the branch is skipped and the recursion stops.
                String content = nameEdit.getText().toString();
                if ((content.length()) > 10) {
                    nameEdit.setText(content.substring(0, 10));
                    nameEdit.setSelection(10);
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // While the field has focus its hint is parked in the view tag, and it is restored from
        // the tag when focus is lost. The tag is only set in the gain branch, so the loss branch
        // relies on a gain having happened first.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                EditText editText = (EditText) view;

                if (!hasFocus) {
                    editText.setHint(editText.getTag().toString());
                } else {
                    editText.setTag(editText.getHint().toString());
                    editText.setHint(null);
                }
            }
        });

        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String content = descEdit.getText().toString();
                // Same cap for the description at 200 chars; a 250-char paste keeps the first 200,
                // and the re-entrant call stops at length 200.
                if ((content.length()) > 200) {
                    descEdit.setText(content.substring(0, 200));
                    descEdit.setSelection(200);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        descEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                EditText editText = (EditText) view;

                if (!hasFocus) {
                    editText.setHint(editText.getTag().toString());
                } else {
                    editText.setTag(editText.getHint().toString());
                    editText.setHint(null);
                }
            }
        });

        // The picker's reply is read in onActivityResult, which acts only on request code 0; the
        // image view below repeats this handler so a tap on either view opens the picker.
        imageTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coreAction.getSharedPreferencesFilesMgr().getUserOnland() || coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
                    UserHeadActivity.startForResult(activity, 0, 1);
                } else {
                    ToastUtils.showToastAtTop(activity, "尚未登录，不能创建频道", Toast.LENGTH_SHORT);
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coreAction.getSharedPreferencesFilesMgr().getUserOnland() || coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
                    UserHeadActivity.startForResult(activity, 0, 1);
                } else {
                    ToastUtils.showToastAtTop(activity, "尚未登录，不能创建频道", Toast.LENGTH_SHORT);
                }
            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button doubles as a retry. After a failed load its text is the refresh label
                // set in loadMyChannels, and a tap reloads instead of creating. Because this
                // compares the displayed text, the label here and the labels set there must stay
                // identical.
                if (createButton.getText().toString().equals("刷新")) {
                    loadMyChannels();
                } else {
                    channelName = nameEdit.getText().toString();
                    channelDesc = descEdit.getText().toString();
                    // Nothing is sent unless all checks pass; the empty string after iconUrl is
                    // passed to addUgcItem as is.
                    if(validateInput(channelName, channelDesc, iconUrl)) {
                        UgcRequests.addUgcItem(activity, channelName, channelDesc, iconUrl, "", new UICallbackListener() {
                            @Override
                            public void onSuccess(Object o) {
                                // The cast value is not used further. Any success shows a toast,
                                // sets result 1 for a launchForResult caller and closes the
                                // screen.
                                handleCreateResult((Integer) o);
                            }

                            public void handleCreateResult(Integer integer) {
                                ToastUtils.showToastAtTop(activity, "创建成功", Toast.LENGTH_SHORT);
                                setResult(1);
                                finish();
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // On failure the screen stays open with the entered values, so the
                                // user can tap create again.
                                ToastUtils.showToastAtTop(activity, "创建失败，点击重试", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs on every creation, so the button state reflects the channel count when the screen
        // opens.
        loadMyChannels();
    }

    /**
     * Fetches the user's own channels and puts the button and tip into one of three states. A null
     * list or a failure shows the refresh label with a fixed network message. More than 3
     * channels, for example 4, hides the button and shows the limit text. From 0 to 3 channels,
     * the captured createText and tipText are restored. INVISIBLE keeps the button's space in the
     * layout.
     */
    public void loadMyChannels() {
        UgcRequests.fetchUgcListFirstPage(this, requestName, 0, new UICallbackListener() {
            @Override
            public void onSuccess(Object o) {
                handleChannelList((List<UgcChannelInfo>) o);
            }

            public void handleChannelList(List<UgcChannelInfo> channels) {
                if(channels == null) {
                    createButton.setVisibility(View.VISIBLE);
                    createButton.setText("刷新");
                    additionalTipView.setText("\u7f51\u7edc\u597d\u50cf\u4e0d\u592a\u597d\u5594");
                } else if (channels.size() > 3) {
                    createButton.setVisibility(View.INVISIBLE);
                    additionalTipView.setText("您自建的频道已达到上限：4");
                } else {
                    createButton.setVisibility(View.VISIBLE);
                    createButton.setText(createText);
                    additionalTipView.setText(tipText);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                createButton.setVisibility(View.VISIBLE);
                createButton.setText("刷新");
                additionalTipView.setText("\u7f51\u7edc\u597d\u50cf\u4e0d\u592a\u597d\u5594");
            }
        });
    }

    /**
     * Checks image, then name, then description, then characters, and shows a toast only for the
     * first failure. For example, an empty name with no image reports only the missing image.
     * Returns true only when every check passes.
     */
    private boolean validateInput(String name, String desc, String url) {
        boolean validate = false;
        if (url == null || url.equals("")) {
            ToastUtils.showToastAtTop(activity, "请选择一张图片", Toast.LENGTH_SHORT);
        } else if (name == null || name.equals("")) {
            ToastUtils.showToastAtTop(activity, "频道名不能为空哦", Toast.LENGTH_SHORT);
        } else if (desc == null || desc.equals("")) {
            ToastUtils.showToastAtTop(activity, "频道描述不能为空哦", Toast.LENGTH_SHORT);
        } else if (hasUnsupportedChars(name) || hasUnsupportedChars(desc)) {
            ToastUtils.showToastAtTop(activity, "不支持输入表情等字符哦", Toast.LENGTH_SHORT );
        } else {
            validate = true;
        }
        return validate;
    }

    /**
     * Stops at the first char that isValidChar rejects. For example, an emoji is stored as two
     * surrogate chars in the 0xD800 to 0xDFFF range, so the scan returns true at the first of
     * them.
     */
    public static boolean hasUnsupportedChars(String input) {
        boolean result = false;
        for (int i = 0, len = input.length(); i < len; i++) {
            char c = input.charAt(i);
            if (!isValidChar(c)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Accepts 0x00, tab, line feed, carriage return and the ranges 0x20 to 0xD7FF and 0xE000 to
     * 0xFFFD. Other control chars below 0x20, surrogates, 0xFFFE and 0xFFFF are rejected.
     */
    private static boolean isValidChar(char c) {
        if( (c == 0x00) || (c == 0x09) || (c == 0x0A) || (c == 0x0D) ||
                ((c >= 0x20) && (c <= 0xD7FF)) ||
                ((c >= 0xE000) && (c <= 0xFFFD)) ||
                ((c >= 0x10000) && (c <= 0x10FFFF))) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, from the image picker, is handled; any other code is ignored here
        // after the base call.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    iconUrl = bundle.getString("iconUrl");
                    // When the extra is missing, the old image and tip stay on screen, but iconUrl
                    // has already been overwritten with null. A later create is therefore rejected
                    // until a new image is picked.
                    if (iconUrl != null) {
                        imageTipView.setVisibility(View.INVISIBLE);
                        imageLoader.displayImage(iconUrl, imageView, displayOptions);
                    }
                }
                break;
        }

    }
}

/*
 * Handles member login by phone and password or by QQ, WeChat or Sina authorization, then fetches
 * the user's channel lists and closes. Phone login posts a "phoneLogin" envelope through
 * CoreAction; third-party logins first get a platform profile, store it as a User and post a
 * "login" envelope through loginToServer. Both success paths save the server's user id through
 * ThemeUtils and then call loadChannels, which reads that id back. loadChannels writes the
 * channels to shared preferences and the LiteOrm store, broadcasts a main-screen refresh and
 * finishes the activity. onResume finishes the screen at once if a phone login is already
 * recorded.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.analysis.UserActionData;
import com.elrinix.appbase.helper.AppUiUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.social.sina.model.SinaUser;
import com.elrinix.appbase.social.sina.SinaLoginManager;
import com.elrinix.appbase.social.sina.widget.LoginButton;
import com.elrinix.appbase.utils.ScreenUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.entity.Channel;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.solrovia.model.Entity.business.DataMD.ChannelList;
import com.solrovia.model.Entity.business.DataMD.PhoneUser;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessage;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessageLev1;
import com.solrovia.model.Entity.business.DataMD.User;
import com.solrovia.model.Entity.business.DataMD.UserId;
import com.solrovia.model.Entity.business.NetRequest.ReqGetChannel;
import com.solrovia.model.Entity.business.NetRequest.ReqPhoneLogin;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.Entity.business.NetRequest.ReqUerId;
import com.solrovia.model.utils.EncryptUtil;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会员登录
 */
public class LoginActivity extends BaseActivity implements SinaLoginManager.LoginCallback {
    /**
     * Used only by the debug log after the channel database update, and only when debugMode is
     * true.
     */
    private static String TAG = "LoginActivity";
    private ImageView qqLoginIcon;
    private LoginButton sinaLoginButton;
    private ImageView weixinLoginIcon;
    private ImageView backButton;
    /**
     * Aliases of this so the anonymous listeners below can pass a Context or an Activity without
     * qualifying LoginActivity.this.
     */
    private Context context = this;
    private Activity activity = this;
    private EditText phoneEdit;
    private EditText pwdEdit;
    private TextView phoneLoginText;
    private TextView resignText;
    private TextView findPasswordText;
    private LinearLayout phoneLoginLayout;
    /**
     * Stays false in this class, so the Log.d in loadChannels does not run.
     */
    private boolean debugMode = false;
    //本地存储图片路径
    private String avatarLocalPath;
    /**
     * Taken from the application singleton when the field is initialized; every network request
     * and every preference or database write in this class goes through it.
     */
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    /**
     * Times the channel request: startToWatch(5) runs when the request is issued, and
     * endToWatch(5, ...) runs in the success or failure callback.
     */
    private PerformanceData performanceData = new PerformanceData();

    //用户行为
    private UserActionData userActionData = new UserActionData();

    //手机登录 密码编辑框第一次输入
    private boolean firstInput = true;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_1);
        qqLoginIcon = (ImageView) findViewById(R.id.imgVqqlogo4Login);
        sinaLoginButton = (LoginButton) findViewById(R.id.imgVsinaLogo4Login);
        weixinLoginIcon = (ImageView) findViewById(R.id.imgVwecharLogo4Login);
        //隐藏新浪登录 oppo & vivo
        if (TextUtils.equals("xiaomi","oppo") || TextUtils.equals("xiaomi","vivo")) {
            RelativeLayout layout_sina = (RelativeLayout)findViewById(R.id.layout_sina);
            layout_sina.setVisibility(View.GONE);
        }

        backButton = (ImageView) findViewById(R.id.btn_back_login);
        phoneEdit = (EditText) findViewById(R.id.edLoginPhone);
        //设置获取焦点
        phoneEdit.setFocusable(true);
        //设置在触摸模式下获得焦点
        phoneEdit.setFocusableInTouchMode(true);
        //会获取焦点
        phoneEdit.requestFocus();
        //触摸时获取焦点
        phoneEdit.requestFocusFromTouch();

        pwdEdit = (EditText) findViewById(R.id.edLoginPwd);
        phoneLoginText = (TextView) findViewById(R.id.tvLogin4Phone);
        resignText = (TextView) findViewById(R.id.tvLoginTurn4Resign);
        findPasswordText = (TextView) findViewById(R.id.tvLoginTurn4FindPassword);
        phoneLoginLayout = (LinearLayout) findViewById(R.id.rlyLogin4Phone);

        // Must follow the findViewById for phoneLoginLayout, because updateLoginBackground
        // dereferences that field; theme 0 selects the plain transparent square and any other
        // value the _n variant.
        updateLoginBackground(ThemeUtils.getTheme());

        //手机号控件点击
        phoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 0 makes the handler restyle the login button with
                // background_button_base; tapping either input field triggers it.
                handler.sendEmptyMessage(0);

            }
        });
        //密码控件点击
        pwdEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
            }
        });

        //手机号监听
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears firstInput the first time the phone field holds text; nothing in this
                // class sets it back to true.
                if(!TextUtils.isEmpty(phoneEdit.getText().toString()) && firstInput){
                    firstInput =false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same as the phone watcher, but without the firstInput check, so every non-empty
                // edit clears the flag again.
                if(!TextUtils.isEmpty(pwdEdit.getText().toString())){
                    firstInput = false;
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //手机号登录
        phoneLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is checked before the password, so when both are empty only the phone
                // toast shows and no request is built.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // 短时间内连续点击多次
                    if (!ScreenUtils.isFastClick()) {
                        // Only reached when ScreenUtils.isFastClick reports no rapid repeat tap; a
                        // repeat tap within its window is silently ignored.
                        final String phone = phoneEdit.getText().toString();
                        // The value returned by EncryptUtil.makeMD5 is what gets sent, and it is
                        // also what onSuccess saves as the phone user's password; the typed text
                        // is not kept.
                        final String password = EncryptUtil.makeMD5(pwdEdit.getText().toString());
                        //构建phoneLogin Json
                        ReqPhoneLogin phoneLogin = new ReqPhoneLogin();
                        phoneLogin.password = password;
                        phoneLogin.phone = phone;
                        phoneLogin.client_id = PushManager.getInstance().getClientid(getApplicationContext());
                        Gson gson = new Gson();
                        // The login payload is serialized to a JSON string and carried as the
                        // params string inside the ReqSeriesOfTwo envelope, so the server receives
                        // JSON nested as text.
                        String postParam = gson.toJson(phoneLogin);

                        ReqSeriesOfTwo request2 = new ReqSeriesOfTwo();
                        request2.action = "phoneLogin";
                        request2.params = postParam;

                        // These envelope fields are filled the same way as in loginToServer; only
                        // action and params differ between the two requests.
                        request2.uuid = DeviceInfo.getUuid();
                        request2.t_login = DeviceInfo.getLoginType();
                        request2.equip_type = 0;
                        request2.uid = ThemeUtils.getUid(LoginActivity.this);
                        coreAction.getSharedPreferencesSingleFileMgr();
                        // Reads the "device" preference through the static SharedPreferencesMgr,
                        // which yields "" when the key is missing.
                        request2.imei = SharedPreferencesMgr.getString("device", "");
                        request2.market_channel = "xiaomi";
                        // If the version lookup throws, the trace is printed and version is left
                        // unset, but the request is still sent.
                        try {
                            request2.version = AppVersionUtils.getVersionName(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        request2.device_info = android.os.Build.MODEL;
                        UICallbackListener listener = new UICallbackListener() {
                            @Override
                            public void onSuccess(Object result) {
                                // The callback result is assumed to be a PhoneUserMessageLev1
                                // whose user object holds the nickname, avatar and both id fields.
                                PhoneUserMessageLev1 phoneUserMessage2 = (PhoneUserMessageLev1) result;
                                //保存手机数据
                                PhoneUser phoneUser = new PhoneUser();
                                phoneUser.phone = phone;
                                phoneUser.password = password;
                                //保存手机号登录的 手机号 和 编码
                                coreAction.getSharedPreferencesFilesMgr().saveUserMini4Phone(phoneUser,true);

                                //获取phoneUserMini
                                PhoneUserMessage phoneUserMessage = coreAction.getSharedPreferencesFilesMgr().getUserMini4PhoneMessage();
                                // Reads the stored phone profile, overwrites nickname and avatar
                                // with the server's values, and saves the whole record back,
                                // keeping any other stored fields.
                                phoneUserMessage.nickname = phoneUserMessage2.user.nickname;
                                phoneUserMessage.avatar_url = phoneUserMessage2.user.avatar_url;

                                //保存phoneUserMessage
                                coreAction.getSharedPreferencesFilesMgr().saveUserMini4PhoneMessage(phoneUserMessage);

                                //保存userId
                                if (AppUiUtils.useUserId()) {
                                    // AppUiUtils.useUserId decides whether user_id or other_userid
                                    // becomes the saved uid that later requests read.
                                    ThemeUtils.saveUid(context,phoneUserMessage2.user.user_id);
                                }else {
                                    ThemeUtils.saveUid(context,phoneUserMessage2.user.other_userid);
                                }

                                // Must come after saveUid, because loadChannels builds its request
                                // from ThemeUtils.getUid.
                                loadChannels();
                            }
                            @Override
                            public void onFailure(int stateCode, String message) {
                                // On failure the error is only shown as a toast; the activity
                                // stays open so the user can retry.
                                Toast.makeText(LoginActivity.this, ErrorMessages.getMessage(stateCode, message), Toast.LENGTH_SHORT).show();
                            }
                        };
                        coreAction.getPhoneUserMessage2(request2, listener);
                        // Records user action 29 as soon as the request is dispatched, before any
                        // result arrives.
                        UserActionData.setUserAction(context, 29);
                    }
                }
            }
        });

        //注册
        resignText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration and password recovery open the same ResignActivity; the "pageStyle"
                // extra ("resign" here, "pwd" below) selects the mode.
                Intent intent = new Intent(LoginActivity.this, ResignActivity.class);
                intent.putExtra("pageStyle","resign");
                startActivity(intent);

                UserActionData.setUserAction(context, 34);
            }
        });

        findPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this,ResignActivity.class);
                intent.putExtra("pageStyle","pwd");
                startActivity(intent);
            }
        });

        qqLoginIcon.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               // Starts QQ authorization; the result comes back
                                               // through onActivityResult and then reaches
                                               // authListener.
                                               UMShareAPI.get(context).doOauthVerify(activity, SHARE_MEDIA.QQ, authListener);
                                               UserActionData.setUserAction(context, 32);
                                           }
                                       }
        );

        //初始化新浪分享
        SinaLoginManager.init(this);
        // SinaLoginManager.init must run before getAuthInfo and getAuthListener are passed to the
        // button; Sina results arrive in onLoginComplete through the LoginCallback interface.
        sinaLoginButton.setStyle(4);
        sinaLoginButton.setAuth(SinaLoginManager.getAuthInfo(), SinaLoginManager.getAuthListener());

        weixinLoginIcon.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   // Same authorization flow as QQ, but for WeChat, and
                                                   // it records user action 30 instead of 32.
                                                   UMShareAPI.get(context).doOauthVerify(activity, SHARE_MEDIA.WEIXIN, authListener);
                                                   UserActionData.setUserAction(context, 30);
                                               }
                                           }
        );

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Only delegates to Activity.finish; every exit path in this class ends here.
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Authorization results are forwarded to both the Sina button and UMShareAPI; without this
        // forwarding their callbacks would not fire.
        if (sinaLoginButton != null) {
            sinaLoginButton.onActivityResult(requestCode, resultCode, data);
        }

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs in two stages: onComplete of the authorization starts getPlatformInfo, and the inner
     * listener turns that profile into a User and calls loginToServer.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            Toast.makeText(context, "授权开始", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(context, "授权完成", Toast.LENGTH_SHORT).show();
            UMShareAPI.get(context).getPlatformInfo(activity, platform, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    Toast.makeText(context, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    // Each platform returns its profile under different map keys; for any platform
                    // other than WeChat, Sina or QQ, all four values stay null.
                    String uid = null;
                    String avatarUrl = null;
                    String name = null;
                    String platformName = null;
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        // WeChat uses unionid as the platform uid, while QQ uses openid and Sina
                        // uses uid.
                        uid = data.get("unionid").toString();
                        avatarUrl = data.get("iconurl").toString();
                        name = data.get("name").toString();
                        platformName = "weixin";
                    } else if (platform == SHARE_MEDIA.SINA) {
                        uid = data.get("uid").toString();
                        avatarUrl = data.get("profile_image_url").toString();
                        name = data.get("screen_name").toString();
                        platformName = "sina";
                    } else if (platform == SHARE_MEDIA.QQ) {
                        uid = data.get("openid").toString();
                        avatarUrl = data.get("profile_image_url").toString();
                        name = data.get("screen_name").toString();
                        platformName = "qq";
                    }

                    // The download runs on a separate thread and writes to avatarLocalPath as it
                    // stands when the write happens.
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        //下载图片
                        downloadAvatar(avatarUrl);
                    }

                    {
                        // The avatar is stored as a fixed-name UserIcon.jpg in the app's private
                        // files directory, so each third-party login reuses the same path.
                        String packageName = getApplicationContext().getFilesDir().getAbsolutePath();
                        File dirFile = new File(packageName);
                        File userIconImageFile = new File(dirFile, "UserIcon.jpg");

                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                        }

                        try {
                            // An empty file is created up front, so the saved local path points to
                            // an existing file even when the download fails or returns no image.
                            if (!userIconImageFile.exists()) {
                                userIconImageFile.createNewFile();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The path is set before the second download call and before the User
                        // below is built, so both use this file.
                        avatarLocalPath = userIconImageFile.getAbsolutePath();

                        // Downloads again now that avatarLocalPath is set; the thread writes into
                        // UserIcon.jpg.
                        if (!TextUtils.isEmpty(avatarUrl)) {
                            downloadAvatar(avatarUrl);
                        }

                        User user = new User();
                        user.nickname = name;
                        user.avatarLocalUrl = avatarLocalPath;
                        user.avatarUrl = avatarUrl;
                        user.platformUid = uid;
                        user.platformname = platformName;

                        //保存授权登录的用户信息
                        coreAction.getSharedPreferencesFilesMgr().saveUserMini(user, true);

                            loginToServer(user);

                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    // The inner error toast shows the numeric action, while the outer one shows
                    // the Throwable's message.
                    Toast.makeText(context, "授权错误：" + action, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    Toast.makeText(context, "授权取消", Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(context, "授权错误：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(context, "授权取消", Toast.LENGTH_LONG).show();
        }

        // Opens the URL stream on a new thread, decodes it into a Bitmap and writes it to
        // avatarLocalPath as a JPEG at quality 100.
        private void downloadAvatar(final String url) {
            Thread downloadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap;
                    FileOutputStream fOut = null;
                    InputStream in = null;
                    try {
                        in = new URL(url).openStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        // An undecodable image returns early; the outer finally still closes the
                        // input stream and the local file is left as it was.
                        if (bitmap == null) {
                            return;
                        }

                        // A missing target file is only logged; flush and close run in the finally
                        // block whenever the stream was opened.
                        try {
                            fOut = new FileOutputStream(avatarLocalPath);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (fOut != null) {
                                    fOut.flush();
                                    fOut.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the network stream on every path, including the early return for
                        // a null bitmap.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            // The thread is started and not awaited, so the login request can be sent before the
            // avatar file is written.
            downloadThread.start();
        }

    };

    @Override
    public void onLoginComplete(SinaUser user) {
        // Sina login keeps no local avatar copy: avatarLocalUrl is null and no download is
        // started, unlike the QQ and WeChat path.
        User u = new User();
        u.nickname = user.nickname;
        u.avatarLocalUrl = null;
        u.avatarUrl = user.avatarUrl;
        u.platformUid = user.uid;
        u.platformname = "sina";

        //保存授权新浪登录的用户信息
        coreAction.getSharedPreferencesFilesMgr().saveUserMini(u, true);
            // From here it follows the same server binding and channel load as the other
            // third-party logins.
            loginToServer(u);

    }

    @Override
    protected void onResume() {

        //如果用户已经是登录状态 返回用户界面
        if (coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
            // Checked before super.onResume, so a screen reopened after a stored phone login
            // closes without showing the form.
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases UMShareAPI when the activity is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets UMShareAPI store its own state alongside the activity's bundle.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }


    /**
     * Binds a third-party identity (bind_name is the platform name, bind_value the platform uid)
     * to the uid already stored on the device and saves the user id the server returns.
     */
    private void loginToServer(final User user) {
        ReqUerId userId = new ReqUerId();
        // Sends whatever uid is stored now, which may come from an earlier login, and sets it
        // again as the envelope's uid below.
        userId.user_id = ThemeUtils.getUid(LoginActivity.this);
        userId.avatar_url = user.avatarUrl;
        userId.bind_name = user.platformname;
        userId.bind_value = user.platformUid;
        userId.nickname = user.nickname;
        userId.client_id = PushManager.getInstance().getClientid(getApplicationContext());

        Gson gson = new Gson();
        String postParam = gson.toJson(userId);
        ReqSeriesOfTwo request2 = new ReqSeriesOfTwo();
        // Same envelope as the phone login, but with action "login" and the bind payload as
        // params.
        request2.action = "login";
        request2.params = postParam;

        request2.uuid = DeviceInfo.getUuid();
        request2.t_login = DeviceInfo.getLoginType();
        request2.equip_type = 0;
        request2.uid = ThemeUtils.getUid(LoginActivity.this);
        coreAction.getSharedPreferencesSingleFileMgr();
        request2.imei = SharedPreferencesMgr.getString("device", "");
        request2.market_channel = "xiaomi";
        try {
            request2.version = AppVersionUtils.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request2.device_info = android.os.Build.MODEL;
        UICallbackListener listener = new UICallbackListener() {
            @Override
            public void onSuccess(Object result) {
                UserId ui = (UserId) result;
                // Compares the returned user_id with the stored new-user value as text; for
                // example a stored 0 and a returned "123" differ, so 1 is saved, while matching
                // values leave it unchanged.
                if(!TextUtils.equals(ui.user_id,String.valueOf(coreAction.getSharedPreferencesFilesMgr().getIsNewUser()))){
                	coreAction.getSharedPreferencesFilesMgr().saveIsNewUser(1);
                }
                //保存userID
                ThemeUtils.saveUid(context,ui.user_id);
                // Runs after the returned id is saved, so the channel request carries the new uid.
                loadChannels();
            }

            @Override
            public void onFailure(int stateCode, String message) {
                // Saves the profile again with the flag false, undoing the true saved before the
                // request.
                coreAction.getSharedPreferencesFilesMgr().saveUserMini(user,false);
                // An empty message suppresses the toast, but the screen still closes.
                if (!message.equals("")) {
                    Toast.makeText(context, ErrorMessages.getMessage(stateCode, message), Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        };
        coreAction.getUserId(request2, listener);
    }


    /**
     * Created when the activity is constructed, so it runs messages on that thread; only what == 0
     * does anything, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (phoneLoginText != null) {
                        phoneLoginText.setBackgroundResource(R.drawable.background_button_base);
                    }
                    break;
            }

        }
    };

    private void loadChannels() {
        ReqGetChannel getCh = new ReqGetChannel();
        // Reads the uid saved just before this call by whichever login path succeeded.
        getCh.uid = ThemeUtils.getUid(context);
        getCh.timestamp = SettleTimeTools.getTimeStamp();
        getCh.equip_type = 0;
        getCh.news_type = 0;
        getCh.market_channel = "xiaomi";
        try {
            getCh.version = AppVersionUtils.getVersionName(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getCh.device_info = android.os.Build.MODEL;

        UICallbackListener listener = new UICallbackListener() {
            @Override
            public void onSuccess(Object result) {
                // Timing ends as a success even if the result turns out to be null.
                performanceData.endToWatch(context, 5, true);
                ChannelList ch = (ChannelList) result;
                // A null result skips every write and the broadcast and goes straight to finish.
                if (ch != null) {
                    Gson gson = new Gson();
                    List<ChannelItemModel> channelItemArrayList = new ArrayList<ChannelItemModel>();
                    List<ChannelItemModel> otherChannelItemArrayList = new ArrayList<ChannelItemModel>();
                    Type typeA = new TypeToken<ArrayList<Channel>>() {
                    }.getType();
                    // channel_list and others are turned into text with String.valueOf and parsed
                    // as lists of Channel; if either parse gives null, the refresh below runs
                    // without new data.
                    List<Channel> chArray = gson.fromJson(String.valueOf(ch.channel_list), typeA);
                    List<Channel> otherChArray = gson.fromJson(String.valueOf(ch.others), typeA);

                    // Either list missing refreshes the cached lists from the database and closes
                    // the screen without a broadcast.
                    if (null == chArray || null == otherChArray) {
                        coreAction.getLiteOrmManage().updateLists();
                        finish();
                        return;
                    }

                    // The fixed "推荐" entry has id 0 at position 0 with the last argument 1, the
                    // value the selected channels below also use.
                    if (AppUiUtils.showRecommendChannel()) {
                        //插入"推荐"频道,固定ID为0
                        ChannelItemModel recommendChannelItemModel = new ChannelItemModel(0, "推荐", 0, 1);
                        channelItemArrayList.add(recommendChannelItemModel);
                    }

                    //将返回的频道名称和频道ID封装成ChannelItemModel类,保存到数据库中
                    int channelCount = chArray.size();
                    // Positions shift by one when 推荐 is shown: three server channels get positions
                    // 1, 2 and 3 after it, otherwise 0, 1 and 2.
                    for (int i = 0; i < channelCount; i++) {
                        int j = i;
                        if (AppUiUtils.showRecommendChannel()) {
                            //往后提一个位置,因为"推荐"固定在开头第一个
                            j = i + 1;
                        }

                        ChannelItemModel channelItemModel = new ChannelItemModel(chArray.get(i).id, chArray.get(i).name, j, 1);
                        channelItemArrayList.add(channelItemModel);
                    }

                    // The other channels keep positions from 0 and take 0 as the last argument,
                    // which separates them from the selected list.
                    for (int i = 0; i < otherChArray.size(); i++) {
                        int j = i;
                        ChannelItemModel channelItemModel = new ChannelItemModel(otherChArray.get(i).id,otherChArray.get(i).name, j, 0);
                        otherChannelItemArrayList.add(channelItemModel);
                    }

                    //保存网络上拿下来的数据频道
                    if (TextUtils.equals(ThemeUtils.getUid(context), coreAction.getSharedPreferencesFilesMgr().getIMUserId())) {
                        // The JSON copies are stored only when the current uid equals the stored
                        // IM user id; the database write below happens either way.
                        coreAction.getSharedPreferencesFilesMgr().saveChannelIM(String.valueOf(gson.toJson(channelItemArrayList)));
                        coreAction.getSharedPreferencesFilesMgr().saveOtherChannelIM(String.valueOf(gson.toJson(otherChannelItemArrayList)));
                    }

                    // Both lists are written before updateLists, so the refresh reads the new
                    // rows.
                    coreAction.getLiteOrmManage().writerData(channelItemArrayList, otherChannelItemArrayList);

                    coreAction.getLiteOrmManage().updateLists();
                    if (debugMode) {
                        Log.d(TAG, "** 数据库更新完毕");
                    }

                    Intent intent = new Intent();
                    // The refresh broadcast is sent only when the new lists were written, not on
                    // the null-list or failure paths.
                    intent.setAction("com.solrovia.iimedianewsapp.INTENTFILTER_MAIN_REFRESH");
                    sendBroadcast(intent);

                }

                // Closes the screen after every success, whether or not the result held lists.
                finish();
            }

            @Override
            public void onFailure(int stateCode, String message) {
                // On failure the timing ends as failed, the cached lists are refreshed without new
                // data, and the screen closes anyway.
                performanceData.endToWatch(context, 5, false);
                coreAction.getLiteOrmManage().updateLists();
                finish();
            }
        };
        coreAction.getChannel(getCh, listener);
        // Timing starts only after getChannel has been handed the request.
        performanceData.startToWatch(5);
    }

    /**
     * Public so the theme can be reapplied from outside; it needs phoneLoginLayout, which is set
     * in onCreate.
     */
    public void updateLoginBackground(int theme) {
        if (theme == 0) {
            phoneLoginLayout.setBackgroundResource(R.drawable.square_transparent);
        } else {
            phoneLoginLayout.setBackgroundResource(R.drawable.square_transparent_n);
        }
    }
}

/*
 * Runs one screen for two flows chosen by the "pageStyle" extra: phone-number registration by
 * default, and password reset when the extra is "pwd", which hides the agreement row and swaps the
 * title and button text. The user first asks for an SMS code, which starts a countdown on the code
 * button; a Timer drives the countdown and posts each tick to the main-thread handler. The user
 * then submits phone, code and password. Registration encrypts its parameters and saves the
 * returned account to shared preferences before finishing, while reset sends plain JSON and
 * finishes on success. The shared Timer and handler are torn down in onDestroy.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.analysis.UserActionData;
import com.elrinix.appbase.helper.AppUiUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.crypto.DataEncryptor;
import com.elrinix.appbase.utils.ScreenUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.PhoneUser;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessage;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessageLev1;
import com.solrovia.model.Entity.business.NetRequest.ReqPhoneCode;
import com.solrovia.model.Entity.business.NetRequest.ReqPhoneResign;
import com.solrovia.model.Entity.business.NetRequest.ReqResetPwd;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.Network.UrlManager;
import com.solrovia.model.utils.EncryptUtil;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.util.Timer;
import java.util.TimerTask;

public class ResignActivity extends BaseActivity {
    private Context context = this;
    private String phone;
    private String pwd;
    private String code;
    /**
     * Holds the "pageStyle" extra. Only the exact value "pwd" selects the password-reset flow; any
     * other value, including a missing extra, behaves as registration.
     */
    private String pageStyle;
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    private ImageView backButton;
    private EditText phoneInput;
    private EditText pwdInput;
    private EditText codeInput;
    private Button codeButton;
    private TextView resignButton;
    private RelativeLayout agreeItemLayout;
    private LinearLayout layoutSquare1;
    private LinearLayout layoutSquare2;
    private TextView concordLink;
    private TextView titleView;
    /**
     * Base label for the code button. The countdown appends "(n)" to it, and it is shown alone
     * again once the countdown ends.
     */
    private String resendText;
    private String buttonText;
    /**
     * Non-null only while a countdown is running. A second tap on the code button checks it, so it
     * never schedules a second task on the shared timer.
     */
    private TimerTask countdownTask;
    // 60S点击一次有效
    private int countdown = 59;
    /**
     * Shared by every countdown and cancelled in onDestroy, after which it cannot schedule again.
     * The countdown starts at 59 and ticks every second from time zero, so the button shows 59
     * down to 1 and is re-enabled on the 60th tick, about 59 seconds after the tap.
     */
    private final Timer timer = new Timer();
    private UserActionData userActionData = new UserActionData();

    /**
     * Builds the launch intent for the registration flow. This factory always sets "resign", so
     * the reset flow is reached only through an intent carrying "pwd" instead.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ResignActivity.class);
        intent.putExtra("pageStyle", "resign");
        return intent;
    }

    /**
     * Launches with startActivityForResult and request code 13, the value a caller's
     * onActivityResult would receive.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(createIntent(activity), 13);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resign_activity_1);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops the countdown. Clearing the handler drops ticks and
        // background-restore messages already queued, so neither touches views after the activity
        // is gone.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        resendText = "重新获取";
        pageStyle = getIntent().getStringExtra("pageStyle");
        layoutSquare1 = (LinearLayout) findViewById(R.id.layout_square_1);
        layoutSquare2 = (LinearLayout) findViewById(R.id.layout_square_2);
        backButton = (ImageView) findViewById(R.id.imgResignLev2Back);
        phoneInput = (EditText) findViewById(R.id.etResign4Phone);
        codeInput = (EditText) findViewById(R.id.etResign4Code);
        codeButton = (Button) findViewById(R.id.tvCode);
        pwdInput = (EditText) findViewById(R.id.etPwdS1);
        resignButton = (TextView) findViewById(R.id.tvForResign);
        titleView = (TextView) findViewById(R.id.resignTitle);
        agreeItemLayout = (RelativeLayout) findViewById(R.id.rlyAgreeItem);
        concordLink = (TextView) findViewById(R.id.tvConcord);

        // 设置不同背景颜色
        setSquareBackground(ThemeUtils.getTheme());

        // 设置忘记密码不同样式
        if ("pwd".equals(pageStyle)) {
            // In reset mode the agreement row is hidden, and the button and title get
            // reset-specific strings; registration keeps the layout defaults.
            agreeItemLayout.setVisibility(View.GONE);
            resignButton.setText(R.string.reset_pwd);
            titleView.setText(R.string.get_pwd);
        }

        concordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResignActivity.this, ConcordActivity.class);
                startActivity(intent);
            }
        });

        // A click on the phone field schedules message 1 for 600 ms later; message 1 restores the
        // submit button's background resource. The delay runs on a one-shot Timer that cancels
        // itself after firing. The message goes through the handler because Timer tasks run off
        // the main thread, where views may not be touched.
        phoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                                timer.cancel();
                            }
                        }, 600);
                    }
                }).start();
            }
        });

        // Same 600 ms background restore as the phone field, triggered by a click on the password
        // field.
        pwdInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                                timer.cancel();
                            }
                        }, 600);
                    }
                }).start();
            }
        });
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The phone must be non-empty and exactly 11 characters before the countdown starts and a
        // code is requested. Only the length is checked, not the characters.
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(ResignActivity.this, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (phone.length() != 11) {
                    Toast.makeText(ResignActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only one countdown task exists at a time. The countdown starts whenever
                // validation passes, even when the fast-click check below skips the network
                // request.
                if (countdownTask == null) {
                    countdownTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    };
                    // 倒计时期间禁用按钮
                    codeButton.setClickable(false);
                    // The first tick fires immediately, then every 1000 ms. Each tick posts what
                    // 2, which the handler's default branch treats as a countdown tick.
                    timer.schedule(countdownTask, 0, 1000);
                }

                // 连续点击 间隔时间内没反应
                if (!ScreenUtils.isFastClick()) {
                    sendCode(phone);
                }
            }
        });

        // Both flows read the three fields and require phone, code and password to be non-empty,
        // checked in that order, and the first missing one is reported. The phone length is not
        // rechecked here; register adds a minimum code length of its own.
        resignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd = pwdInput.getText().toString();
                code = codeInput.getText().toString();
                phone = phoneInput.getText().toString();

                // This branch only decides which request is sent: resetPassword for "pwd",
                // register otherwise.
                if ("pwd".equals(pageStyle)) {
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(ResignActivity.this, "请先输入手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtils.isEmpty(code)) {
                        Toast.makeText(ResignActivity.this, "请先输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(ResignActivity.this, "请先输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (!ScreenUtils.isFastClick()) {
                            resetPassword(code, pwd, phone);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(ResignActivity.this, "请先输入手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtils.isEmpty(code)) {
                        Toast.makeText(ResignActivity.this, "请先输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(ResignActivity.this, "请先输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (!ScreenUtils.isFastClick()) {
                            register(code, pwd, phone);
                        }
                    }
                }
            }
        });
    }

    // 1: 恢复按钮背景；其他: 验证码倒计时
    private Handler handler = new Handler() {
        // The handler is built during construction on the main thread, so handleMessage runs there
        // and may update views. What 1 comes from the field-click timers; every other value is a
        // countdown tick.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    resignButton.setBackgroundResource(R.drawable.background_button_base);
                    break;
                default:
                    // Example: with countdown 5 the label becomes "重新获取(5)" and countdown drops to
                    // 4. At 0 the label reverts, countdown resets to 59 and the button becomes
                    // clickable again.
                    if (countdown != 0) {
                        buttonText = resendText + "(" + countdown + ")";
                        codeButton.setText(buttonText);
                        countdown--;
                    } else {
                        codeButton.setText(resendText);
                        buttonText = resendText;
                        countdown = 59;
                        codeButton.setClickable(true);
                        // Nulling countdownTask is what lets the next code-button tap create and
                        // schedule a fresh task.
                        if (null != countdownTask) {
                            countdownTask.cancel();
                            countdownTask = null;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Wraps the phone and a purpose flag (2 for the reset page, 1 otherwise) as JSON. The JSON
     * goes inside a ReqSeriesOfTwo envelope that also carries device identifiers and the current
     * user id, and is sent through CoreAction, with the outcome delivered to the listener.
     */
    private void sendCode(String phone) {
        ReqPhoneCode reqShortMessage = new ReqPhoneCode();
        reqShortMessage.phone = phone;
        if ("pwd".equals(pageStyle)) {
            reqShortMessage.purpose = 2;
        } else {
            reqShortMessage.purpose = 1;
        }
        Gson gson = new Gson();
        String requestJson = gson.toJson(reqShortMessage);

        ReqSeriesOfTwo request = new ReqSeriesOfTwo();
        request.action = UrlManager.getSendCodeAction();
        request.params = requestJson;
        request.uuid = DeviceInfo.getUuid();
        request.t_login = DeviceInfo.getLoginType();
        request.equip_type = 0;
        request.uid = ThemeUtils.getUserId(context);
        UICallbackListener uiCallbackListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object obj) {
                PhoneUser phoneUser = new PhoneUser();
                phoneUser.phone = phone;
                // On success only the phone is stored, with false as the second argument.
                // Registration success instead stores phone and hashed password with true.
                coreAction.getSharedPreferencesFilesMgr().saveUserMini4Phone(phoneUser, false);
                Log.v("ResignActivity", "发送短信成功");
                Toast.makeText(ResignActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int errorCode, String errorMeg) {
                Log.v("ResignActivity", "发送短信失败");

                // Error code 9 gets its own "user already registered" message; every other code is
                // mapped through ErrorMessages together with the server text.
                if (errorCode == 9) {
                    Toast.makeText(ResignActivity.this, "用户已注册", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ResignActivity.this, ErrorMessages.getMessage(errorCode, errorMeg), Toast.LENGTH_SHORT).show();
                }
            }
        };
        Log.v("ResignActivity", "开始发送短信");
        coreAction.getPhoneCode(request, uiCallbackListener);
        // The user action is recorded as soon as the request is issued, regardless of its outcome.
        userActionData.setUserAction(context, 33);
    }

    private void register(String code, String pwd, String phone) {
        // Codes shorter than 4 characters are rejected locally before any request is made; longer
        // codes are left to the server.
        if (code.length() < 4) {
            Toast.makeText(ResignActivity.this, "您输入的验证码不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        ReqPhoneResign request = new ReqPhoneResign();
        request.code = code;
        // 昵称为手机号中间四位打码
        String nickname = phone;
        // Masks the fourth to seventh characters, so "13812345678" becomes "138****5678". A phone
        // shorter than 7 characters is used as the nickname unchanged.
        if (nickname.length() >= 7) {
            nickname = nickname.substring(0, 3) + "****" + nickname.substring(7);
        }
        request.nickname = nickname;
        String encryptedImei = null;
        request.user_id = ThemeUtils.getUserId(context);
        // The password is hashed by EncryptUtil.makeMD5 before sending. The same hash is kept so
        // the success callback can save it.
        String md5Password = EncryptUtil.makeMD5(pwd);
        request.password = md5Password;
        request.phone = phone;
        String clientid = PushManager.getInstance().getClientid(getApplicationContext());
        request.client_id = clientid;
        Gson gson = new Gson();
        String requestJson = gson.toJson(request);
        // Read from shared preferences under "device", defaulting to empty. It is both an
        // encryption input below and the envelope's imei field.
        encryptedImei = coreAction.getSharedPreferencesSingleFileMgr().getString("device", "");

        long timestamp = System.currentTimeMillis();
        String timestampStr = String.valueOf(timestamp);
        DataEncryptor mDataEncryptor = new DataEncryptor();

        // The parameters JSON is encrypted from the timestamp string, the verification code and
        // the device value. The same timestamp and device value also go in the outer request,
        // while the code travels only inside the encrypted params. The timestamp is therefore read
        // once and reused for both.
        mDataEncryptor.init(timestampStr, code, encryptedImei);
        requestJson = mDataEncryptor.encrypt(requestJson);

        ReqSeriesOfTwo publicRequest = new ReqSeriesOfTwo();
        publicRequest.action = "phoneRegister";
        publicRequest.params = requestJson;

        publicRequest.uuid = DeviceInfo.getUuid();
        publicRequest.t_login = DeviceInfo.getLoginType();
        publicRequest.equip_type = 0;
        publicRequest.uid = ThemeUtils.getUserId(context);
        publicRequest.imei = encryptedImei;
        publicRequest.timestamp = timestamp;
        // A failed version lookup is only printed; the request still goes out with version left
        // unset.
        try {
            publicRequest.version = AppVersionUtils.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        publicRequest.device_info = Build.MODEL;
        publicRequest.market_channel = "xiaomi";

        UICallbackListener uiCallbackListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object obj) {
                // The success object is cast without a check, so any other result type would throw
                // ClassCastException here.
                PhoneUserMessageLev1 result = (PhoneUserMessageLev1) obj;
                PhoneUser phoneUser = new PhoneUser();
                // 取手机号 密码
                phoneUser.phone = phone;
                // Saved with true after registration, together with the phone.
                phoneUser.password = md5Password;
                coreAction.getSharedPreferencesFilesMgr().saveUserMini4Phone(phoneUser, true);
                // The stored message object is read back, updated with the server's nickname and
                // avatar, and saved again, so its other stored fields are kept.
                PhoneUserMessage userMini4PhoneMessage = coreAction.getSharedPreferencesFilesMgr().getUserMini4PhoneMessage();
                userMini4PhoneMessage.nickname = result.user.nickname;
                userMini4PhoneMessage.avatar_url = result.user.avatar_url;
                coreAction.getSharedPreferencesFilesMgr().saveUserMini4PhoneMessage(userMini4PhoneMessage);
                // The local user id comes from user_id when AppUiUtils.useUserId() is true and
                // from other_userid otherwise.
                if (AppUiUtils.useUserId()) {
                    ThemeUtils.setUserId(context, result.user.user_id);
                } else {
                    ThemeUtils.setUserId(context, result.user.other_userid);
                }
                // The screen closes only after the account, profile and user id have all been
                // saved.
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMeg) {
                Toast.makeText(ResignActivity.this, ErrorMessages.getMessage(errorCode, errorMeg), Toast.LENGTH_SHORT).show();
            }
        };
        Log.v("ResignActivity", "开始注册");
        coreAction.getPhoneUserMessage(publicRequest, uiCallbackListener);
        userActionData.setUserAction(context, 27);
    }

    /**
     * Unlike register, this sends its parameters as plain JSON, with no timestamp, version or
     * device model, and does no local code-length check. On success it shows a toast and finishes.
     */
    private void resetPassword(String code, String pwd, String phone) {
        ReqResetPwd request = new ReqResetPwd();
        request.code = code;
        String md5Password = EncryptUtil.makeMD5(pwd);
        request.password = md5Password;
        request.phone = phone;
        Gson gson = new Gson();
        String requestJson = gson.toJson(request);
        ReqSeriesOfTwo publicRequest = new ReqSeriesOfTwo();
        publicRequest.action = "modifyPsd";
        publicRequest.params = requestJson;
        publicRequest.uuid = DeviceInfo.getUuid();
        publicRequest.t_login = DeviceInfo.getLoginType();
        publicRequest.equip_type = 0;
        publicRequest.uid = ThemeUtils.getUserId(context);
        String encryptedImei = coreAction.getSharedPreferencesSingleFileMgr().getString("device", "");
        publicRequest.imei = encryptedImei;

        UICallbackListener uiCallbackListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object obj) {
                Toast.makeText(ResignActivity.this, "您已重置密码", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMeg) {
                Toast.makeText(ResignActivity.this, ErrorMessages.getMessage(errorCode, errorMeg), Toast.LENGTH_SHORT).show();
            }
        };
        Log.v("ResignActivity", "开始重置密码");
        coreAction.getNewPwd(publicRequest, uiCallbackListener);
        userActionData.setUserAction(context, 28);
    }

    /**
     * Theme 0 gives both input squares the square_transparent background; any other theme value
     * selects the _n variant. initViews calls it with ThemeUtils.getTheme().
     */
    public void setSquareBackground(int theme) {
        if (theme == 0) {
            layoutSquare1.setBackgroundResource(R.drawable.square_transparent);
            layoutSquare2.setBackgroundResource(R.drawable.square_transparent);
        } else {
            layoutSquare1.setBackgroundResource(R.drawable.square_transparent_n);
            layoutSquare2.setBackgroundResource(R.drawable.square_transparent_n);
        }
    }
}

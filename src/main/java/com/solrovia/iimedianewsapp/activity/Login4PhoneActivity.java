/*
 * Phone-and-password login screen. initViews binds the views and hands this activity to separate
 * listener and watcher classes, which can reach the package-visible fields and call login. login
 * builds a phoneLogin request whose params are a JSON string holding the phone, the password
 * hashed by EncryptUtil.makeMD5 and the push client id, then sends it through the application's
 * shared ApiClient with a LoginCallback. onResume closes the screen once UserManager reports a
 * logged-in user.
 */
package com.solrovia.iimedianewsapp.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.solrovia.api.ApiClient;
import com.solrovia.model.utils.EncryptUtil;
import com.solrovia.iimedianewsapp.IIMNapplication;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.utils.UserManager;
import com.solrovia.model.Entity.business.NetRequest.ReqPhoneLogin;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.elrinix.appbase.activity.BaseActivity;

public class Login4PhoneActivity extends BaseActivity {

    static String TAG = "Login4PhoneActivity";

    private TextView resignText;
    private TextView findPasswordText;
    private ImageView backImage;
    private EditText phoneEdit;
    /**
     * Left package-visible so classes in the same package, such as the listeners built in
     * initViews, can read them.
     */
    EditText passwordEdit;
    TextView loginText;
    boolean loginEnabled = true;

    /**
     * Taken during field initialization, so the application instance must exist before this
     * activity is constructed.
     */
    private ApiClient apiClient = IIMNapplication.getInstance().getApiClient();
    UserManager userManager = new UserManager(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login4_phone);
        initViews();
    }

    private void initViews() {
        resignText = (TextView) findViewById(R.id.tvTurn4Resign);
        findPasswordText = (TextView) findViewById(R.id.tvTurn4FindPassword);
        backImage = (ImageView) findViewById(R.id.imgLogin4PhoneBack);
        phoneEdit = (EditText) findViewById(R.id.etEnterPhone);
        passwordEdit = (EditText) findViewById(R.id.etEnterPwd4Login);
        loginText = (TextView) findViewById(R.id.tv4Login);

        resignText.setOnClickListener(new ResignClickListener(this));
        findPasswordText.setOnClickListener(new FindPasswordClickListener(this));
        loginText.setOnClickListener(new LoginClickListener(this));
        backImage.setOnClickListener(new BackClickListener(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
    }

    final void login() {
        String phone = phoneEdit.getText().toString();
        // Only the hash leaves the device, and the same hash is given to LoginCallback alongside
        // the phone.
        String password = EncryptUtil.makeMD5(passwordEdit.getText().toString());
        ReqPhoneLogin reqParam = new ReqPhoneLogin();
        reqParam.password = password;
        reqParam.phone = phone;
        reqParam.client_id = PushManager.getInstance().getClientid
                (getApplicationContext());
        // The inner request is serialized to a JSON string and carried as a plain string field of
        // the outer request.
        String params = new Gson().toJson(reqParam);
        ReqSeriesOfTwo request = new ReqSeriesOfTwo();
        request.action = "phoneLogin";
        request.params = params;
        request.uuid = DeviceInfo.getUuid();
        request.t_login = DeviceInfo.getLoginType();
        request.equip_type = 0;
        // The current user id from UserManager is sent with the request alongside the device uuid
        // and login type.
        request.uid = userManager.getUserId();
        LoginCallback callback = new LoginCallback(this, phone, password);
        apiClient.send(request, callback);
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume so a user who is already logged in, for example after
        // finishing registration, never sees this screen again.
        if (userManager.isLoggedIn()) {
            finish();
        }
        super.onResume();
    }
}

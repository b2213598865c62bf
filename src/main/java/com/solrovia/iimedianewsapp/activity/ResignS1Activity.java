/*
 * First step of the registration or password-reset flow, where the user enters a phone number.
 * createIntent and readIntent pass a title and a doFindPassword flag through the "Title" and
 * "doFindpassword" extras. initViews shows the title and attaches listener and watcher classes
 * that receive this activity and can reach its package-visible fields. sendCode builds a sendCode
 * request whose params are a JSON string holding only the phone, and sends it with a
 * SendCodeCallback that keeps the phone for the response.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrovia.api.ApiClient;
import com.solrovia.iimedianewsapp.IIMNapplication;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.utils.UserManager;
import com.solrovia.model.Entity.business.NetRequest.ReqPhoneCode;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.elrinix.appbase.activity.BaseActivity;

public class ResignS1Activity extends BaseActivity {

    private TextView titleText;
    EditText phoneEdit;
    ImageView nextImage;
    TextView goResignText;
    private ImageView backImage;
    String title;
    boolean doFindPassword = false;
    /**
     * Start as enabled and not yet requested; nothing in this class changes them, so any change
     * comes from the package classes handed this activity.
     */
    boolean resignEnabled = true;
    boolean codeRequested = false;
    /**
     * Resolved at construction, so the application instance must already exist.
     */
    private ApiClient apiClient = IIMNapplication.getInstance()
            .getApiClient();
    UserManager userManager = new UserManager(this);

	public static Intent createIntent(Context context, String title, 
    		boolean doFindPassword) {
        Intent intent = new Intent(context, ResignS1Activity.class);
        // The static method reassigns its parameter; a null title becomes "" so the title view
        // never receives null.
        title = title==null? "" : title;
        intent.putExtra("Title", title);
        intent.putExtra("doFindpassword", doFindPassword);
        return intent;
    }
	
	public static void start(Activity activity, String title,
			boolean doFindPassword) {
		activity.startActivity(createIntent(activity, title, doFindPassword));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resign_s1);
		readIntent(getIntent());
		// readIntent must run first because initViews shows title.
		initViews();
	}

	private void readIntent(Intent intent) {
        title = intent.getStringExtra("Title");
        // A missing flag defaults to false, meaning registration rather than password reset.
        doFindPassword = intent.getBooleanExtra("doFindpassword", false);
	}
	
	private void initViews() {
	    phoneEdit = (EditText) findViewById(R.id.etPhoneEnter);
	    nextImage = (ImageView) findViewById(R.id.imgVyes);
	    goResignText = (TextView) findViewById(R.id.tvGoResign02);
	    backImage = (ImageView) findViewById(R.id.imgResignS1Back);
	    titleText = (TextView) findViewById(R.id.tvResignS1Title);
	    titleText.setText(title);
	    nextImage.setOnClickListener(new ResignS1NextListener(this));
	    goResignText.setOnClickListener(new ResignS1GoListener(this));
	    backImage.setOnClickListener(new ResignS1BackListener(this));
	    phoneEdit.addTextChangedListener(new ResignS1PhoneWatcher(this));
	}

    /**
     * Package-visible so the listener classes built in initViews can call it with the entered
     * phone.
     */
    final void sendCode(String phone) {
        ReqPhoneCode reqParam = new ReqPhoneCode();
        reqParam.phone = phone;
        String params = new Gson().toJson(reqParam);
        ReqSeriesOfTwo request = new ReqSeriesOfTwo();
        request.action = "sendCode";
        request.params = params;
        request.uuid = DeviceInfo.getUuid();
        request.t_login = DeviceInfo.getLoginType();
        request.equip_type = 0;
        // Sent even before login; the value is whatever UserManager currently holds.
        request.uid = userManager.getUserId();
        SendCodeCallback callback = new SendCodeCallback(this, phone);
        // Uses sendRequest, unlike the send method the other screens call on the same client.
        apiClient.sendRequest(request, callback);
    }
}

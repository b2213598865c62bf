/*
 * Second step of registration or password reset, where the user enters the verification code and a
 * password. When the screen opens, the get-code button is hidden and the resend button is shown
 * but not clickable while a CountdownTask runs every second on a Timer, starting from
 * countdownSeconds = 59. The task and the CountdownHandler both receive this activity, and the
 * Timer is cancelled in onDestroy. register builds a phoneRegister request from the code, the user
 * id, the MD5-hashed password and the phone stored in UserManager, then sends it with a
 * RegisterCallback.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrovia.api.ApiClient;
import com.solrovia.model.utils.EncryptUtil;
import com.solrovia.iimedianewsapp.IIMNapplication;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.utils.UserManager;
import com.solrovia.model.Entity.business.NetRequest.ReqPhoneResign;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;

import java.util.Timer;
import java.util.TimerTask;
import com.elrinix.appbase.activity.BaseActivity;

public class ResignS2Activity extends BaseActivity {

    private TextView titleText;
    private ImageView backImage;
    private Button getCodeButton;
    Button getCodeAgainButton;
    EditText codeEdit;
    EditText passwordEdit;
    TextView submitText;
    /**
     * Original button captions, saved in initViews so other classes can put them back after the
     * countdown changes the label.
     */
    String getCodeText;
    String getCodeAgainText;
    String title;
    boolean doFindPassword = false;
    boolean buttonEnabled = true;
    UserManager userManager = new UserManager(this);
    ApiClient apiClient = IIMNapplication.getInstance().getApiClient();
    TimerTask countdownTask;
    /**
     * Starting value of the countdown; the schedule below runs the task once right away and then
     * every 1000 ms.
     */
    int countdownSeconds = 59;
    /**
     * Timer runs its tasks on its own background thread, so view changes have to go through the
     * handler rather than the task.
     */
    final Timer timer = new Timer();
    Handler handler = new CountdownHandler(this);

    public static Intent createIntent(Context context, String title, 
    		boolean doFindPassword) {
        Intent intent = new Intent(context, ResignS2Activity.class);
        title = title==null?"":title;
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
		setContentView(R.layout.activity_resign_s2);
		readIntent(getIntent());
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread and all future runs; without it the task would keep firing after
		// the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
	
    private void readIntent(Intent intent) {
        title = intent.getStringExtra("Title");
        // A missing flag defaults to false.
        doFindPassword = intent.getBooleanExtra("doFindpassword", false);
    }

    private void initViews() {
        getCodeButton = (Button) findViewById(R.id.btnGetCheckNum);
        getCodeAgainButton = (Button) findViewById(R.id.btnGetCheckNumAgain);
        backImage = (ImageView) findViewById(R.id.imgResignS2Back);
        codeEdit = (EditText) findViewById(R.id.etEnterChecknum);
        passwordEdit = (EditText) findViewById(R.id.etEnterPwd);
        submitText = (TextView) findViewById(R.id.tvForResign);
        titleText = (TextView) findViewById(R.id.tvResignS2Title);
        titleText.setText(title);
        // The cast holds only while the button text is a plain String; styled text would throw a
        // ClassCastException.
        getCodeText = (String) getCodeButton.getText();
        getCodeAgainText = (String) getCodeAgainButton.getText();

        getCodeButton.setVisibility(View.INVISIBLE);
        getCodeAgainButton.setVisibility(View.VISIBLE);
        // A new activity instance always has no task yet, so each onCreate starts exactly one
        // countdown.
        if (countdownTask == null) {
        	countdownTask = new CountdownTask(this);
        	// Resending stays blocked until the countdown classes make the button clickable again.
        	getCodeAgainButton.setClickable(false);
        	// Delay 0 and period 1000 ms: the first tick runs at once and then one per second, on
        	// fixed delay.
        	timer.schedule(countdownTask, 0, 1000);
        }
        getCodeAgainButton.setOnClickListener(new ResendCodeListener(this));
        submitText.setOnClickListener(new ResignS2SubmitListener(this));
        backImage.setOnClickListener(new ResignS2BackListener(this));
        passwordEdit.addTextChangedListener(new ResignS2PasswordWatcher(this));
    }

    void register(String code, String password) {
        ReqPhoneResign reqParam = new ReqPhoneResign();
        reqParam.code = code;
        reqParam.user_id = userManager.getUserId();
        // The parameter is replaced by its hash, so both the request and the RegisterCallback see
        // only the hash, never the typed password.
        password = EncryptUtil.makeMD5(password);
        reqParam.password = password;
        // The phone comes from UserManager's stored user info, not from this screen or its intent,
        // so it must have been stored by an earlier step.
        reqParam.phone = userManager.getUserInfo().phone;
        String params = new Gson().toJson(reqParam);
        ReqSeriesOfTwo request = new ReqSeriesOfTwo();
        request.action = "phoneRegister";
        request.params = params;
        request.uuid = DeviceInfo.getUuid();
        request.t_login = DeviceInfo.getLoginType();
        request.equip_type = 0;
        request.uid = userManager.getUserId();
        // The callback keeps the hashed password for use when the response arrives.
        RegisterCallback callback = new RegisterCallback(this, password);
        apiClient.send(request, callback);
    }
}

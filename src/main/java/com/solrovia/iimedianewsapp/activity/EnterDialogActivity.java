/*
 * Dialog-style activity that asks for a nickname and returns it to the caller. startForResult
 * launches it through createIntent. The confirm button validates the text and, if it is accepted,
 * finishes with result code 4 and the nickname under mNickname; the cancel button finishes without
 * setting a result.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity;
import com.solrovia.iimedianewsapp.R;

public class EnterDialogActivity extends BaseActivity{
private EditText nicknameEdit;
private TextView negativeButton;
private TextView positiveButton;
	public static Intent createIntent(Context context){
		return new Intent(context, EnterDialogActivity.class);
	}
	public static void startForResult(Activity activity,int requestCode){
		 activity.startActivityForResult(createIntent(activity), requestCode);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_dialog);
		nicknameEdit=(EditText)findViewById(R.id.edUserNickname);
		negativeButton=(TextView)findViewById(R.id.tvNegative);
		positiveButton=(TextView)findViewById(R.id.tvPositive);
		bindListeners();
	}
	private void bindListeners() {
		// Finishing without setResult leaves the caller with the default cancelled result.
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Rejects empty input, and input longer than 15 chars, with a toast and keeps the dialog
		// open; for example, a 16-character name is refused and a 15-character one is returned.
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				String nickname = nicknameEdit.getText().toString();
				if (TextUtils.isEmpty(nickname)) {
					Toast.makeText(EnterDialogActivity.this, "输入昵称不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (nickname.length() > 15) {
					Toast.makeText(EnterDialogActivity.this, "您输入的昵称过长，请重新输入",
							Toast.LENGTH_SHORT).show();
				} else {
					intent.putExtra("mNickname", nickname);
					setResult(4, intent);
					finish();
				}
			}
		});
	}
}

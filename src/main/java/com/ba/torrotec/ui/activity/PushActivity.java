/*
 * Shows a one-button notice screen whose title and message come from the intent extras, with a
 * fallback to push-notification extras. Pressing the button closes the screen and, when
 * MainActivity.initialized is false, starts the app's launch activity.
 */
package com.ba.torrotec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ba.torrotec.R;

public class PushActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//initView
		setContentView(R.layout.activity_push);
		LinearLayout ll_dialogKnow = (LinearLayout)findViewById(R.id.ll_dialogKnow);
		TextView txt_iKnow = (TextView)findViewById(R.id.txt_iKnow);
		txt_iKnow.setText("确定");
		ll_dialogKnow.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View view) {
				finish();
				// If the main screen has not been initialized, the app's launch intent is started;
				// any exception while doing so is printed and ignored.
				if(!MainActivity.initialized){
					try{
						Intent launcherIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
						startActivity(launcherIntent);
					}catch (Exception e){
						e.printStackTrace();
					}

				}
			}
		});
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			// Without extras, the title and message keep the layout's own text.
			if(bundle != null) {
				String title = bundle.getString("title");
				String text = bundle.getString("content");
				// The push-notification title and alert keys are used only when both "title" and
				// "content" are null or empty.
				if(TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) { //JPUSH 推送
					title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
					text = bundle.getString("cn.jpush.android.ALERT");
				}
				TextView txt_dialogTitle = (TextView)findViewById(R.id.txt_dialogTitle);
				TextView txt_Dialogmsg = (TextView)findViewById(R.id.txt_Dialogmsg);
				txt_dialogTitle.setText(title);
				txt_Dialogmsg.setText(text);
			}
		}
	}

}

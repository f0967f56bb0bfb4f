/*
 * Shows an app update prompt with the release time, version, size and description. The dismiss and
 * update buttons pass the dialog to the listener's onNegative and onPositive. Outside touches and
 * the back key do not close it, so it stays up until the listener acts.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.callback.DialogButtonListener;
import com.ba.torrotec.util.AppUtils;

public class UpdateDialog extends Dialog {

	private Context context;
	/**
	 * Must be non-null: both button handlers call it without a check.
	 */
	private DialogButtonListener listener;
	private String updateTime;
	private String versionName;
	private String size;
	private String description;
	private int mode;

	public UpdateDialog(@NonNull Context context, int mode, String updateTime, String versionName, String size, String description, DialogButtonListener listener) {
		super(context, R.style.CommonDialog);
		this.context = context;
		this.updateTime = updateTime;
		this.versionName = versionName;
		this.size = size;
		this.description = description;
		this.listener = listener;
		this.mode = mode;
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_updata);
		Button btnMiss = (Button) findViewById(R.id.btn_update_miss);
		btnMiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog does not dismiss itself; the listener decides whether to close it.
				listener.onNegative(UpdateDialog.this);
			}
		});
		findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPositive(UpdateDialog.this);
			}
		});
		if (mode == 0) {
			btnMiss.setText("");
		} else {
			btnMiss.setText("");
		}

		TextView tvTime = (TextView) findViewById(R.id.tv_update_time);
		TextView tvVersion = (TextView) findViewById(R.id.tv_update_version);
		TextView tvSize = (TextView) findViewById(R.id.tv_update_size);
		TextView tvDisc = (TextView) findViewById(R.id.tv_update_disc);

		// Concatenation turns each value into a String, so a null argument shows as the word null
		// instead of empty text.
		tvTime.setText(""+updateTime);
		tvVersion.setText("" + versionName);
		tvSize.setText("" + size);
		tvDisc.setText("" + description);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Width is the device width less 70dp, height wraps the content, and the window is
		// centred.
		params.width = (int) (AppUtils.getDeviceWidth(context) - AppUtils.dpToPx(70));
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;

		// Together with the empty onBackPressed, this keeps the dialog from closing without a
		// button tap.
		setCanceledOnTouchOutside(false);
	}

	// 屏蔽返回键，不允许关闭
	@Override
	public void onBackPressed() {
		
	}
}

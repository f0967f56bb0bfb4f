/*
 * Shows a share prompt with the current time as text, nearly as wide as the screen and closable by
 * an outside touch. Tapping the share view passes the dialog itself to the listener's onPositive,
 * so any dismissal is up to the caller.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.callback.DialogButtonListener;
import com.ba.torrotec.util.AppUtils;

import java.util.Date;

public class ShareRedBagDialog extends Dialog {

    private Context context;
    /**
     * May be null, in which case share taps do nothing.
     */
    private DialogButtonListener listener;

    public ShareRedBagDialog(@NonNull Context context, DialogButtonListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_share_red_bag);
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositive(ShareRedBagDialog.this);
                }
            }
        });

        TextView tvZhu = (TextView) findViewById(R.id.tv_zhu);
        // Shows the current moment, in milliseconds since the epoch, as formatted by
        // AppUtils.formatTime.
        tvZhu.setText("" + AppUtils.formatTime(new Date().getTime(),"")+"" );

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the device width less 20dp, height wraps the content, and the window is
        // centred.
        params.width = (int) (AppUtils.getDeviceWidth(context) - AppUtils.dpToPx(20));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        setCanceledOnTouchOutside(true);
    }
}

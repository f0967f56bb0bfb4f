/*
 * Builds a centered dialog with a close button and a start-game button. Close only dismisses;
 * start-game calls the listener's onNegative, when a listener exists, and then dismisses. The
 * window width is the device width reduced by AppUtils.dpToPx(70) and its height wraps content.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ba.torrotec.R;
import com.ba.torrotec.callback.DialogButtonListener;
import com.ba.torrotec.util.AppUtils;

public class GameAwardDialog extends Dialog {
    private DialogButtonListener listener;
    private Context context;

    public GameAwardDialog(@NonNull Context context, DialogButtonListener listener) {
        super(context, R.style.CommonDialog);
        this.listener = listener;
        this.context = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_game_award);


        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ll_start_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onNegative(GameAwardDialog.this);
                dismiss();
            }
        });
        // The attributes object is edited in place, setting width, height and gravity; no
        // setAttributes call follows.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (AppUtils.getDeviceWidth(context) - AppUtils.dpToPx(70.0F));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

    }

}

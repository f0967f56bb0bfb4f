/*
 * Shows a centered dialog whose only button dismisses it and then calls the listener's onNegative.
 * The window width is the device width reduced by AppUtils.dpToPx(70), with wrapped height.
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

public class GameCountDialog extends Dialog {
    private DialogButtonListener listener;
    private Context context;

    public GameCountDialog(@NonNull Context context, DialogButtonListener listener) {
        super(context, R.style.CommonDialog);
        this.listener = listener;
        this.context = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_game_count);
        // Unlike the award dialog there is no null check here, so a non-null listener must be
        // supplied.
        findViewById(R.id.ll_start_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onNegative(GameCountDialog.this);
            }
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (AppUtils.getDeviceWidth(context) - AppUtils.dpToPx(70.0F));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
    }


}

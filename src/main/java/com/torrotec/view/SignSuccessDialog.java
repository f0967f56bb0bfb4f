/*
 * Shows a sign-in success dialog with three actions. The close view dismisses it directly, and the
 * share and again views pass the dialog to the listener's onNegative and onPositive, leaving the
 * caller to decide about dismissing it. No window sizing is applied here, so the CommonDialog
 * style and the layout set its size.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.ba.torrotec.R;
import com.ba.torrotec.callback.DialogButtonListener;

public class SignSuccessDialog extends Dialog {
    /**
     * May be null; the share and again taps then do nothing.
     */
    private DialogButtonListener listener;

    public SignSuccessDialog(@NonNull Context context, DialogButtonListener listener) {
        super(context, R.style.CommonDialog);
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_sign_succes);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignSuccessDialog.this.dismiss();
            }
        });
        // Share maps to onNegative, so callers must handle sharing in that method.
        findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegative(SignSuccessDialog.this);
                }
            }
        });
        // Again maps to onPositive; the dialog stays open unless the listener dismisses it.
        findViewById(R.id.tv_again_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositive(SignSuccessDialog.this);
                }
            }
        });
    }
}

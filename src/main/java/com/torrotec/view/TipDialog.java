package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ba.torrotec.R;
import com.ba.torrotec.callback.DialogButtonListener;

/**
 * Asks the user to bind a withdrawal account first: "bind" reports onPositive, "cancel"
 * onNegative; the listener decides whether to dismiss.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context, final DialogButtonListener listener) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_bind_tip);
        findViewById(R.id.tv_tip_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositive(TipDialog.this);
            }
        });
        findViewById(R.id.tv_tip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegative(TipDialog.this);
            }
        });
    }
}

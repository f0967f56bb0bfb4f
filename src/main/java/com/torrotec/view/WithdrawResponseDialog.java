/*
 * Shows a fixed withdrawal result notice in the CommonDialog style. It takes no data, and its
 * single button only dismisses it.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.ba.torrotec.R;

public class WithdrawResponseDialog extends Dialog {
    private Context context;

    public WithdrawResponseDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_tixian_response);
        findViewById(R.id.tv_konw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * Builds a dialog from its layout and fills in the amount with a "元" suffix, the date and the
 * optional failure reason. The OK button only closes it.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ba.torrotec.R;

/**
 * Details of one withdrawal record: amount, date, and the reason when it failed (an empty error
 * hides the reason line).
 */
public class ExchangeTipDialog extends Dialog {

    public ExchangeTipDialog(Context context, String error, String date, String money) {
        super(context, R.style.CommonDialog);
        // setContentView must run first, because the findViewById calls below search the views it
        // inflated.
        setContentView(R.layout.dialog_exchange_tip);
        ((TextView) findViewById(R.id.tv_exchange_money)).setText(money + "元");
        ((TextView) findViewById(R.id.tv_exchange_date)).setText(date);
        TextView errorView = (TextView) findViewById(R.id.tv_exchange_error);
        // TextUtils.isEmpty treats null and "" alike, so either value hides the reason line
        // instead of showing it blank.
        if (TextUtils.isEmpty(error)) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setText(error);
        }
        // OK only dismisses, and nothing is reported back to the caller.
        findViewById(R.id.tv_exchange_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

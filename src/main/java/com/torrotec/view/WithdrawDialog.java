/*
 * Shows a bottom withdrawal sheet with WeChat and Alipay rows that call onOptionTwo and
 * onOptionOne, when a callback exists, without dismissing. Cancel only dismisses and reports
 * nothing; back uses the default Dialog behaviour, and outside taps are ignored.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ba.torrotec.R;
import com.ba.torrotec.callback.DialogOptionListener;

public class WithdrawDialog extends Dialog {
    DialogOptionListener callback;
    private boolean agreed = true;
    private Context context;

    public WithdrawDialog(Context context, DialogOptionListener callback) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.callback = callback;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_tixian, null);
        setContentView(contentView);
        // Full width and wrapped height, anchored to the bottom edge.
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.BOTTOM;


        findViewById(R.id.ll_wx_tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {

                    callback.onOptionTwo(WithdrawDialog.this);

                }
            }
        });
        findViewById(R.id.ll_alipay_tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {

                    callback.onOptionOne(WithdrawDialog.this);

                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
    }
}

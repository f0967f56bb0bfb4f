/*
 * Shows a bottom-anchored payment sheet with Alipay, WeChat and coin rows plus an agreement
 * checkbox that starts agreed. Each row is hidden only when its flag equals 1. Tapping a visible
 * row while agreed calls onOptionOne, onOptionTwo or onOptionThree respectively; otherwise a toast
 * asks the user to accept the terms. Cancel and the back key both report onOptionFour, and outside
 * taps do not close the sheet.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ba.torrotec.R;
import com.ba.torrotec.callback.DialogOptionListener;
import com.ba.torrotec.util.UserPrefs;

public class PayDialog extends Dialog {
    DialogOptionListener callback;
    /**
     * Defaults to agreed, so payment works without touching the checkbox.
     */
    private boolean agreed = true;
    private int hideWxPay;
    private int hideAlipay;
    private int hideCoinPay;
    private Context context;
    private UserPrefs prefStore;

    public PayDialog(Context context,int hideWxPay, int hideAlipay, int hideCoinPay, DialogOptionListener callback) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.hideWxPay = hideWxPay;
        this.hideAlipay = hideAlipay;
        this.hideCoinPay = hideCoinPay;
        this.callback = callback;
        prefStore = new UserPrefs(context);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_pay, null);
        setContentView(contentView);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.BOTTOM;
        // Only exactly 1 hides a row; 0, 2 or any other value shows it.
        if (hideWxPay == 1) {
            findViewById(R.id.ll_wx_pay).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_wx_pay).setVisibility(View.VISIBLE);
        }
        if (hideAlipay == 1) {
            findViewById(R.id.ll_alipay).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_alipay).setVisibility(View.VISIBLE);
        }
        if (hideCoinPay == 1) {
            findViewById(R.id.ll_coin_pay).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_coin_pay).setVisibility(View.VISIBLE);
            // A stored "maycoin" value of zero or less relabels the coin row as balance payment
            // with a different icon; its click still calls onOptionThree.
            if (prefStore.getInt("maycoin") <= 0) {
                ((ImageView)findViewById(R.id.icon_3)).setImageResource(R.mipmap.maypoint_icon);
                ((TextView)findViewById(R.id.tv_3)).setText("余额支付");
            }

        }

        // Toggling changes only the icon and the agreed flag; nothing is saved.
        final ImageView checkView = (ImageView) findViewById(R.id.iv_check);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = !agreed;
                checkView.setImageResource(agreed ? R.mipmap.icon_select : R.mipmap.icon_no_select);
            }
        });
        // Payment rows do not dismiss the sheet, so the callback decides when to close it.
        findViewById(R.id.ll_wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    if (agreed)
                        callback.onOptionTwo(PayDialog.this);
                    else
                        Toast.makeText(context, "请仔细阅读《1元淘金服务协议》，勾选并同意该条款", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ll_coin_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    if (agreed)
                        callback.onOptionThree(PayDialog.this);
                    else
                        Toast.makeText(context, "请仔细阅读《1元淘金服务协议》，勾选并同意该条款", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ll_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    if (agreed)
                        callback.onOptionOne(PayDialog.this);
                    else
                        Toast.makeText(context, "请仔细阅读《1元淘金服务协议》，并勾选并同意条款", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the callback sees a closed dialog.
                dismiss();
                if (callback != null)
                    callback.onOptionFour(PayDialog.this);
            }
        });
        setCanceledOnTouchOutside(false);
    }

    /**
     * The base call cancels the dialog, then the same onOptionFour as Cancel is reported.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (callback != null)
            callback.onOptionFour(this);
    }
}

/*
 * Shows a bottom share sheet with WeChat, moments and my-code rows, each forwarding to a
 * ShareListener method when a listener is set. shareType 1 hides the my-code row; any other value
 * shows it. Share rows leave dismissal to the listener, Cancel only dismisses, and outside taps
 * are ignored.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ba.torrotec.R;

public class ShareDialog extends Dialog {
    private ShareListener listener;
    private int shareType;


    public ShareDialog(@NonNull Context context, int shareType, ShareListener listener) {
        super(context, R.style.CommonDialog);
        this.listener = listener;
        this.shareType = shareType;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_bottom_main_share);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.BOTTOM;

        // The hidden row still gets its click listener, which cannot fire while it is GONE.
        if (shareType == 1) {
            findViewById(R.id.ll_my_code).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_my_code).setVisibility(View.VISIBLE);

        }
        findViewById(R.id.ll_my_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMyCode(ShareDialog.this);
                }
            }
        });
        findViewById(R.id.ll_wx_circle_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCircleShare(ShareDialog.this);
                }
            }
        });
        findViewById(R.id.ll_wx_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWxShare(ShareDialog.this);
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


    /**
     * Each method receives the dialog so the caller can dismiss it after acting.
     */
    public interface ShareListener {
        void onWxShare(Dialog dialog);

        void onCircleShare(Dialog dialog);

        void onMyCode(Dialog dialog);
    }
}

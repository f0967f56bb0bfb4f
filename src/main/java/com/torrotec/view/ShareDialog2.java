/*
 * Shows a full-width dialog pinned to the bottom of the window, with one row per share target.
 * Each row passes the dialog to the matching ShareListener method, so the caller starts the share
 * and decides when to close it. Cancel dismisses the dialog directly.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ba.torrotec.R;

/**
 * A bottom sheet of image-share targets: WeChat, Moments, QQ and QQ zone.
 */
public class ShareDialog2 extends Dialog {
    /**
     * Used without a null check in every share row's click handler, so a null listener makes any
     * share tap throw.
     */
    private final ShareListener listener;

    public ShareDialog2(@NonNull Context context, ShareListener listener) {
        super(context, R.style.CommonDialog);
        this.listener = listener;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_bottom_share2);
        // The window attributes are changed after setContentView. MATCH_PARENT width with BOTTOM
        // gravity spans the screen's foot, and WRAP_CONTENT keeps the height to that of the
        // layout.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        findViewById(R.id.ll_share2_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share rows do not dismiss the dialog themselves. The listener receives it
                // and must close it if it should go away.
                listener.onWxShare(ShareDialog2.this);
            }
        });
        findViewById(R.id.ll_share2_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWxCircleShare(ShareDialog2.this);
            }
        });
        findViewById(R.id.ll_share2_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onQqShare(ShareDialog2.this);
            }
        });
        findViewById(R.id.ll_share2_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onQzoneShare(ShareDialog2.this);
            }
        });
        findViewById(R.id.tv_share2_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each method receives the dialog so the implementation can dismiss it once the share has been
     * started.
     */
    public interface ShareListener {
        void onWxShare(Dialog dialog);

        void onWxCircleShare(Dialog dialog);

        void onQqShare(Dialog dialog);

        void onQzoneShare(Dialog dialog);
    }
}

/*
 * Routes all five buttons through one onClick that dismisses the dialog first and then maps the
 * clicked view id to a channel number for OnShareDialogListener.
 */
package com.ba.torrotec.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ba.torrotec.R;
import com.ba.torrotec.callback.OnShareDialogListener;

/** Bottom menu of share channels: 1 WeChat friend, 2 Moments, 3 QQ, 4 QZone. */
public class ShareChannelDialog extends Dialog implements View.OnClickListener {
    private final OnShareDialogListener listener;

    public ShareChannelDialog(Activity activity, OnShareDialogListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_channel);
        findViewById(R.id.share_wx_friend).setOnClickListener(this);
        findViewById(R.id.share_wx_circle).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qzone).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Because dismissal comes before the dispatch, any button closes the menu. Cancel matches
        // no branch, so the listener hears nothing for it.
        dismiss();
        int id = v.getId();
        if (id == R.id.share_wx_friend) {
            listener.onChannelSelected(1);
        } else if (id == R.id.share_wx_circle) {
            listener.onChannelSelected(2);
        } else if (id == R.id.share_qq) {
            listener.onChannelSelected(3);
        } else if (id == R.id.share_qzone) {
            listener.onChannelSelected(4);
        }
    }
}

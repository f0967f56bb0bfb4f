/*
 * Builds the exit prompt. It has an optional banner, loaded from the stored "quit_icon" URL, which
 * opens the stored "quit_url" in WebActivity, and it has an exit button. Exit clicks and the back
 * key both call listener.onExitClick, so the listener decides whether to leave, not this dialog.
 * Show, cancel and dismiss events are forwarded to the same listener, and close() lets the
 * listener take the dialog down.
 */
package com.ba.torrotec.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ba.torrotec.R;
import com.ba.torrotec.listener.ExitDialogListener;
import com.ba.torrotec.ui.activity.WebActivity;
import com.ba.torrotec.util.ActivityHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The hub's "press again to leave" dialog: the exit banner from homeShake/data (prefs "quit_icon")
 * (opens "quit_url") and an exit button. The exit button and the back key go to onExitClick.
 */
public class ExitConfirmDialog extends Dialog {
    private final ExitDialogListener listener;

    public ExitConfirmDialog(Context context, ExitDialogListener listener) {
        super(context, R.style.CommonDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit_confirm);
        // An empty or absent icon leaves the banner image as the layout draws it; the click
        // handler below is attached either way.
        String icon = new ActivityHelper(getContext()).getString("quit_icon");
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayImage(icon, (ImageView) findViewById(R.id.iv_exit_banner));
        }
        // The banner opens "quit_url" as the hub's wallet banner opens "my_icon_url".
        findViewById(R.id.iv_exit_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                // The URL is read at click time, not when the dialog is built, so a value stored
                // while the dialog is open is the one used.
                intent.putExtra("url", new ActivityHelper(getContext()).getString("quit_url"));
                getContext().startActivity(intent);
            }
        });
        findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExitClick(ExitConfirmDialog.this);
            }
        });
        // These listeners are set in onCreate, which runs before the window is first shown, so
        // onShow is reported for the first show too.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
    }

    /**
     * Overriding the back key means back never cancels the dialog by itself and is handled exactly
     * like the exit button, so the cancel listener above is not reached through the back key.
     */
    @Override
    public void onBackPressed() {
        listener.onExitClick(this);
    }

    public void close() {
        dismiss();
    }
}

/*
 * A two-button prompt on the shared friend-message layout: it shows the caller's title and
 * content, hides the icon and relabels confirm. Both buttons dismiss first and then call the
 * DialogCallback with this dialog, confirm through onConfirm and the other button through
 * onCancel.
 */
package com.ba.torrotec.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.callback.DialogCallback;

/** Asks before points are spent to unlock a friend's red bag slot. */
public class UnlockConfirmDialog extends Dialog {
    /**
     * Stored at construction and applied in onCreate, so the texts are fixed for the dialog's
     * life.
     */
    private final String title;
    private final String content;
    private final DialogCallback callback;

    public UnlockConfirmDialog(Context context, String title, String content, DialogCallback callback) {
        super(context);
        this.title = title;
        this.content = content;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_friend_message);
        findViewById(R.id.iv_dialog_icon).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);
        ((TextView) findViewById(R.id.tv_dialog_confirm)).setText("解锁");
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onConfirm(UnlockConfirmDialog.this);
            }
        });
        // A cancel through the back key runs neither handler, so in that case the callback hears
        // nothing.
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onCancel(UnlockConfirmDialog.this);
            }
        });
    }
}

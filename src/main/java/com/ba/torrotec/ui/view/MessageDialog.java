/*
 * Shows a single-button result message on the shared friend-message layout. success chooses the
 * success or failure icon, title and content are shown as given, and type only changes the content
 * size. The cancel button is hidden, and confirm dismisses before calling
 * DialogCallback.onConfirm, so onCancel is never called from here.
 */
package com.ba.torrotec.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.callback.DialogCallback;

/**
 * Result message of the friend red bags. success picks the icon; type 1 is a failure, 2 a credited
 * amount, 3 an unlocked friend.
 */
public class MessageDialog extends Dialog {
    private final boolean success;
    private final String title;
    private final String content;
    private final int type;
    private final DialogCallback callback;

    public MessageDialog(boolean success, Context context, String title, String content, int type, DialogCallback callback) {
        super(context);
        this.success = success;
        this.title = title;
        this.content = content;
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_friend_message);
        ImageView icon = (ImageView) findViewById(R.id.iv_dialog_icon);
        icon.setImageResource(success ? R.mipmap.friend_dialog_success : R.mipmap.friend_dialog_fail);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        TextView contentView = (TextView) findViewById(R.id.tv_dialog_content);
        contentView.setText(content);
        // Type 2 is drawn at 24 sp so the figure stands out, and every other type uses 15 sp.
        contentView.setTextSize(type == 2 ? 24 : 15);
        // Only one action is offered, so the shared layout's cancel button is removed.
        findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onConfirm(MessageDialog.this);
            }
        });
    }
}

/*
 * Shows a title-less yes/no prompt on the shared friend-message layout, with the icon hidden and
 * fixed text asking whether to clear the search history. Each button dismisses the dialog first
 * and then reports to the DialogCallback with this dialog, so the callback always sees it already
 * closed.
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

/** Asks before the search history is cleared. */
public class ConfirmDialog extends Dialog {
    /**
     * Must be non-null, because both button handlers call it without a check.
     */
    private final DialogCallback callback;

    public ConfirmDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_friend_message);
        // The layout is shared with the other prompts, which fill in or hide the icon themselves.
        findViewById(R.id.iv_dialog_icon).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("提示");
        ((TextView) findViewById(R.id.tv_dialog_content)).setText("确定清除搜索历史吗？");
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onConfirm(ConfirmDialog.this);
            }
        });
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onCancel(ConfirmDialog.this);
            }
        });
    }
}

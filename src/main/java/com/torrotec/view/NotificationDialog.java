/*
 * Shows a dialog with confirm, decline and a checkbox, wired through ButterKnife.bind to
 * onViewClicked and the ivCheck field. Confirm calls the listener's onNegative and decline its
 * onPositive; neither dismisses the dialog, so the listener must. Each checkbox tap flips the
 * state, swaps the icon and saves it under "isShowTip".
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ba.torrotec.R;
import com.ba.torrotec.callback.DialogButtonListener;
import com.ba.torrotec.util.UserPrefs;

public class NotificationDialog extends Dialog {
    private DialogButtonListener listener;
    /**
     * Starts unchecked on every new dialog rather than reading the saved value.
     */
    private boolean checked = false;
    private UserPrefs prefStore;

    public NotificationDialog(@NonNull Context context, DialogButtonListener listener) {
        super(context, R.style.CommonDialog);
        this.listener = listener;
        prefStore = new UserPrefs(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_notification_open);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_sure, R.id.iv_check, R.id.tv_no})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                if (listener != null) {
                    listener.onNegative(this);
                }
                break;
            case R.id.iv_check:
                checked = !checked;
                ivCheck.setImageResource(checked ? R.mipmap.icon_select : R.mipmap.icon_no_select);
                // Saved on every tap, so the last state wins even if the dialog is then closed
                // without confirming.
                prefStore.saveBoolean("isShowTip", checked);
                break;
            case R.id.tv_no:
                if (listener != null) {
                    listener.onPositive(this);
                }
                break;
        }
    }

    @BindView(R.id.iv_check)
    ImageView ivCheck;
}

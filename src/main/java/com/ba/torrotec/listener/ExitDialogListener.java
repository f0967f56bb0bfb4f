package com.ba.torrotec.listener;

import android.app.Dialog;

/**
 * Events of the hub's exit dialog (ui.view.ExitConfirmDialog).
 */
public interface ExitDialogListener {
    void onCancel();

    void onShow();

    void onConfirm();

    void onDismiss();

    /** The exit button, or the back key while the dialog shows. */
    void onExitClick(Dialog dialog);
}

package com.ba.torrotec.callback;

import android.app.Dialog;

/**
 * Receives the dialog itself (cancelled or confirmed), so one listener serves several dialogs.
 */
public interface DialogCancelListener {
    void onCancel(Dialog dialog);
    void onConfirm(Dialog dialog);
}

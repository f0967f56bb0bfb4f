package com.ba.torrotec.callback;

import android.app.Dialog;

/**
 * Receives the cancelled dialog itself, so one listener serves several dialogs.
 */
public interface DialogCancelListener {
    void onCancel(Dialog dialog);
}

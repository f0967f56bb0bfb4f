package com.ba.torrotec.callback;

import android.app.Dialog;

/** The two buttons of the A screens' dialogs. */
public interface DialogCallback {
    void onConfirm(Dialog dialog);

    void onCancel(Dialog dialog);
}

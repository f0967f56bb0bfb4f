/*
 * Two-button dialog callback; each method receives the dialog that fired it.
 */
package com.ba.torrotec.callback;

import android.app.Dialog;

public interface DialogButtonListener {
    void onPositive(Dialog dialog);
    void onNegative(Dialog dialog);
}

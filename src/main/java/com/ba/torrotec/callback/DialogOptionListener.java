/*
 * Callback for a dialog with four options; each method receives the dialog that fired it.
 */
package com.ba.torrotec.callback;

import android.app.Dialog;

public interface DialogOptionListener {
    void onOptionOne(Dialog dialog);
    void onOptionTwo(Dialog dialog);
    void onOptionThree(Dialog dialog);
    void onOptionFour(Dialog dialog);
}

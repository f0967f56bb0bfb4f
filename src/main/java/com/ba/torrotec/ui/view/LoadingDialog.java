/*
 * A spinner box that cannot be cancelled, built entirely in code: a vertical layout with a
 * ProgressBar above a white caption on translucent black. show(String) sets the caption before
 * showing, and close() is the way out because cancelling is turned off.
 */
package com.ba.torrotec.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ba.torrotec.R;

/**
 * A small modal "loading" box: a spinner and a line of text.
 */
public class LoadingDialog extends Dialog {
    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp is converted to pixels with the context density, for example 32 px at density 2.0,
        // and used on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        layout.addView(textView);
        setContentView(layout);
        // With cancelling off, the back key does not close it, so the caller must call close() or
        // the dialog stays up.
        setCancelable(false);
    }

    public void show(String text) {
        textView.setText(text);
        show();
    }

    public void close() {
        dismiss();
    }
}

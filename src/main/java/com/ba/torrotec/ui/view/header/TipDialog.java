/*
 * Shows a one-button notice in the CommonDialog style: a title coloured by type, an optional
 * content line and an OK button that only dismisses. It takes no listener, so callers learn of the
 * close only through the Dialog's own dismiss listener.
 */
package com.ba.torrotec.ui.view.header;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ba.torrotec.R;

/**
 * A notice of the wallet screens: a title, an optional second line and an OK button.
 * type 1 is a hint or refusal (red title), type 2 a success (green title).
 */
public class TipDialog extends Dialog {
    private final String title;
    private final String content;
    private final int type;

    public TipDialog(Context context, String title, String content, int type) {
        super(context, R.style.CommonDialog);
        this.title = title;
        this.content = content;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        TextView titleView = (TextView) findViewById(R.id.tv_tip_title);
        titleView.setText(title);
        // Only type 2 is green; type 1 and any other value use the red tip colour.
        titleView.setTextColor(getContext().getResources().getColor(type == 2 ? R.color.green_1_1 : R.color.tip_red));
        TextView contentView = (TextView) findViewById(R.id.tv_tip_content);
        contentView.setText(content);
        // Null or empty content hides the second line completely, so a tip with only a title takes
        // less height.
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

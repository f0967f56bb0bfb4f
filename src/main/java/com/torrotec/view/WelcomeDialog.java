/*
 * Shows a welcome dialog with two actions: one opens RuleActivity and closes the dialog, the other
 * only closes it. The context is passed into initViews as a final parameter for the click handler
 * instead of being kept in a field.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.ba.torrotec.Activity.RuleActivity;
import com.ba.torrotec.R;

public class WelcomeDialog extends Dialog {
    public WelcomeDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        initViews(context);
    }

    private void initViews(final Context context) {
        setContentView(R.layout.dialog_wellcome);
        findViewById(R.id.tv_into_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started with the constructor's context before the dialog
                // dismisses itself.
                Intent intent = new Intent(context, RuleActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        findViewById(R.id.close_wellcome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

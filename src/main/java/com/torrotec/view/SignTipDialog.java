/*
 * Shows a sign-in tip with a message and an ad image, whose URL is read from the stored user
 * preferences under signAdIcon and loaded with Glide. Tapping the image notifies the optional
 * OnAdClickListener and then dismisses the dialog, and the close view only dismisses it. Outside
 * touches do not close it.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.UserPrefs;
import com.bumptech.glide.Glide;

public class SignTipDialog extends Dialog {
    private Context context;
    private String content;
    private UserPrefs spUtils;
    private OnAdClickListener adClickListener;

    public SignTipDialog(@NonNull Context context, String content,OnAdClickListener adClickListener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.content = content;
        // The preferences are read only in initViews, to get the ad image URL.
        spUtils=new UserPrefs(context);
        this.adClickListener=adClickListener;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_sign_tip);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv_content=(TextView)findViewById(R.id.tv_sign_tip);
        ImageView adincon=(ImageView)findViewById(R.id.iv_sign_ad);
        // Glide loads the image asynchronously, so the dialog can appear before the image fills
        // in.
        Glide.with(context).load(spUtils.getString("signAdIcon")).into(adincon);
        tv_content.setText(content);

        adincon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adClickListener!=null){
                    adClickListener.onAdClick();
                }
                // The listener runs first, while the dialog is still showing, and the dialog is
                // dismissed after it returns.
                dismiss();
            }
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the device width less 70dp, height wraps the content, and the window is
        // centred.
        params.width = (int) (AppUtils.getDeviceWidth(context) - AppUtils.dpToPx(70));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        setCanceledOnTouchOutside(false);
    }

    /**
     * Only delegates to Dialog.dismiss, which both the close and ad taps reach.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Callback for taps on the ad image, called just before the dialog dismisses itself.
     */
    public interface OnAdClickListener{
        void onAdClick();
    }
}

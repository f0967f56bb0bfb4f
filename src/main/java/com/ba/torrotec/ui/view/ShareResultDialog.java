/*
 * Reminds the user that the red bag is still unclaimed and shows its point value in yuan. It
 * offers a share button and a give-up button. Both dismiss before calling the DialogCallback:
 * share goes to onConfirm and give-up goes to onCancel.
 */
package com.ba.torrotec.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.bean.TorrotecPointResponse;
import com.ba.torrotec.callback.DialogCallback;
import com.ba.torrotec.util.AppUtils;

/** Second chance after a declined or failed share: share again, or give the red bag up. */
public class ShareResultDialog extends Dialog {
    /**
     * Read only in onCreate; getData().getTorroTecInfo() must be non-null by then.
     */
    private final TorrotecPointResponse response;
    private final DialogCallback callback;

    public ShareResultDialog(Context context, TorrotecPointResponse response, DialogCallback callback) {
        super(context);
        this.response = response;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_friend_message);
        findViewById(R.id.iv_dialog_icon).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("红包还没有领取");
        ((TextView) findViewById(R.id.tv_dialog_content)).setText("分享后才能领取"
                + AppUtils.remainPointToYuan(response.getData().getTorroTecInfo().getPoint()) + "元红包");
        ((TextView) findViewById(R.id.tv_dialog_confirm)).setText("去分享");
        ((TextView) findViewById(R.id.tv_dialog_cancel)).setText("放弃");
        // Unlike ShakeResultDialog, confirm here dismisses the dialog itself before calling back,
        // so the caller cannot rely on it still showing.
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onConfirm(ShareResultDialog.this);
            }
        });
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onCancel(ShareResultDialog.this);
            }
        });
    }
}

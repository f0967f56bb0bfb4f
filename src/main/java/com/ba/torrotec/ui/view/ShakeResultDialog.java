/*
 * Announces the red bag amount and names the share target that unlocks it. The amount is converted
 * from points with AppUtils.remainPointToYuan, and the target is picked from TARGETS by the
 * response's share type. Confirm is relabelled and only calls onConfirm, leaving the dialog open
 * for the caller to dismiss. Cancel dismisses first and then calls onCancel.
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

/**
 * Shows the amount of a grabbed red bag and asks for the share it needs. Confirm leaves the
 * dismissing to the caller (it stays open while usage access is missing); cancel closes it.
 */
public class ShakeResultDialog extends Dialog {
    /**
     * Indexed directly by ShareInfo type; a type outside 0 to 4 falls back to entry 0.
     */
    private static final String[] TARGETS = {"微信朋友圈", "微信朋友圈", "微信好友", "QQ空间", "QQ好友"};
    private final TorrotecPointResponse response;
    private final DialogCallback callback;

    public ShakeResultDialog(Context context, TorrotecPointResponse response, DialogCallback callback) {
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
        // The response, its data, torroTecInfo and shareInfo must all be non-null by the time the
        // dialog is created.
        TorrotecPointResponse.DataBean data = response.getData();
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("恭喜抢到" + AppUtils.remainPointToYuan(data.getTorroTecInfo().getPoint()) + "元红包");
        // With the bound check, a bad type cannot throw: type 4 picks entry 4, while type 7 or -1
        // picks entry 0.
        int type = data.getShareInfo().getType();
        ((TextView) findViewById(R.id.tv_dialog_content)).setText("分享到" + TARGETS[type >= 0 && type < TARGETS.length ? type : 0] + "后即可领取");
        ((TextView) findViewById(R.id.tv_dialog_confirm)).setText("分享领取");
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no dismiss here, so the dialog stays open until the caller closes it.
                callback.onConfirm(ShakeResultDialog.this);
            }
        });
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onCancel(ShakeResultDialog.this);
            }
        });
    }
}

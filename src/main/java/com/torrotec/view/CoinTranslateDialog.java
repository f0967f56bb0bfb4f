/*
 * A dialog that shows a coin amount and its value in yuan, and lets the user confirm a conversion
 * or close. The constructor stores the amount and the callback, then setupViews sets the layout,
 * binds the close and confirm clicks through ButterKnife and fills in the texts. onViewClicked
 * sends close to dismiss and confirm to payCallback, passing the dialog itself.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ba.torrotec.R;
import com.ba.torrotec.callback.DialogCancelListener;
import com.ba.torrotec.util.AppUtils;

/**
 * 积分转换dialog
 *
 */
public class CoinTranslateDialog extends Dialog {
    private Context context;
    private DialogCancelListener payCallback;
    private int coinAmount;

    public CoinTranslateDialog(@NonNull Context context, DialogCancelListener payCallback, int coinAmount) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.payCallback = payCallback;
        this.coinAmount = coinAmount;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_coin_translate);
        ButterKnife.bind(this);
        // These lookups work only because setContentView has already run.
        TextView tvMyCoin = (TextView) findViewById(R.id.tv_my_coin);
        TextView tvSaveTranslate = (TextView) findViewById(R.id.tv_sure_translate);
        TextView tvMoneyNumb = (TextView) findViewById(R.id.tv_money);
        tvMyCoin.setText(String.valueOf(coinAmount) + "淘金币");
        tvMoneyNumb.setText(AppUtils.remainPointToYuan(coinAmount) + "元");

        //设置窗口宽高和位置
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The width is the device width minus 40 dp. For example, a 1080 px wide device where 40
        // dp is 120 px gives 960 px.
        p.width = (int) (AppUtils.getDeviceWidth(context) - AppUtils.dpToPx(40));
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
    }

    @OnClick({R.id.close_pay_coin, R.id.tv_sure_translate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_pay_coin:
                dismiss();
                break;
            case R.id.tv_sure_translate:
                if (payCallback != null) {
                    // Confirming does not dismiss the dialog; the callback receives the dialog and
                    // decides.
                    payCallback.onConfirm(CoinTranslateDialog.this);
                }
                break;
        }
    }
}

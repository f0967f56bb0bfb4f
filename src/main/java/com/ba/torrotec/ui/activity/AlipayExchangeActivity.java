/*
 * Lets the user exchange stored points for an Alipay payout in one of three preset amounts.
 * initData reads the three amounts and their point types from helper, uses fixed defaults for any
 * amount stored as zero, and shows each amount divided by 100 as yuan. Tapping a frame changes the
 * shared pointType and selectedAmount and moves the check image. The exchange button checks the
 * account and name, signs a request with the current selection and posts it. On success the local
 * point balance is reduced by selectedAmount and redrawn before the server's message is shown.
 */
package com.ba.torrotec.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.net.http.HttpClient;
import com.alibaba.fastjson.JSON;
import com.ba.torrotec.R;
import com.ba.torrotec.callback.HomeDataCallback;
import com.ba.torrotec.base.ApiError;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.LogUtil;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.ui.view.header.TipDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AlipayExchangeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private FrameLayout frame30, frame50, frame100;
    private ImageView img30, img50, img100;
    private TextView linkView, pointText;
    private EditText accountEdit, nameEdit;
    private Button exchangeButton;
    private TextView amount1Text, amount2Text, amount3Text;
    /**
     * The current choice. initData sets both to the first option, only the frame clicks change
     * them, and the success callback reads selectedAmount at the moment the reply arrives.
     */
    private int pointType, selectedAmount = 0;
    /**
     * Point-type codes for the three options, read from helper. Unlike the amounts, they get no
     * default when zero.
     */
    private int pointType1, pointType2, pointType3;
    /**
     * Amounts in points. They are shown as amount / 100 yuan with integer division, so 50000 shows
     * as "500元" and 12345 as "123元".
     */
    private int amount1, amount2, amount3;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_alipay_exchange);
        backButton = (RelativeLayout) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlipayExchangeActivity.this.finish();
            }
        });
        img30 = (ImageView) findViewById(R.id.img30);
        img50 = (ImageView) findViewById(R.id.img50);
        img100 = (ImageView) findViewById(R.id.img100);
        frame30 = (FrameLayout) findViewById(R.id.frame_30);
        frame50 = (FrameLayout) findViewById(R.id.frame_50);
        frame100 = (FrameLayout) findViewById(R.id.frame_100);
        frame30.setOnClickListener(this);
        frame50.setOnClickListener(this);
        frame100.setOnClickListener(this);
        linkView = (TextView) findViewById(R.id.tv_txts);
        linkView.setOnClickListener(this);
        pointText = (TextView) findViewById(R.id.tv_point);
        // Shows the balance before any exchange; the success callback redraws it after deducting
        // the exchanged amount.
        pointText.setText(AppUtils.remainPointToYuan(helper.getPoint()) + "元");
        accountEdit = (EditText) findViewById(R.id.edit1);
        nameEdit = (EditText) findViewById(R.id.edit2);
        exchangeButton = (Button) findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(this);
        amount1Text = (TextView) findViewById(R.id.tv_ep1);
        amount2Text = (TextView) findViewById(R.id.tv_ep2);
        amount3Text = (TextView) findViewById(R.id.tv_ep3);
        amount1 = helper.getInt("orderPoint1");
        pointType1 = helper.getInt("orderPointType1");
        pointType2 = helper.getInt("orderPointType2");
        pointType3 = helper.getInt("orderPointType3");
        // Preselects the first option, so an exchange made without tapping a frame uses pointType1
        // and amount1. selectFrame is not called here, so the check image shown at start is
        // whatever the layout sets.
        pointType = pointType1;
        // A stored zero is replaced by a default, so an unset option one becomes 50000 points and
        // shows as "500元".
        if (amount1 == 0) {
            amount1 = 50000;
        }
        // Assigned after the default is applied, so selectedAmount never holds option one's raw
        // zero.
        selectedAmount = amount1;
        amount1Text.setText((amount1 / 100) + "元");
        amount2 = helper.getInt("orderPoint2");
        if (amount2 == 0) {
            amount2 = 100000;
        }
        amount2Text.setText((amount2 / 100) + "元");
        amount3 = helper.getInt("orderPoint3");
        if (amount3 == 0) {
            amount3 = 200000;
        }
        amount3Text.setText((amount3 / 100) + "元");
    }

    @Override
    public void onClick(View v) {
        // The three frame cases only change the selection. Nothing is sent until btn_exchange is
        // tapped.
        switch (v.getId()) {
            case R.id.frame_30:
                pointType = pointType1;
                selectedAmount = amount1;
                selectFrame(0);
                break;
            case R.id.frame_50:
                pointType = pointType2;
                selectedAmount = amount2;
                selectFrame(1);
                break;
            case R.id.frame_100:
                pointType = pointType3;
                selectedAmount = amount3;
                selectFrame(2);
                break;
            case R.id.btn_exchange:
                String account = accountEdit.getText().toString();
                String name = nameEdit.getText().toString();
                // An empty account or name shows a toast and breaks out of the switch before any
                // request is built.
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(this, "请填写支付宝账户", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "请填写支付宝姓名", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Joins account and name with "##", for example "abc" and "xyz" give "abc##xyz".
                // The same string is both signed and sent as "params", so the two must stay
                // identical.
                String param = account + "##" + name;
                // The device clock is shifted by the stored time difference. The one value goes
                // into both the signature and the "timestamp" parameter, so they always agree.
                long time = System.currentTimeMillis() - helper.getTimeDiff();
                Map<String, String> params = new HashMap<>();
                params.put("userId", helper.getUserId());
                params.put("pointType", String.valueOf(pointType));
                params.put("type", "2");
                params.put("params", param);
                // The signature covers the type 2, pointType, the joined param and the timestamp.
                // The literal "type" value of "2" above matches the 2 passed here.
                params.put("sign", ApiConfig.sign(2, pointType, param, String.valueOf(time)));
                params.put("timestamp", String.valueOf(time));
                // The app's version code is sent as the extra "v" parameter alongside the signed
                // map.
                HttpClient.newRequest().url(ApiConfig.buildUrl("orderplus/exchange"))
                        .addParam("v", AppUtils.getVersionCode(AlipayExchangeActivity.this) + "")
                        .params(params)
                        .build().execute(new HomeDataCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // The balance is deducted locally rather than read back from the reply,
                        // using the selectedAmount held when this callback runs.
                        helper.setPoint(helper.getPoint() - selectedAmount);
                        pointText.setText(AppUtils.remainPointToYuan(helper.getPoint()) + "元");
                        // The success body is parsed as ApiError only to take its message for the
                        // dialog.
                        ApiError error = JSON.parseObject(data, ApiError.class);
                        new TipDialog(AlipayExchangeActivity.this, error.getMsg(), "", 2).show();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        LogUtil.log("提现返回", error.getMsg());
                        // Only code 1004 gets a dialog. Every other failure, and every transport
                        // error below, shows a toast.
                        if (error.getCode() == 1004) {
                            new TipDialog(AlipayExchangeActivity.this, error.getMsg(), "", 1).show();
                        } else {
                            Toast.makeText(AlipayExchangeActivity.this, TextUtils.isEmpty(error.getMsg()) ? "提现失败，请稍后重试" : error.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call request, Exception e) {
                        // Transport errors are logged and always show the generic failure toast,
                        // never the server text.
                        LogUtil.log("提现返回", e.toString());
                        Toast.makeText(AlipayExchangeActivity.this, "提现失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.tv_txts:
                // The link text opens WebActivity without extras.
                startActivity(new Intent(AlipayExchangeActivity.this, WebActivity.class));
                break;
        }
    }

    /**
     * Hides all three check images and then shows one. Index 0 and 1 map to the first two, and any
     * other index shows the third.
     */
    private void selectFrame(int index) {
        img30.setVisibility(View.GONE);
        img50.setVisibility(View.GONE);
        img100.setVisibility(View.GONE);
        if (index == 0) {
            img30.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            img50.setVisibility(View.VISIBLE);
        } else {
            img100.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Shows the result of a withdrawal using extras from the launching Intent: "point", "status",
 * "type" and, for failures, "msg". type 1 or 2 first sets the title, tip colour and button
 * background for one of two payment channels. status then chooses the display: 0 is a failure with
 * the message, 1 is success showing the converted amount, and 1004 to 1006 are failures whose
 * button opens BindAlipayActivity. Any other status keeps only the channel styling.
 */
package com.ba.torrotec.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.util.AppUtils;

public class TiXianActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_success_icon)
    ImageView ivSuccessIcon;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.app_name)
    TextView appName;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    /**
     * Amount in points, turned into display text by AppUtils.remainPointToYuan on success.
     */
    private int point;
    private int status;
    private String msg;
    private int type;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tixian);
        ButterKnife.bind(this);
        final TextView cash_extra_text = (TextView) findViewById(R.id.tv_title);
        // The Intent must carry extras. A missing key reads as 0, so an absent status falls into
        // the case 0 failure display, and an absent type skips both channel branches.
        point = getIntent().getExtras().getInt("point");
        status = getIntent().getExtras().getInt("status");
        type = getIntent().getExtras().getInt("type");
        // Any type other than 1 or 2 leaves the title and colours as the layout defines them.
        if (type == 1) {
            tvTip.setTextColor(getResources().getColor(R.color.blue_alipay));
            tvComplete.setBackground(getResources().getDrawable(R.drawable.sign_success_blue));
            cash_extra_text.setText("支付宝提现");
        } else if (type == 2) {
            cash_extra_text.setText("微信提现");
            tvTip.setTextColor(Color.parseColor("#41b035"));
            tvComplete.setBackground(getResources().getDrawable(R.drawable.sign_success_green));
        }
        // The failure cases overwrite the tip colour and button background set above, so the
        // channel styling has to come before this switch.
        switch (status) {
            case 0:
                msg = getIntent().getExtras().getString("msg");
                // Both channels use the same warning icon.
                if (type == 1) {
                    ivSuccessIcon.setImageResource(R.mipmap.gantanhao);
                } else if (type == 2) {
                    ivSuccessIcon.setImageResource(R.mipmap.gantanhao);
                }
                // Failures hide the app name and the amount row, and put the message two lines
                // below the failure text.
                appName.setVisibility(View.GONE);
                tvTip.setTextColor(getResources().getColor(R.color.colorAccent));
                tvTip.setText("提现失败" + "\n\n" + msg);
                llMoney.setVisibility(View.GONE);
                tvComplete.setBackgroundResource(R.drawable.sign_success_red);
                tvComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return;
            case 1:
                if (type == 1) {
                    ivSuccessIcon.setImageResource(R.mipmap.alipay);
                } else if (type == 2) {
                    ivSuccessIcon.setImageResource(R.mipmap.wx_pay);
                }
                llMoney.setVisibility(View.VISIBLE);
                // The amount row appears only on success.
                tvMoney.setText(AppUtils.remainPointToYuan(point));
                tvComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return;
            // Same failure display as case 0, but the button leads to the account-binding screen
            // before closing this one.
            case 1004:
            case 1005:
            case 1006:
                msg = getIntent().getExtras().getString("msg");
                if (type == 1) {
                    ivSuccessIcon.setImageResource(R.mipmap.gantanhao);
                } else if (type == 2) {
                    ivSuccessIcon.setImageResource(R.mipmap.gantanhao);
                }
                appName.setVisibility(View.GONE);
                tvTip.setTextColor(getResources().getColor(R.color.colorAccent));
                tvTip.setText("提现失败" + "\n\n" + msg);
                llMoney.setVisibility(View.GONE);
                tvComplete.setBackgroundResource(R.drawable.sign_success_red);
                tvComplete.setText("去修改账号");
                tvComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, BindAlipayActivity.class));
                        finish();
                    }
                });
                return;
            // Other status values attach no listener to the complete button, so only the back
            // arrow closes the screen.
            default:
                return;
        }
    }

    /**
     * The generated binding wires this to iv_back through a debouncing listener.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}

/*
 * Shows the wallet screen: the point balance converted to yuan, an ad image that opens a web page,
 * and a link to the income details. The exchange action first fetches exchange info from the
 * server. handleExchangeInfo then allows the move to the exchange screen only if the invite count
 * passes and then the point balance passes, and shows a TipDialog when either check fails. Points
 * and the ad settings come from helper, which onResume reads again each time the screen comes
 * back.
 */
package com.ba.torrotec.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.net.http.PostRequest;
import com.common.net.http.HttpClient;
import com.alibaba.fastjson.JSON;
import com.ba.torrotec.MyApplication;
import com.ba.torrotec.R;
import com.ba.torrotec.base.ApiError;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.ExchangeInfoResponse;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.callback.HomeDataCallback;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.ui.view.header.TipDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MyRedBagActivity extends BaseActivity {
    /**
     * Assigned at the end of initData and read in onResume, so onResume depends on initData having
     * run first.
     */
    TextView tvPoint ;
    @Override
    protected void initView() {

    }



    @Override
    protected void initData() {
        setContentView(R.layout.activity_my_red_bag);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView adImage= (ImageView) findViewById(R.id.ad_image);
        ImageLoader.getInstance().displayImage(helper.getString("my_icon"),adImage, MyApplication.getRedbagAdOptions());
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyRedBagActivity.this, WebActivity.class);
                intent.putExtra("url", helper.getString("my_icon_url"));
                intent.putExtra("title", "领红包");
                startActivity(intent);
            }
        });
        title.setText("我的钱包");
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("收入明细");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyRedBagActivity.this,MyRedBagIncomeDetail.class));
            }
        });

        tvPoint= (TextView) findViewById(R.id.tv_point);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context,"Myredbag");
        // The balance is read again on every resume rather than once in initData, so returning
        // from another screen shows the current stored points.
        tvPoint.setText(AppUtils.remainPointToYuan(helper.getPoint()));
    }

    /**
     * Public with a single View parameter, the signature an android:onClick handler needs; the
     * view itself is not used.
     */
    public void _Exchange_Money(View v){

        requestExchangeInfo();
    }
    /**
     * 请求兑换信息
     */
    private void requestExchangeInfo() {
        Map<String,String> params = new HashMap<>();
        params.put("v",AppUtils.getVersionCode(this)+"");
        ((PostRequest) HttpClient.post()
                .url(ApiConfig.buildUrl("orderplus/order")))
                .params(params)
                .build()
                .execute(new HomeDataCallback() {
                    @Override
                    public void onApiError(ApiError error) {
                        Toast.makeText(context,error.getMsg(),Toast.LENGTH_SHORT).show();
                    }

                    /**
                     * 错误回调
                     */
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(context,"网络错误，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {

                        // ApiError and network failures end in a toast; only this branch moves on
                        // to the exchange checks.
                        ExchangeInfoResponse exchangeInfoResponse = JSON.parseObject(response, ExchangeInfoResponse.class);
                        handleExchangeInfo(exchangeInfoResponse.getData());
                    }
                });
    }

    /**
     * 处理兑换
     */
    private void handleExchangeInfo(ExchangeInfoResponse.DataBean data) {
        // First check: the required invite count must not exceed the user's invites; e.g. required
        // 3 with 1 invited shows "当前邀请人数：1" and "邀请3人可提现", while equal counts pass.
        if(data.getOrderInviteCount()>data.getInviteCount()){
            new TipDialog(MyRedBagActivity.this,
                    "当前邀请人数："+data.getInviteCount(),
                    "邀请"+data.getOrderInviteCount()+"人可提现",1).show();
        }else{
            int limitPoint = helper.getMinExchangePoint();
            // 未配置时使用默认提现门槛
            if (limitPoint==0){
                limitPoint=30000;
            }
            // Second check, in the same point units as the threshold; with the default 30000 and
            // 25000 points the dialog reads "300元起提现哦！", since limitPoint/100 is integer division
            // (30050 would also show 300).
            if(helper.getPoint()<limitPoint){
                new TipDialog(MyRedBagActivity.this,
                        limitPoint/100+"元起提现哦！","",1).show();
            }else{
                // Reached only when both checks pass.
                startActivity(new Intent(MyRedBagActivity.this,AlipayExchangeActivity.class));
            }
        }
    }

}

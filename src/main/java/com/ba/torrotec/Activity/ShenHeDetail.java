/*
 * Lets the user pick one of six review amounts and submit it for review. After a token is
 * obtained, loadAmountInfos posts a signed request to orderExtra/init, labels the six buttons with
 * the returned amounts and paints the current choice. onClick moves the 1-based selectedIndex and
 * redraws through updateSelection, which compares the stored "taskpoint" balance with the local
 * amountPoints table to allow or block submitting. Submitting sends the chosen entry's type to
 * orderExtra/review, posts an EventBusBean(1) on success and closes the screen; the title bar's
 * right-hand text opens ShenheRecordActivity.
 */
package com.ba.torrotec.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ba.torrotec.R;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.api.TokenManager;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.EventBusBean;
import com.ba.torrotec.bean.response.ShenHeInitResponse;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.DrawableUtils;
import com.ba.torrotec.util.SignUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * @描述 审核详情
 */
public class ShenHeDetail extends BaseActivity implements View.OnClickListener{

    /**
     * Right-hand title-bar text; clicking it opens the record list.
     */
    private TextView recordView;
    /**
     * The six amount choices; button N matches amountInfos index N - 1 and amountPoints index N -
     * 1.
     */
    private Button amountButton1,amountButton2,amountButton3,amountButton4,amountButton5,amountButton6;
    /**
     * myMoneyView shows the balance in yuan, and exMoneyView shows the yuan value of the selected
     * amount.
     */
    private TextView myMoneyView,exMoneyView;
    private TextView submitView;

    /**
     * 1-based index of the chosen button, starting on the first option, which loadAmountInfos
     * paints once data arrives; subtract one before indexing amountInfos or amountPoints.
     */
    private int selectedIndex = 1;
    /**
     * Border and text colour of the chosen button; the other five use text_color_gray_1.
     */
    private int selectedColor;
    /**
     * Screen density handed to DrawableUtils.createBackground for every button background.
     */
    float density;

    /**
     * Server-supplied amount entries; this stays null until orderExtra/init succeeds, and onClick
     * and updateSelection check for null before reading it.
     */
    List<ShenHeInitResponse.DataBean.AmountInfosBean> amountInfos;
    private ArrayList<Integer> amountPoints = new ArrayList<>();//对应每个选项的兑换所需积分

    @Override
    protected void initData() {
        // Thresholds in points for buttons 1 to 6, in that order; updateSelection compares the
        // stored balance with the entry at index - 1 to decide whether submitting is allowed.
        amountPoints.add(1000);
        amountPoints.add(3000);
        amountPoints.add(5000);
        amountPoints.add(10000);
        amountPoints.add(20000);
        amountPoints.add(50000);

        // Resolved once here because updateSelection applies it to a border and a text colour on
        // every redraw.
        selectedColor = getResources().getColor(R.color.colorAccent);

        density = AppUtils.getDensity(this);
    }

    /**
     * Builds the screen, wires every clickable view to onClick, shows the balance and starts the
     * amount request.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_exchange_money_detail);

        findViewById(R.id.back).setOnClickListener(this);
        submitView = (TextView) findViewById(R.id.tv_sumbit);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("审核");

        recordView = (TextView) findViewById(R.id.tv_right);
        exMoneyView = (TextView) findViewById(R.id.tv_ex_money);
        myMoneyView = (TextView) findViewById(R.id.tv_my_money);
        // The balance is stored in points under "taskpoint" and converted to yuan for display;
        // updateSelection reads the same key for its threshold check.
        myMoneyView.setText(AppUtils.remainPointToYuan(prefs.getInt("taskpoint")));

        amountButton1= (Button) findViewById(R.id.tv_huafei_1);
        amountButton2= (Button) findViewById(R.id.tv_huafei_2);
        amountButton3= (Button) findViewById(R.id.tv_huafei_3);
        amountButton4= (Button) findViewById(R.id.tv_huafei_4);
        amountButton5= (Button) findViewById(R.id.tv_huafei_5);
        amountButton6= (Button) findViewById(R.id.tv_huafei_6);

        amountButton1.setOnClickListener(this);
        amountButton2.setOnClickListener(this);
        amountButton3.setOnClickListener(this);
        amountButton4.setOnClickListener(this);
        amountButton5.setOnClickListener(this);
        amountButton6.setOnClickListener(this);
        // recordView and submitView share the activity's onClick, which dispatches by view id.
        recordView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        recordView.setText("审核记录");
        recordView.setVisibility(View.VISIBLE);

        // Called last so the buttons and text views that the response fills in are already bound.
        loadAmountInfos();

    }

    /**
     * Fetches the amount list. TokenManager supplies a token first, and the request is only built
     * inside TokenSuccess, so nothing is requested if the token step fails.
     */
    private void loadAmountInfos() {
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                HashMap<String ,String> params = new HashMap<>();
                // timestamp, nonceStr, v and token are put before the signature so that
                // generateSignature covers all of them together with ApiConfig.signKey.
                params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                params.put("nonceStr", SignUtil.generateNonceStr());
                params.put("v", AppUtils.getVersionCode(ShenHeDetail.this) + "");
                params.put("token", token);
                try {
                    // sign must be the last entry added, since any parameter put after it would
                    // not be part of the signed set.
                    params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // JsonCallback hands the raw JSON string to onSuccess, where fastjson parses it
                // into ShenHeInitResponse.
                OkHttpUtils.post().url(ApiConfig.buildUrl("orderExtra/init")).params(params).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ShenHeInitResponse shenHeInitResponse = JSON.parseObject(response, ShenHeInitResponse.class);
                        // Kept in the field so later clicks and the submission can read entries by
                        // selectedIndex - 1.
                        amountInfos = shenHeInitResponse.getData().getAmountInfos();
                        // The list needs at least six entries; entry i labels button i + 1 with
                        // its point value converted to yuan plus the 元 suffix.
                        amountButton1.setText(AppUtils.remainPointToYuan(amountInfos.get(0).getPoint()) + "元");
                        amountButton2.setText(AppUtils.remainPointToYuan(amountInfos.get(1).getPoint()) + "元");
                        amountButton3.setText(AppUtils.remainPointToYuan(amountInfos.get(2).getPoint()) + "元");
                        amountButton4.setText(AppUtils.remainPointToYuan(amountInfos.get(3).getPoint()) + "元");
                        amountButton5.setText(AppUtils.remainPointToYuan(amountInfos.get(4).getPoint()) + "元");
                        amountButton6.setText(AppUtils.remainPointToYuan(amountInfos.get(5).getPoint()) + "元");
                        // Repaints the current choice now that amountInfos is set, which also
                        // fills exMoneyView; until this point the buttons keep their layout
                        // appearance.
                        updateSelection(selectedIndex);
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Shows the server's failure message, and the buttons keep whatever labels
                        // they had.
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void TokenError() {

            }
        });
    }

    /**
     * 审核提交
     */
    private void submitReview(final int type) {
        // Same signed-request flow as loadAmountInfos, with the type of the selected amount entry
        // added.
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                HashMap<String ,String> params = new HashMap<>();
                params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                params.put("nonceStr", SignUtil.generateNonceStr());
                params.put("v", AppUtils.getVersionCode(ShenHeDetail.this) + "");
                params.put("token", token);
                // type is added before sign so that it is included in the signature.
                params.put("type", type+"");
                try {
                    params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                OkHttpUtils.post().url(ApiConfig.buildUrl("orderExtra/review")).params(params).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Posted before finish so subscribers elsewhere can react to the new
                        // review; they receive the value 1 in the EventBusBean.
                        EventBus.getDefault().post(new EventBusBean(1));
                        Toast.makeText(context,"审核提交成功",Toast.LENGTH_SHORT).show();
                        // The screen closes only after a successful submission.
                        finish();
                    }

                    @Override
                    public void onRequestError(Request request, Exception e) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On failure the screen stays open with the same selection, so the user
                        // can submit again.
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void TokenError() {

            }
        });

    }


    /**
     * Dispatches by view id. Each amount button repaints only when it is not already chosen;
     * updateSelection takes the index as a parameter, so assigning selectedIndex afterwards is
     * enough.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_huafei_1:
                if (selectedIndex != 1){
                    updateSelection(1);
                    selectedIndex = 1;
                }
                break;
            case R.id.tv_huafei_2:
                if (selectedIndex != 2){
                    updateSelection(2);
                    selectedIndex = 2;
                }
                break;
            case R.id.tv_huafei_3:
                if (selectedIndex != 3){
                    updateSelection(3);
                    selectedIndex = 3;
                }
                break;
            case R.id.tv_huafei_4:
                if (selectedIndex != 4){
                    updateSelection(4);
                    selectedIndex = 4;
                }
                break;
            case R.id.tv_huafei_5:
                if (selectedIndex != 5){
                    updateSelection(5);
                    selectedIndex = 5;
                }
                break;
            case R.id.tv_huafei_6:
                if (selectedIndex != 6){
                    updateSelection(6);
                    selectedIndex = 6;
                }
                break;
            case R.id.tv_sumbit:
                // Submitting before orderExtra/init has succeeded does nothing. Afterwards, the
                // entry at selectedIndex - 1 supplies the type sent to the server; for example,
                // selectedIndex 3 sends amountInfos.get(2).getType().
                if (amountInfos != null) {
                    submitReview(amountInfos.get(selectedIndex-1).getType());
                }
                break;
            case R.id.tv_right:
                // 记录
                Intent intent = new Intent(context, ShenheRecordActivity.class);
                // The record screen opens on top, and this screen stays in the back stack beneath
                // it.
                startActivity(intent);
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 根据点击更新UI
     * @param index 被点击的按键
     */
    private void updateSelection(int index){
        // Compares the stored balance with this option's threshold. Example: with a balance of
        // 4000 points, index 3 looks up amountPoints.get(2) = 5000, so submit is disabled and
        // reads 审核余额不足; index 2 looks up 3000 and enables 提交审核.
        if (prefs.getInt("taskpoint") < amountPoints.get(index-1)){
            submitView.setEnabled(false);
            submitView.setText("审核余额不足");
        }else {
            submitView.setEnabled(true);
            submitView.setText("提交审核");
        }
        // exMoneyView is only filled once the server entries exist; a selection made earlier
        // leaves it untouched.
        if (amountInfos != null) {
            exMoneyView.setText(""+AppUtils.remainPointToYuan(amountInfos.get(index-1).getPoint()));
        }
        // Each case gives the chosen button the selectedColor border and text and disables it so
        // it cannot be clicked again. It also resets the other five buttons to enabled with the
        // text_color_gray_1 border and text. Only the last colour argument of createBackground
        // differs between chosen and unchosen buttons.
        switch (index){
            case 1:
                amountButton1.setEnabled(false);
                amountButton1.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, selectedColor));
                amountButton2.setEnabled(true);
                amountButton2.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton3.setEnabled(true);
                amountButton3.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton4.setEnabled(true);
                amountButton4.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton5.setEnabled(true);
                amountButton5.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton6.setEnabled(true);
                amountButton6.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));

                amountButton1.setTextColor(selectedColor);
                amountButton2.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton3.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton4.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton5.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton6.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                break;
            case 2:
                amountButton1.setEnabled(true);
                amountButton1.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton2.setEnabled(false);
                amountButton2.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, selectedColor));
                amountButton3.setEnabled(true);
                amountButton3.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton4.setEnabled(true);
                amountButton4.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton5.setEnabled(true);
                amountButton5.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton6.setEnabled(true);
                amountButton6.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));

                amountButton1.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton2.setTextColor(selectedColor);
                amountButton3.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton4.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton5.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton6.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                break;
            case 3:
                amountButton1.setEnabled(true);
                amountButton1.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton2.setEnabled(true);
                amountButton2.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton3.setEnabled(false);
                amountButton3.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, selectedColor));
                amountButton4.setEnabled(true);
                amountButton4.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton5.setEnabled(true);
                amountButton5.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton6.setEnabled(true);
                amountButton6.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));

                amountButton1.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton2.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton3.setTextColor(selectedColor);
                amountButton4.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton5.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton6.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                break;
            case 4:
                amountButton1.setEnabled(true);
                amountButton1.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton2.setEnabled(true);
                amountButton2.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton3.setEnabled(true);
                amountButton3.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton4.setEnabled(false);
                amountButton4.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, selectedColor));
                amountButton5.setEnabled(true);
                amountButton5.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton6.setEnabled(true);
                amountButton6.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));

                amountButton1.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton2.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton3.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton4.setTextColor(selectedColor);
                amountButton5.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton6.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                break;
            case 5:
                amountButton1.setEnabled(true);
                amountButton1.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton2.setEnabled(true);
                amountButton2.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton3.setEnabled(true);
                amountButton3.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton4.setEnabled(true);
                amountButton4.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton5.setEnabled(false);
                amountButton5.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, selectedColor));
                amountButton6.setEnabled(true);
                amountButton6.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));

                amountButton1.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton2.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton3.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton4.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton5.setTextColor(selectedColor);
                amountButton6.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                break;
            // Index values outside 1 to 6 never reach this switch, because amountPoints.get(index
            // - 1) above would already throw.
            case 6:
                amountButton1.setEnabled(true);
                amountButton1.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton2.setEnabled(true);
                amountButton2.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton3.setEnabled(true);
                amountButton3.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton4.setEnabled(true);
                amountButton4.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton5.setEnabled(true);
                amountButton5.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, getResources().getColor(R.color.text_color_gray_1)));
                amountButton6.setEnabled(false);
                amountButton6.setBackgroundDrawable(DrawableUtils.createBackground(density, 1, Color.WHITE, 1, selectedColor));

                amountButton1.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton2.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton3.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton4.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton5.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                amountButton6.setTextColor(selectedColor);
                break;
        }
    }
}

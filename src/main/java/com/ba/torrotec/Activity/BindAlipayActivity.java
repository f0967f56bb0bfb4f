/*
 * Prefills both edit boxes from the prefs, checks that neither is blank, then gets a token and
 * posts a signed form to user/bindAlipay. Only after the server accepts are the prefs rewritten
 * and event 5 posted. The success branch sets alipayStatus to 1 and saves the account;
 * UserInfoActivity.onResume needs both before it shows the account instead of "未绑定". Failures keep
 * the screen open so the values can be resent.
 */
package com.ba.torrotec.Activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ba.torrotec.R;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.api.TokenManager;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.EventBusBean;
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.SignUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Binds (or changes) the Alipay account and real name that withdrawals are paid to
 * (user/bindAlipay). On success the prefs hold the new account and event 5 reloads the mine tab.
 */
public class BindAlipayActivity extends BaseActivity {

    /**
     * Edit box for the account, read on each tap of the confirm button.
     */
    private EditText accountInput;
    /**
     * Edit box for the real name, read on each tap of the confirm button.
     */
    private EditText nameInput;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bind_alipay);
        ((TextView) findViewById(R.id.tv_title)).setText("绑定支付宝");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        accountInput = (EditText) findViewById(R.id.et_alipay_account);
        nameInput = (EditText) findViewById(R.id.et_alipay_name);
        // The boxes start with the last saved values, so a user who is already bound edits the
        // current binding rather than retyping it.
        accountInput.setText(prefs.getString("alipay_account"));
        nameInput.setText(prefs.getString("alipay_name"));
        findViewById(R.id.tv_bind_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces is treated as missing.
                String account = accountInput.getText().toString().trim();
                String name = nameInput.getText().toString().trim();
                // The account is checked first, so when both boxes are empty only the account
                // prompt appears.
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(context, "请填写支付宝账户", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请填写支付宝姓名", Toast.LENGTH_SHORT).show();
                } else {
                    bindAlipay(account, name);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void bindAlipay(final String account, final String name) {
        // The form is built only inside TokenSuccess, after a token has been obtained.
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                Map<String, String> params = new HashMap<>();
                try {
                    // alipayAccount and alipayUsername are put into the map before sign, so the
                    // signature from generateSignature covers them along with timestamp, nonceStr,
                    // v and token. The sign entry must stay the last one put.
                    params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    params.put("nonceStr", SignUtil.generateNonceStr());
                    params.put("v", String.valueOf(AppUtils.getVersionCode(context)));
                    params.put("token", token);
                    params.put("alipayAccount", account);
                    params.put("alipayUsername", name);
                    params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkHttpUtils.post().url(ApiConfig.buildUrl("user/bindAlipay")).params(params).build()
                        .execute(new JsonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // The prefs are written only on a successful reply. alipayStatus 1
                                // together with a non-empty alipay_account is what makes the user
                                // info screen show the account.
                                prefs.saveInt("alipayStatus", 1);
                                prefs.saveString("alipay_account", account);
                                prefs.saveString("alipay_name", name);
                                Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                                // The event is posted after the prefs writes, so any handler of
                                // code 5 that reads the prefs already sees the new binding.
                                EventBus.getDefault().post(new EventBusBean(5));
                                finish();
                            }

                            @Override
                            public void onRequestError(Request request, Exception e) {
                                // On a network failure the screen stays open with both values
                                // still typed in.
                                Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                // When the server rejects the binding, its message is shown and
                                // nothing in the prefs changes.
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void TokenError() {

            }
        });
    }
}

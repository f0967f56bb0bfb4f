/*
 * Collects feedback text, rejects it when blank, then asks TokenManager for a token and posts a
 * signed form to user/advice through OkHttpUtils. The parameters are built inside the token
 * callback, so nothing is sent until a token arrives. The JsonCallback then either closes the
 * screen on success or shows a toast and keeps the text for another try.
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
import com.ba.torrotec.callback.JsonCallback;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.SignUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Feedback: sends the typed text to user/advice and closes on success.
 */
public class AdviceActivity extends BaseActivity {

    /**
     * The feedback box, read afresh on each tap of the submit button.
     */
    private EditText adviceInput;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_advice);
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adviceInput = (EditText) findViewById(R.id.et_advice);
        findViewById(R.id.tv_advice_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty and gets the prompt toast instead of a request.
                String content = adviceInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(context, "请填写反馈内容", Toast.LENGTH_SHORT).show();
                } else {
                    sendAdvice(content);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void sendAdvice(final String content) {
        // The request is built only once TokenSuccess runs with a token; TokenError has no body
        // here.
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                Map<String, String> params = new HashMap<>();
                try {
                    // timestamp, nonceStr, v, token and content go into the map before sign,
                    // because generateSignature works over the map as it stands at that moment.
                    // Any entry added after the sign line would not be covered by the signature.
                    params.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                    params.put("nonceStr", SignUtil.generateNonceStr());
                    params.put("v", String.valueOf(AppUtils.getVersionCode(context)));
                    params.put("token", token);
                    params.put("content", content);
                    params.put("sign", SignUtil.generateSignature(params, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkHttpUtils.post().url(ApiConfig.buildUrl("user/advice")).params(params).build()
                        .execute(new JsonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                // On success a thank-you toast is shown and finish() closes the
                                // screen, so the typed text is not kept.
                                Toast.makeText(context, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onRequestError(Request request, Exception e) {
                                // A network failure leaves the screen and the typed text in place,
                                // so the user can tap submit again.
                                Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                // A server-side rejection shows the server's own message
                                // unchanged.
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

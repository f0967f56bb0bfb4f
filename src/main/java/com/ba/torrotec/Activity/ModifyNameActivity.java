/*
 * Nickname editing screen. initView fills the input with the stored nickname, and the right-hand
 * title button starts a save. An empty input only shows a toast. Otherwise a token is requested, a
 * signed parameter map is built, and, if the name differs from the stored one, it is posted to the
 * user/updateUser endpoint. On success the name is written to prefs, an EventBusBean with code 17
 * is posted on the default EventBus, and the activity finishes.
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
 * @描述 更改昵称
 */
public class ModifyNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameInput;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_modify_name);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText("昵称");
        TextView tvRight = findViewById(R.id.tv_right);
        nameInput = findViewById(R.id.et_user_name);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);

        nameInput.setText(prefs.getNickName());
        // Puts the cursor after the prefilled text; the index is the length of the same stored
        // nickname, so it is always within the text.
        nameInput.setSelection(prefs.getNickName().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right: // 保存
                // TextUtils.isEmpty only rejects a zero-length string, so a name of only spaces
                // such as "  " still goes on to updateNickname.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    Toast.makeText(context, "请填写昵称哦", Toast.LENGTH_SHORT).show();
                } else {
                    updateNickname(nameInput.getText().toString());
                }
                break;
        }
    }

    private void updateNickname(final String nickname) {
        TokenManager.requestToken(prefs, new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                final Map<String, String> param = new HashMap<>();
                // All five request fields are placed in the map before "sign" is put, so
                // generateSignature receives them and not a signature of its own.
                param.put("timestamp", String.valueOf(SignUtil.getServerTime(prefs)));
                param.put("nonceStr", SignUtil.generateNonceStr());
                param.put("v", AppUtils.getVersionCode(ModifyNameActivity.this) + "");
                param.put("token", token);
                param.put("nickname", nickname);
                try {
                    param.put("sign", SignUtil.generateSignature(param, ApiConfig.signKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The token and signature are prepared first, but an unchanged name skips the
                // network call and still shows the success toast and closes.
                if (!nickname.equals(prefs.getNickName())) {
                    OkHttpUtils.post().url(ApiConfig.buildUrl("user/updateUser")).params(param)
                            .build().execute(new JsonCallback() {
                        @Override
                        public void onSuccess(String response) {
                            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            // Prefs are changed only after the server accepts the request, so a
                            // failed call leaves the stored nickname as it was.
                            prefs.setNickName(nickname);
                            EventBus.getDefault().post(new EventBusBean(17));
                            finish();
                        }

                        @Override
                        public void onRequestError(Request request, Exception e) {

                        }

                        @Override
                        public void onFail(int code, String message) {
                            // A server failure shows the server's message and keeps the screen
                            // open, so the user can edit and save again.
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void TokenError() {

            }
        });
    }
}

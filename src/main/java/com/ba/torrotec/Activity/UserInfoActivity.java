package com.ba.torrotec.Activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The user's own data: avatar, nickname (tap to change it), the Alipay account and the WeChat
 * official-account binding used for withdrawals, and the invite records. The rows are refreshed
 * from the prefs in onResume, so a change made on a screen opened from here shows on return.
 */
public class UserInfoActivity extends BaseActivity {

    RelativeLayout rlTaoBao;
    TextView tvTaobao;
    RelativeLayout rlWx;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        // There is no Taobao binding in this app, so its row stays hidden.
        rlTaoBao.setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ModifyNameActivity.class));
            }
        });
        findViewById(R.id.rl_invite_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, InviteRecordActivity.class));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        ImageLoader.getInstance().displayImage(prefs.getIconImage(), (ImageView) findViewById(R.id.civ_icon));
        ((TextView) findViewById(R.id.tv_nickname)).setText(prefs.getNickName());
        String account = prefs.getString("alipay_account");
        ((TextView) findViewById(R.id.tv_alipay)).setText(
                prefs.getInt("alipayStatus") == 1 && !TextUtils.isEmpty(account) ? account : "未绑定");
        ((TextView) findViewById(R.id.tv_wx)).setText(prefs.getInt("wxStatus") == 1 ? "已关注" : "未关注");
    }

    public void toBindWx(View view) {
        if (prefs.getInt("wxStatus") == 1) {
            Toast.makeText(context, "已关注公众号", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(context, BindWxActivity.class));
        }
    }

    public void toBindAlipay(View view) {
        startActivity(new Intent(context, BindAlipayActivity.class));
    }
}

/*
 * Helps the user follow an official account. Tapping wx_code copies a fixed account name. Tapping
 * tv_into_wx copies the account stored under "gzh" in prefs and then opens WeChat's main screen.
 * The activity registers with EventBus in initData and unregisters in onDestroy. In between, each
 * onRestart posts event 5, and an incoming event 4 closes the screen once prefs report wxStatus 1.
 */
package com.ba.torrotec.Activity;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindWxActivity extends BaseActivity {

    @BindView(R.id.wx_code)
    TextView wxCode;

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.iv_back)
    public void back(View view) {
        finish();
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_bind_wx);
        ButterKnife.bind(this);
        // Copies the literal below rather than the prefs value that tv_into_wx uses, and opens no
        // other app.
        wxCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String text = "sample_official_account";
                myClipboard.setText(text);
                Toast.makeText(context, "复制成功，打开微信关注吧", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.tv_into_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // TextUtils.isEmpty is true for null as well as "", so a null or empty "gzh" value
                // shows the toast and neither copies nor launches anything.
                if(TextUtils.isEmpty(prefs.getString("gzh"))){
                    Toast.makeText(context, "公众号为空", Toast.LENGTH_SHORT).show();
                }else {
                    String text =  prefs.getString("gzh");
                    myClipboard.setText(text);
                    // Launch WeChat's main screen so the copied account can be pasted into search
                    Intent intent = new Intent();
                    // An explicit component plus ACTION_MAIN and CATEGORY_LAUNCHER starts the app
                    // at its main screen, as a home-screen tap would. FLAG_ACTIVITY_NEW_TASK puts
                    // it in its own task instead of this one.
                    ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    try {
                        startActivityForResult(intent, 0);
                    } catch (ActivityNotFoundException e) {
                        // WeChat is not installed or is disabled; the account name stays copied.
                    }
                    // Shown after both outcomes, because the catch above only swallows the
                    // missing-activity case.
                    Toast.makeText(context, "复制公众号成功，粘贴公众号，搜索并关注", Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    /** Back from WeChat: the mine tab reloads the user info (event 5) and then posts event 4. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on every return from the stopped state, not only after leaving for WeChat, so event
        // 5 is posted each time the user comes back here.
        EventBus.getDefault().post(new EventBusBean(5));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        // Other message types are ignored. Event 4 finishes the screen only when wxStatus is 1;
        // otherwise the user stays here.
        if (event.getMessageType() == 4) {
            if (this.prefs.getInt("wxStatus")== 1) {
                finish();
            }
        }
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Guarded so that unregister runs only if the register call in initData took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}

/*
 * Displays the details of a follow-an-account task from a serialized article record passed in the
 * Intent extras: its title, subtitle, icon, account code and reply prefix. Tapping the code or the
 * prefix copies that string to the clipboard and confirms with a toast. A separate button tries to
 * launch the com.tencent.mm app directly. initData reads articleData, which only initView assigns,
 * so initView has to run first.
 */
package com.ba.torrotec.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.ArticleListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GuanZhuWXActivity extends BaseActivity {


    ImageView iconImage;
    private ArticleListBean.DataBean.RecordListBean articleData;

    @Override
    protected void initView() {
        // articleData stays null when the Intent carries no extras bundle. The record must be
        // stored as a Serializable under the key "articleData".
        if (getIntent().getExtras() != null) {
            articleData = (ArticleListBean.DataBean.RecordListBean) getIntent().getExtras().getSerializable("articleData");
        }
    }


    @Override
    protected void initData() {
        // The layout is inflated here rather than in initView, so every findViewById below depends
        // on this call coming first.
        setContentView(R.layout.activity_guangzhuwx);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.tv_title);
        TextView titleGZH = findViewById(R.id.tv_wx_gongzhonghao);
        TextView tips = findViewById(R.id.tv_wx_tips);
        TextView wxCode = findViewById(R.id.wx_code);
        TextView wxHuifu = findViewById(R.id.wxhuifu);
        TextView guangzhutip1 = findViewById(R.id.guangzhutip1);
        guangzhutip1.setText(Html.fromHtml(getString(R.string.guanzhutip)));
        wxCode.setText(articleData.getWeixinCode());
        wxCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both copy handlers read articleData at click time, so they copy the same strings
                // that are displayed.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(articleData.getWeixinCode());
                Toast.makeText(context, "微信号已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        wxHuifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(articleData.getWeixinPrefix());
                Toast.makeText(context, "暗号已复制到剪贴板", Toast.LENGTH_SHORT).show();

            }
        });
        wxHuifu.setText(articleData.getWeixinPrefix());
        tips.setText(articleData.getSubTitle());
        titleGZH.setText("【关注】" + articleData.getTitle());
        title.setText("任务详情");
        iconImage = findViewById(R.id.iv_icon);
        ImageLoader.getInstance().displayImage(articleData.getIcon(), iconImage);
        findViewById(R.id.openwx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeixin();
            }
        });

    }

    //打开微信
    private void openWeixin() {
        Intent intent = new Intent();
        // Explicitly targets the launcher activity of package com.tencent.mm with a MAIN/LAUNCHER
        // intent. FLAG_ACTIVITY_NEW_TASK starts it in its own task rather than on top of this one.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        try {
            // When that app is not installed, startActivityForResult throws
            // ActivityNotFoundException, which is caught and ignored, so the tap does nothing.
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            // 未安装微信
        }
    }


}

/*
 * Shows one article task passed in by intent and lets the user share it to WeChat Moments.
 * initView reads the serialized article from the "articleData" extra, and initData fills the
 * title, image, price and counts from it. A share icon in the title bar toggles a tip overlay. The
 * activity is its own share listener and shows a toast on result, error or cancel.
 */
package com.ba.torrotec.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.ArticleListBean;
import com.ba.torrotec.util.ShareHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ArticleDetailActivity extends BaseActivity implements UMShareListener {

    private TextView titleText;
    private TextView shareFriendText;
    private ImageView articleImage;
    private View tipView;
    /**
     * Null when the intent has no extras or no article under the key. The view-filling steps in
     * initData check for this before use.
     */
    private ArticleListBean.DataBean.RecordListBean article;

    @Override
    protected void initView() {
        if (getIntent().getExtras() != null) {
            article = (ArticleListBean.DataBean.RecordListBean) getIntent().getExtras().getSerializable("articleData");
        }
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_article_detail);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleDetailActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("任务详情");
        ImageView rightIcon = (ImageView) findViewById(R.id.iv_icon_right);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.mipmap.share_tip);
        tipView = findViewById(R.id.tip_detail);
        // Tapping the overlay itself hides it, while the right icon toggles it either way.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipView.setVisibility(View.GONE);
            }
        });
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the tip overlay: visible becomes GONE, and anything else becomes
                // VISIBLE.
                if (tipView.getVisibility() == View.VISIBLE) {
                    tipView.setVisibility(View.GONE);
                } else {
                    tipView.setVisibility(View.VISIBLE);
                }
            }
        });
        titleText = (TextView) findViewById(R.id.tv_title_article);
        shareFriendText = (TextView) findViewById(R.id.share_friend);
        articleImage = (ImageView) findViewById(R.id.iv_image);
        if (article != null) {
            titleText.setText(article.getTitle());
            ImageLoader.getInstance().displayImage(article.getIconUrl(), articleImage);
        }
        shareFriendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle();
            }
        });
        // An empty or null user count is stored back as "0", so the label reads "完成次数：0次". The
        // remaining count is totalCount minus clickCount, so 100 and 37 show "剩余次数：63次".
        if (article != null) {
            if (TextUtils.isEmpty(article.getUserCount())) {
                article.setUserCount("0");
            }
            ((TextView) findViewById(R.id.tv_renwudanjia)).setText("任务单价：有效阅读(￥" + article.getPrice() + ")");
            ((TextView) findViewById(R.id.tv_wanchengcishu)).setText("完成次数：" + article.getUserCount() + "次");
            ((TextView) findViewById(R.id.tv_shengyucishu)).setText("剩余次数：" + (article.getTotalCount() - article.getClickCount()) + "次");
        }
    }

    private void shareArticle() {
        // The share image comes from getIcon while the page shows getIconUrl. The article title is
        // passed as both the share title and its description.
        UMImage image = new UMImage(this, article.getIcon());
        ShareHelper.share(this, SHARE_MEDIA.WEIXIN_CIRCLE, article.getTitle(), article.getTitle(), article.getShareUrl(), image, this);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // context is the field inherited from BaseActivity.
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        // A cancelled share shows the same failure toast as an error.
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }
}

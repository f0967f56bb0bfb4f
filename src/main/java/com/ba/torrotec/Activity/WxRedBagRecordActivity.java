/*
 * Shows the user's point balance, read from the "MoneyPoint" extra and turned into a yuan string
 * by AppUtils.remainPointToYuan, with a close control that finishes the screen.
 */
package com.ba.torrotec.Activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class WxRedBagRecordActivity extends BaseActivity {
    /**
     * Image loader options: the launcher icon while loading, for empty URIs and on failure; cached
     * in memory and on disk; decoded as RGB_565 (two bytes per pixel); drawn with corners rounded
     * by 10.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Balance in points, as the caller passed it under "MoneyPoint".
     */
    private int point;
    @Override
    protected void initData() {
    }
    private void initImageOptions() {
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
                .build();// 构建完成
    }
    @Override
    protected void initView() {
        // Read here: initView runs before initData.
        // Without extras, point stays 0 and the balance shows the conversion of 0.
        if (getIntent().getExtras() != null){
            point = getIntent().getExtras().getInt("MoneyPoint");
        }
        setContentView(R.layout.activity_wx_red_bag_record);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxRedBagRecordActivity.this.finish();
            }
        });
        TextView tvPoint = ((TextView) findViewById(R.id.tv_point));
        TextView tvSend = ((TextView) findViewById(R.id.tv_redbag_record));
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Shown as yuan, not points, through the same AppUtils conversion the sign screens use.
        tvPoint.setText(AppUtils.remainPointToYuan(point));
    }
}

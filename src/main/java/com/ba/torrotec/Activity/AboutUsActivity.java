/*
 * Builds the about screen in initView: a title, a back arrow that closes the screen, and a label
 * that joins the app name with the installed version name read from the package manager.
 */
package com.ba.torrotec.Activity;

import android.view.View;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;

/**
 * About page: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the package lookup throws, the trace is printed and the label reads the app name
        // followed by " V" with no version after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + version);
    }

    @Override
    protected void initData() {

    }
}

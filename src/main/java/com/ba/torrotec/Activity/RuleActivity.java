/*
 * Rules screen that only inflates rule_activity and finishes when the back button is clicked.
 */
package com.ba.torrotec.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;

public class RuleActivity extends BaseActivity {
    @Override
    protected void initData() {

    }

    @OnClick(R.id.iv_back)
    public void back(View view) {
        finish();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.rule_activity);
        // Must follow setContentView, because binding searches the decor view for iv_back.
        ButterKnife.bind(this);
    }
}

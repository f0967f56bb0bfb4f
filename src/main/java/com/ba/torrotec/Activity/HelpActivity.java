/*
 * Shows the help layout with a single back control that closes the screen. ButterKnife.bind is
 * called both in initView and in onCreate after super.onCreate, and no fields are bound.
 */
package com.ba.torrotec.Activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;

public class HelpActivity extends BaseActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}

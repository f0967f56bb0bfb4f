/*
 * Shows the static activity_exchange_ts layout with a back button that closes it. initView and
 * initData are empty, so all setup happens in onCreate after super.onCreate.
 */
package com.ba.torrotec.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;

public class ExchangeTsActivity extends BaseActivity {

    private RelativeLayout backButton;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run after super.onCreate and before findViewById, or R.id.back
        // cannot be found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_ts);
        backButton = (RelativeLayout) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeTsActivity.this.finish();
            }
        });
    }
}

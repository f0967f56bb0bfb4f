/*
 * Screen whose only work is to show the invite record layout; it loads no data of its own.
 */
package com.ba.torrotec.Activity;

import com.ba.torrotec.R;
import com.ba.torrotec.base.BaseActivity;

public class InviteRecordActivity extends BaseActivity {
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_invite_record);
    }
}

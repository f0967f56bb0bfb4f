/*
 * Shows a reward-notice screen whose text depends on an integer "type" extra from the launching
 * Intent. Type 1 shows a fixed share message and an amount converted from "point". Type 2 shows a
 * caller-supplied "msg" and hides the amount. Type 3 names a task from "taskName" and shows an
 * amount from "taskPoint". The close image and the acknowledge button both only finish the
 * activity.
 */
package com.ba.torrotec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.util.AppUtils;

public class GongXiActivity extends Activity implements View.OnClickListener {

    private Button knowButton;
    private TextView messageText;
    private int type;
    private int point;
    private TextView pointText;
    private ImageView closeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_xi);
        closeImage = (ImageView) findViewById(R.id.img_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        knowButton = (Button) findViewById(R.id.btn_know);
        knowButton.setOnClickListener(this);
        messageText = (TextView) findViewById(R.id.tv_ts);
        pointText = (TextView) findViewById(R.id.tv_point);
        Intent intent = getIntent();
        // A missing "type" extra defaults to 0, which matches no branch below, so both views keep
        // their layout text. Likewise, a missing point extra becomes 0 before conversion.
        type = intent.getIntExtra("type", 0);
        if (type == 1) {
            messageText.setText("分享成功，获得红包");
            point = intent.getIntExtra("point", 0);
            pointText.setText("+" + AppUtils.remainPointToYuan(point) + "元");
        } else if (type == 2) {
            String msg = intent.getStringExtra("msg");
            messageText.setText(msg);
            pointText.setVisibility(View.GONE);

        } else if (type == 3 ) {
            point = intent.getIntExtra("taskPoint", 0);
            String taskName = intent.getStringExtra("taskName");
            messageText.setText("完成" + taskName + "任务");
            pointText.setText("+" + AppUtils.remainPointToYuan(point) + "元");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_know:
                finish();
                break;
        }
    }
}

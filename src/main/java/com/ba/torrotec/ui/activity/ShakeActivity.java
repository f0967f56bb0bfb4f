/*
 * Lets the user draw a red bag by shaking the phone or tapping the hand. initData builds the
 * screen, the count from redbag_count, the optional text banner and two sounds, and onResume and
 * onPause attach and detach the accelerometer. Each shake past the threshold, and each tap, calls
 * shake. shake plays a sound and posts homeShake/shake, guarded by the drawing flag so only one
 * draw runs at a time. A drawn bag updates the count and the stored points and opens
 * GongXiActivity with the amount. A refusal opens it with the server's message, and a failed
 * request shows a toast.
 */
package com.ba.torrotec.ui.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ba.torrotec.R;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.base.ApiError;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.callback.HomeDataCallback;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.FileUtils2;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 摇一摇抽红包: shaking the phone (or tapping the hand) draws one of today's red bags on
 * homeShake/shake. A drawn bag opens GongXiActivity type 1 with its amount; a refusal (no bags
 * left) opens type 2 with the server's message. Extras from the hub: "redbag_count" (bags left),
 * "banner_type" and "banner_info" (a text banner when the type is 2), "share_type".
 * The sounds are the ones LoginActivity copies to FileUtils2.ROOT_PATH.
 */
public class ShakeActivity extends BaseActivity implements SensorEventListener {
    /** Acceleration on one axis (m/s², gravity included) that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 17f;

    private SensorManager sensorManager;
    private SoundPool soundPool;
    private int shakeSound;
    private int matchSound;
    private TextView countText;
    private int redbagCount;
    /**
     * True from the start of a draw until any of its three callbacks runs.
     */
    private boolean drawing = false;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_shake);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("摇一摇");
        // Defaults to 0 when the hub sends no count.
        redbagCount = getIntent().getIntExtra("redbag_count", 0);
        countText = (TextView) findViewById(R.id.tv_shake_count);
        showCount();
        TextView bannerText = (TextView) findViewById(R.id.tv_shake_banner);
        // Only banner type 2 shows the text banner; any other type hides it.
        if (getIntent().getIntExtra("banner_type", 0) == 2) {
            bannerText.setText(getIntent().getStringExtra("banner_info"));
            bannerText.setVisibility(View.VISIBLE);
        } else {
            bannerText.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_shake_hand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shake();
            }
        });
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // At most two sounds can play at once: the shake sound and the match sound.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        // Loads both files from ROOT_PATH. The returned ids are what play uses later.
        shakeSound = soundPool.load(FileUtils2.ROOT_PATH + "shake_sound_male.mp3", 1);
        matchSound = soundPool.load(FileUtils2.ROOT_PATH + "shake_match.mp3", 1);
    }

    private void showCount() {
        countText.setText("今日还可摇" + redbagCount + "次");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays null when there is no sensor service or accelerometer; then only the tap draws.
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null) {
            // Unregistered while paused, so no draws start in the background or while
            // GongXiActivity is in front.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        // Any single axis over 17 counts. Gravity alone, about 9.8, never does, while readings
        // such as (2, 18, 5) start a draw.
        if (Math.abs(event.values[0]) > SHAKE_THRESHOLD || Math.abs(event.values[1]) > SHAKE_THRESHOLD
                || Math.abs(event.values[2]) > SHAKE_THRESHOLD) {
            // One shake sends many events, and the drawing flag drops all but the first.
            shake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /** One draw; further shakes are ignored until its answer is in. */
    private void shake() {
        if (drawing) {
            return;
        }
        drawing = true;
        soundPool.play(shakeSound, 1f, 1f, 0, 0, 1f);
        OkHttpUtils.post().url(ApiConfig.buildUrl("homeShake/shake"))
                .addParams("type", "1")
                .addParams("v", "" + AppUtils.getVersionCode(this))
                .build()
                .execute(new HomeDataCallback() {
                    @Override
                    public void onSuccess(String str) {
                        drawing = false;
                        // Reads the draw from data: point, the bags left and the new mayPoint.
                        JSONObject data = JSON.parseObject(str).getJSONObject("data");
                        int point = data.getIntValue("point");
                        redbagCount = data.getIntValue("redbagCount");
                        // Stores the new mayPoint through helper.
                        helper.setPoint(data.getIntValue("mayPoint"));
                        showCount();
                        soundPool.play(matchSound, 1f, 1f, 0, 0, 1f);
                        Intent intent = new Intent(ShakeActivity.this, GongXiActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("point", point);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(ApiError error) {
                        drawing = false;
                        Intent intent = new Intent(ShakeActivity.this, GongXiActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("msg", error.getMsg());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        drawing = false;
                        Toast.makeText(ShakeActivity.this, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

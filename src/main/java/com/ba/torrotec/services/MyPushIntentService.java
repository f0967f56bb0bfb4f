/*
 * Receives push messages delivered through the Umeng message service, parses the JSON body into a
 * UMessage, and acts on its custom payload. It may add points first, then handles the message by
 * type: type 0 can post a friend-added notification, and types 0 and 1 both pass the raw custom
 * string on as a broadcast to in-app receivers. Afterwards the message is reported as clicked, and
 * its topic is read and logged. Any exception along the way, JSON errors included, is caught and
 * logged, so a malformed payload ends the handling without crashing the service.
 */
package com.ba.torrotec.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ba.torrotec.R;
import com.ba.torrotec.util.ActivityHelper;
import com.ba.torrotec.util.LogUtil;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * @Description: 继承UmengMessageService 接收 push消息
 */
public class MyPushIntentService extends UmengMessageService{
	private static final String TAG = MyPushIntentService.class.getName();
	@Override
    public void onMessage(Context context, Intent intent) {
		try {
			final String body = intent.getStringExtra("body");
			LogUtil.log("ERIC",body);
			// The "body" extra carries the whole message as JSON; a null or non-JSON body throws
			// and goes straight to the catch at the end.
			UMessage msg = new UMessage(new JSONObject(body));
			if (!TextUtils.isEmpty(msg.custom)) {
				LogUtil.log("ERIC",msg.custom);
				JSONObject dataObj = new JSONObject(msg.custom);
				// getJSONObject and getInt throw when "data" or "type" is missing, so both keys
				// are required, while optBoolean returns false when "extra" is absent.
				JSONObject data = dataObj.getJSONObject("data");
				int type = dataObj.getInt("type");
				boolean isCheat = dataObj.optBoolean("extra");

				if(isCheat){
					ActivityHelper actH = new ActivityHelper(getApplicationContext());
					// Read-modify-write on ActivityHelper's stored point total, so a stored 1200
					// becomes 1700.
					actH.setPoint(actH.getPoint() + 500);
				}

				// Only types 0 and 1 are handled here; any other value goes on directly to click
				// tracking.
				if (type == 0){
					String inviteNickname = data.optString("inviteNickname");
					//显示通知
					if (!TextUtils.isEmpty(inviteNickname)){
						Notification notification = new Notification.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
								.setTicker("添加成功")
								.setContentTitle("添加成功")
								.setContentText(inviteNickname + "已成为你的好友")
								.setContentIntent(null)
								.getNotification();
						// FLAG_AUTO_CANCEL dismisses the notification when it is tapped; with a
						// null content intent, tapping opens nothing.
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						NotificationManager manager = (NotificationManager) getSystemService(
								NOTIFICATION_SERVICE);
						// The fixed id 16 makes each new friend notification replace the previous
						// one instead of stacking.
						manager.notify(16, notification);
					}
					// This broadcast is sent whether or not a nickname was present.
					Intent newcustom = new Intent();
					newcustom.setAction("com.xiuyixiu.custom");
					newcustom.putExtra("custom",msg.custom);
					sendBroadcast(newcustom);
				}else if(type == 1){
					Intent newcustom = new Intent();
					newcustom.setAction("com.xiuyixiu.qq");
					newcustom.putExtra("custom",msg.custom);
					sendBroadcast(newcustom);
				}
			}
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
			// getString requires a "topic" key; without one the exception is caught below, after
			// the click has already been tracked.
			String topic = new JSONObject(msg.custom).getString("topic");
			UmLog.d(TAG, "topic=" + topic);
			if(topic != null && topic.equals("appName:startService")){
			}else if(topic != null && topic.equals("appName:stopService")){
			}else if(topic != null){
			}
		} catch (Exception e) {
			UmLog.e(TAG, e.getMessage());
		}
    }
}

// Stand-in for Umeng push (com.umeng.message.UTrack): message click tracking kept on the device
// (the count of tracked clicks per message id), and the alias callback type.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private static UTrack instance;
    private final Map<String, Integer> clicks = new HashMap<String, Integer>();

    private UTrack(Context context) {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack(context);
        }
        return instance;
    }

    public synchronized void trackMsgClick(UMessage msg) {
        if (msg == null) {
            return;
        }
        Integer n = clicks.get(msg.msg_id);
        clicks.put(msg.msg_id, n == null ? 1 : n + 1);
        Log.d("UTrack", "trackMsgClick " + msg.msg_id);
    }
}

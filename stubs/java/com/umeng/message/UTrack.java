// Stand-in for Umeng push (com.umeng.message.UTrack): message click tracking (no Umeng server here, so
// a tracked click is only written to the log), and the alias callback type.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private static UTrack instance;

    private UTrack(Context context) {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack(context);
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        if (msg == null) {
            return;
        }
        Log.d("UTrack", "trackMsgClick " + msg.msg_id);
    }
}

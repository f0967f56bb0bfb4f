// Stand-in for com.jason.wxsdk (WxSdkReceiver): receives WxShareManager's result broadcast
// (action com.jason.wxsdk.share.result, boolean extra "success") and reports it to the callback.
package com.jason.wxsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WxSdkReceiver extends BroadcastReceiver {
    private final WxShareCallback callback;

    public WxSdkReceiver(WxShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null || !WxShareManager.ACTION_RESULT.equals(intent.getAction())) {
            return;
        }
        if (intent.getBooleanExtra(WxShareManager.EXTRA_SUCCESS, false)) {
            callback.onShareSuccess();
        } else {
            callback.onShareRequired();
        }
    }
}

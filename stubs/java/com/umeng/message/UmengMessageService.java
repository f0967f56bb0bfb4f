// Stand-in for Umeng push (com.umeng.message.UmengMessageService): the app's own push service base;
// PushAgent starts the class set by setPushIntentServiceClass with the message JSON in the "body" extra,
// and onMessage runs on the service's worker thread, as with the SDK.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {
    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    public abstract void onMessage(Context context, Intent intent);
}

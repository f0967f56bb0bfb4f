// Stand-in for XG push (com.tencent.android.tpush.XGPushManager): no XG service exists here, so no
// activity is ever opened from an XG notification (onActivityStarted answers null, as the SDK does for a
// normal start); registerPush keeps the account on this device.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {
    private static volatile String account;

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void registerPush(Context context, String acc) {
        account = acc;
    }
}

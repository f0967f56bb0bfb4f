// Stand-in for XG push (com.tencent.android.tpush.XGPushManager): no XG service exists here, so no
// activity is ever opened from an XG notification (onActivityStarted answers null, as the SDK does for a
// normal start), and registerPush has no service to register the account with.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void registerPush(Context context, String acc) {
    }
}

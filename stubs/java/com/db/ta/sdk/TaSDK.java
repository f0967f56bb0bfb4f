// Stand-in for TuiA ads (com.db.ta.sdk.TaSDK): nothing to set up without the ad server.
package com.db.ta.sdk;

import android.app.Application;

public class TaSDK {
    public static void init(Application application) {
    }
}

// Stand-in for TuiA ads (com.db.ta.sdk.SplashTmListener).
package com.db.ta.sdk;

public interface SplashTmListener extends TmListener {
    void onTimeOut();
}

// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade.AlibcTrade): no Taobao trade page can
// be opened here; show() opens nothing and answers onFailure (on the main thread).
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {
    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> exParams,
                           final AlibcTradeCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(AlibcTradeSDK.NOT_AVAILABLE, "Baichuan trade SDK not available");
                }
            }
        });
        return AlibcTradeSDK.NOT_AVAILABLE;
    }
}

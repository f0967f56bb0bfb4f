/*
 * Opens Taobao pages inside the app as H5 pages through the Baichuan trade SDK. openGoods builds
 * the coupon-detail link for one 9.9 goods row and passes it to openUrl. openUrl shows that link
 * with an extra isv_code parameter.
 */
package com.ba.torrotec.constants;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.ba.torrotec.bean.FavorableNinePointNineResponse;

import java.util.HashMap;
import java.util.Map;

/** Opens Taobao pages through the Baichuan trade SDK, as NinePointNineActivity does. */
public class Navigator {

    /**
     * Shows url in H5 mode. Both trade callbacks are empty, so neither success nor failure reaches
     * the caller.
     */
    public static void openUrl(Activity activity, String url) {
        Map<String, String> exParams = new HashMap<String, String>();
        exParams.put("isv_code", "YOUR_ISV_CODE");
        AlibcTrade.show(activity, new AlibcPage(url), new AlibcShowParams(OpenType.H5, false), null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public static void openGoods(Activity activity, FavorableNinePointNineResponse.DataBean.RecordListBean goods) {
        // goods must not be null. Its activityId and itemId are joined into the link as they are,
        // without URL encoding.
        openUrl(activity, "https://uland.taobao.com/coupon/edetail?pid=YOUR_PID&activityId=" + goods.getActivityId() + "&itemId=" + goods.getItemId() + "&nowake=1");
    }
}

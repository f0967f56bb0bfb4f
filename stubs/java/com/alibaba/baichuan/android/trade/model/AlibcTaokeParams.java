// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade.model.AlibcTaokeParams).
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
}

// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade.model.OpenType).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native, H5
}

// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade.page.AlibcBasePage).
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}

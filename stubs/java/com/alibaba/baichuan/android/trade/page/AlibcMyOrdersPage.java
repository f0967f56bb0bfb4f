// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage).
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {
    public AlibcMyOrdersPage(int status, boolean allOrder) {
    }
}

// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade.page.AlibcPage): a page by URL.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {
    public AlibcPage(String url) {
    }
}

/*
 * Reports a category pick as both its list position and its bean.
 */
package com.ba.torrotec.callback;

import com.ba.torrotec.bean.GoodsCategoryBean;

public interface GoodsCategoryListener {
    void onCategorySelected(int position, GoodsCategoryBean bean);
}

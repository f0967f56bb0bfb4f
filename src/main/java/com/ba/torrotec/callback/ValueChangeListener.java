/*
 * Change callback that passes two int values together.
 */
package com.ba.torrotec.callback;

public interface ValueChangeListener {

    /**
     * 当数值发生改变时的回调
     */
    void onValuesChanged(int value, int stagValue);

}

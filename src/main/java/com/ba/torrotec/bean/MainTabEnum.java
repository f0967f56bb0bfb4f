package com.ba.torrotec.bean;

/**
 * Reordering these constants changes each ordinal() and the order values() returns.
 */
public enum  MainTabEnum {
    HOME,    //首页
    DYNAMIC,
    SHOPPINGMALL,//商城
    MINE     //个人中心
}

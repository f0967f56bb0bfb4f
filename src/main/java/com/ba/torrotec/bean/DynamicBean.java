/*
 * Plain row bean for the home tab's scrolling messages; it extends nothing, so an answer's code
 * and msg are not read into it.
 */
package com.ba.torrotec.bean;

/**
 * One danmaku / marquee row on the home tab: an avatar and an HTML title.
 */
public class DynamicBean {
    /**
     * Raw HTML text as sent; nothing here escapes or parses it.
     */
    private String title;
    private String headimg;
    private String nickname;
    private int point;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}

package com.ba.torrotec.bean;

/**
 * One row of a home-tab ranking: the user's avatar and name, and either an invite count or an
 * amount in points (the other is 0).
 */
public class HomeListBean {
    private String headimg;
    private String nickname;
    private int count;
    private int point;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}

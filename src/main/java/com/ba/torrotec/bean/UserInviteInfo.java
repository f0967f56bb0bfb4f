package com.ba.torrotec.bean;

/**
 * One invitee slot on the invite page. userId -1 is an empty slot. status 1 = the invitee has
 * taken a daily red bag (the invite is complete), 0 = not yet. Sorted completed first.
 */
public class UserInviteInfo implements Comparable<UserInviteInfo> {
    private int userId;
    private int status;
    private String headimg;
    private String nickname;

    public UserInviteInfo() {
    }

    public UserInviteInfo(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    @Override
    public int compareTo(UserInviteInfo o) {
        return o.status - status;
    }
}

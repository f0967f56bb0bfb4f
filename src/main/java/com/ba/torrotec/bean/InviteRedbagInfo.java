/*
 * Data holder for one invite red bag: invite id, nickname, head image, grade, pick time, time
 * count, uuid and a status, all exposed through getters and setters.
 */
package com.ba.torrotec.bean;

public class InviteRedbagInfo {

    private int grade;
    private String inviteHeadimg;
    private int inviteId;
    private String inviteNickname;
    private long pickTime;
    /**
     * Boxed Long, so it is null until set, and unboxing it into a long while null throws a
     * NullPointerException. pickTime is a primitive and reads 0 instead.
     */
    private Long timeCount;
    private String uuid;
    /**
     * Starts at 1 for each new instance, unlike the 0 default of
     * SystemRedbagInfosBean.redbagStatus.
     */
    private int redBggStatus = 1;

    public Long getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(Long timeCount) {
        this.timeCount = timeCount;
    }

    public int getRedBggStatus() {
        return redBggStatus;
    }

    public void setRedBggStatus(int redBggStatus) {
        this.redBggStatus = redBggStatus;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getInviteHeadimg() {
        return inviteHeadimg;
    }

    public void setInviteHeadimg(String inviteHeadimg) {
        this.inviteHeadimg = inviteHeadimg;
    }

    public int getInviteId() {
        return inviteId;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    public String getInviteNickname() {
        return inviteNickname;
    }

    public void setInviteNickname(String inviteNickname) {
        this.inviteNickname = inviteNickname;
    }

    public long getPickTime() {
        return pickTime;
    }

    public void setPickTime(long pickTime) {
        this.pickTime = pickTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

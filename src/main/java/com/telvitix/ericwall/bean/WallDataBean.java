/*
 * Holds one list entry that fastjson parses from the data of task/list or task/signList.
 * EricWallManager changes it on the device and then gives it to the UI. loadList replaces the
 * server's taskStatus with one worked out from the installed app and the downloaded APK, and sets
 * isCurrentApp for the task that is the current row. startTask saves the bean as a task and makes
 * it current, so its id, package and type are what checkTask and the install receiver later use.
 * It is Serializable, so it can be put into a Bundle or an Intent.
 */
package com.telvitix.ericwall.bean;

import java.io.Serializable;

/**
 * One EricWall task as the server sends it (install task, taskType 0, or sign task, taskType 1).
 * Points are app points (100 = 1 yuan), already converted with the point model.
 * taskStatus: 1 install task to download, 2 downloaded (to install), 4 installed (to try out);
 * 3 sign task whose app must be downloaded again, 5 downloaded (to install), 6 installed (to open).
 */
public class WallDataBean implements Serializable {
    /**
     * Matched with the current row's string id through its decimal text; for example, 42 matches
     * "42".
     */
    private int taskID;
    private String taskName;
    private String taskIcon;
    private String taskSize;
    private String taskDescription;
    /** JSON array of PictureBean. */
    private String taskHumbnail;
    private String taskStepTip;
    /**
     * Used to check whether the app is installed, to open it, and to name the downloaded file as
     * the package name plus ".apk".
     */
    private String taskPackageName;
    /**
     * When null, startTask stops with an error before any download starts.
     */
    private String taskDownUrl;
    /**
     * 1 is a sign task; every other value is handled as an install task, both in localStatus and
     * in startTask.
     */
    private int taskType;
    /**
     * After loadList this holds the value from localStatus, not the server's value.
     */
    private int taskStatus;
    private double taskTotalPoint;
    private double firstInstallPoint;
    private double firstSignPoint;
    private double otherPoint;
    private int signPoint;
    private String signDes;
    /** Seconds of use an install task needs. */
    private Long taskLeftTime;
    /** Seconds of use a sign task needs. */
    private Long taskSignLeftTime;
    /**
     * loadList sets it to 1 for the task whose id matches the current row and otherwise leaves the
     * parsed value.
     */
    private int isCurrentApp;

    public int getTaskID() {
        return taskID;
    }

    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public String getTaskSize() {
        return taskSize;
    }

    public void setTaskSize(String taskSize) {
        this.taskSize = taskSize;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public String getTaskHumbnail() {
        return taskHumbnail;
    }

    public void setTaskHumbnail(String taskHumbnail) {
        this.taskHumbnail = taskHumbnail;
    }

    public String getTaskStepTip() {
        return taskStepTip;
    }

    public void setTaskStepTip(String taskStepTip) {
        this.taskStepTip = taskStepTip;
    }

    public String getTaskPackageName() {
        return taskPackageName;
    }

    public void setTaskPackageName(String taskPackageName) {
        this.taskPackageName = taskPackageName;
    }

    public String getTaskDownUrl() {
        return taskDownUrl;
    }

    public void setTaskDownUrl(String taskDownUrl) {
        this.taskDownUrl = taskDownUrl;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public double getTaskTotalPoint() {
        return taskTotalPoint;
    }

    public void setTaskTotalPoint(double taskTotalPoint) {
        this.taskTotalPoint = taskTotalPoint;
    }

    public double getFirstInstallPoint() {
        return firstInstallPoint;
    }

    public void setFirstInstallPoint(double firstInstallPoint) {
        this.firstInstallPoint = firstInstallPoint;
    }

    public double getFirstSignPoint() {
        return firstSignPoint;
    }

    public void setFirstSignPoint(double firstSignPoint) {
        this.firstSignPoint = firstSignPoint;
    }

    public double getOtherPoint() {
        return otherPoint;
    }

    public void setOtherPoint(double otherPoint) {
        this.otherPoint = otherPoint;
    }

    public int getSignPoint() {
        return signPoint;
    }

    public void setSignPoint(int signPoint) {
        this.signPoint = signPoint;
    }

    public String getSignDes() {
        return signDes;
    }

    public void setSignDes(String signDes) {
        this.signDes = signDes;
    }

    public Long getTaskLeftTime() {
        return taskLeftTime;
    }

    public void setTaskLeftTime(Long taskLeftTime) {
        this.taskLeftTime = taskLeftTime;
    }

    public Long getTaskSignLeftTime() {
        return taskSignLeftTime;
    }

    public void setTaskSignLeftTime(Long taskSignLeftTime) {
        this.taskSignLeftTime = taskSignLeftTime;
    }

    public int getIsCurrentApp() {
        return isCurrentApp;
    }

    public void setIsCurrentApp(int isCurrentApp) {
        this.isCurrentApp = isCurrentApp;
    }
}

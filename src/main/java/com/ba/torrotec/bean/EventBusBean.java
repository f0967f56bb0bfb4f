package com.ba.torrotec.bean;

/**
 * An EventBus message: only its type code.
 */
public class EventBusBean {
    private int messageType;

    public EventBusBean(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }
}

package com.obrelix.model;

/**
 * A notification of the list. messageType chooses the product, category or CMS page it opens,
 * and redirectOn is that screen's id.
 */
public class NotificationListModel {
    private String id;
    private String messageType;
    private String deviceType;
    private String title;
    private String message;
    private String redirectOn;

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRedirectOn() {
        return redirectOn;
    }

    public void setRedirectOn(String redirectOn) {
        this.redirectOn = redirectOn;
    }
}

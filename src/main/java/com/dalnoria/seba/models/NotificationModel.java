/*
 * One notification is set by the constructor and returned unchanged by five getters, and code
 * outside this package cannot alter it.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one notification; all five fields are Strings.
 */
public class NotificationModel {

    /**
     * Package-private fields. notificationDate stays in whatever text format the caller supplied
     * and is never parsed here.
     */
    String id, notificationTitle, notificationDes, notificationDate, notificationPhotoUrl;

    public NotificationModel(String id, String notificationTitle, String notificationDes, String notificationDate, String notificationPhotoUrl) {
        // Null arguments are stored as they are and come back from the getters as null.
        this.id = id;
        this.notificationTitle = notificationTitle;
        this.notificationDes = notificationDes;
        this.notificationDate = notificationDate;
        this.notificationPhotoUrl = notificationPhotoUrl;
    }

    public String getId() {
        return id;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationDes() {
        return notificationDes;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public String getNotificationPhotoUrl() {
        return notificationPhotoUrl;
    }
}

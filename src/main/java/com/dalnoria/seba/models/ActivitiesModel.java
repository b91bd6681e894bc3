/*
 * Holds one activity entry as three text values, a key, a photo URL and details, in a mutable
 * object with no logic of its own. It can be built empty and filled through the setters, or filled
 * in one step through the three-argument constructor.
 */
package com.dalnoria.seba.models;

public class ActivitiesModel {

    /**
     * These fields are package-private, so other classes in this package can read or write them
     * directly without going through the setters.
     */
    String activitiesKey, activitiesPhotoUrl, activitiesDetails;

    public ActivitiesModel() {
    }

    public ActivitiesModel(String activitiesKey, String activitiesPhotoUrl, String activitiesDetails) {
        this.activitiesKey = activitiesKey;
        this.activitiesPhotoUrl = activitiesPhotoUrl;
        this.activitiesDetails = activitiesDetails;
    }

    public String getActivitiesKey() {
        return activitiesKey;
    }

    public void setActivitiesKey(String activitiesKey) {
        this.activitiesKey = activitiesKey;
    }

    public String getActivitiesPhotoUrl() {
        return activitiesPhotoUrl;
    }

    public void setActivitiesPhotoUrl(String activitiesPhotoUrl) {
        this.activitiesPhotoUrl = activitiesPhotoUrl;
    }

    public String getActivitiesDetails() {
        return activitiesDetails;
    }

    public void setActivitiesDetails(String activitiesDetails) {
        this.activitiesDetails = activitiesDetails;
    }
}

/*
 * Carries one emergency contact: an id, a name, a number and a photo URL. All are stored once and
 * read through getters.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one emergency contact; all four fields are Strings.
 */
public class EmergencyModel {

    String id, emergencyName, emergencyNumber, emergencyPhotoUrl;

    /**
     * The four Strings must be passed in this order; because they share a type, a swapped name and
     * number would still compile.
     */
    public EmergencyModel(String id, String emergencyName, String emergencyNumber, String emergencyPhotoUrl) {
        this.id = id;
        this.emergencyName = emergencyName;
        this.emergencyNumber = emergencyNumber;
        this.emergencyPhotoUrl = emergencyPhotoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmergencyName() {
        return emergencyName;
    }

    public String getEmergencyNumber() {
        return emergencyNumber;
    }

    public String getEmergencyPhotoUrl() {
        return emergencyPhotoUrl;
    }
}

/*
 * Holds one entry as three String values, emergencyKey, emergencyTitle and emergencyDetails, set
 * through the positional constructor or the setters. None of the values is checked, and the empty
 * constructor leaves all three null.
 */
package com.dalnoria.seba.models;

public class PurposeModel {
    String emergencyKey, emergencyTitle, emergencyDetails;

    public PurposeModel() {
    }

    /**
     * The key comes first, then the title, then the details; all three are String, so a swapped
     * call still compiles.
     */
    public PurposeModel(String emergencyKey, String emergencyTitle, String emergencyDetails) {
        this.emergencyKey = emergencyKey;
        this.emergencyTitle = emergencyTitle;
        this.emergencyDetails = emergencyDetails;
    }

    public String getEmergencyKey() {
        return emergencyKey;
    }

    public void setEmergencyKey(String emergencyKey) {
        this.emergencyKey = emergencyKey;
    }

    public String getEmergencyTitle() {
        return emergencyTitle;
    }

    public void setEmergencyTitle(String emergencyTitle) {
        this.emergencyTitle = emergencyTitle;
    }

    public String getEmergencyDetails() {
        return emergencyDetails;
    }

    public void setEmergencyDetails(String emergencyDetails) {
        this.emergencyDetails = emergencyDetails;
    }
}

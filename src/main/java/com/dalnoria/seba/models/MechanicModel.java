/*
 * Each record is built once through the constructor and read back through getters. There are no
 * setters, so code outside this package cannot change a record after construction. Values pass
 * through untouched: nothing is parsed, trimmed or null-checked.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one mechanic listing; all twelve fields are Strings.
 */
public class MechanicModel {

    /**
     * These fields have package access, so other classes in com.dalnoria.seba.models can read or
     * assign them directly and bypass the getters.
     */
    String id, mechanicType, mechanicName, mechanicNumber, mechanicExperience, mechanicUpazila,
            mechanicPhotoUrl, userName, userPhoto, userNumber, time, status;

    /**
     * Twelve String parameters in fixed order; time is the post time in milliseconds, as text.
     */
    public MechanicModel(String id, String mechanicType, String mechanicName, String mechanicNumber, String mechanicExperience, String mechanicUpazila, String mechanicPhotoUrl, String userName, String userPhoto, String userNumber, String time, String status) {
        // Every parameter is a String, so two swapped arguments still compile. Matching the
        // parameter order is the only thing that puts each value in the right field.
        this.id = id;
        this.mechanicType = mechanicType;
        this.mechanicName = mechanicName;
        this.mechanicNumber = mechanicNumber;
        this.mechanicExperience = mechanicExperience;
        this.mechanicUpazila = mechanicUpazila;
        this.mechanicPhotoUrl = mechanicPhotoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.time = time;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getMechanicType() {
        return mechanicType;
    }

    public String getMechanicName() {
        return mechanicName;
    }

    public String getMechanicNumber() {
        return mechanicNumber;
    }

    public String getMechanicExperience() {
        return mechanicExperience;
    }

    public String getMechanicUpazila() {
        return mechanicUpazila;
    }

    public String getMechanicPhotoUrl() {
        return mechanicPhotoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getTime() {
        // Returned as stored, so a caller that needs a number must parse it and handle a blank or
        // non-numeric value itself.
        return time;
    }

    public String getStatus() {
        return status;
    }
}

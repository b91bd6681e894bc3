package com.dalnoria.seba.models;

/**
 * Plain holder for one ambulance listing; every field is a String, including the AC flag and
 * the post time.
 */
public class AmbulanceModel {

    /**
     * Every value is kept exactly as given, with no parsing, trimming or null check, so each
     * getter returns what the constructor received, null included.
     */
    String id, ambulanceName, ambulanceDriver, ambulanceAc, ambulanceNumber, ambulanceUpazila,
            ambulancePhotoUrl, userName, userPhoto, userNumber, postTime, status;

    /**
     * Twelve String parameters in fixed order; the AC flag comes before the number and upazila.
     */
    public AmbulanceModel(String id, String ambulanceName, String ambulanceDriver, String ambulanceAc, String ambulanceNumber, String ambulanceUpazila, String ambulancePhotoUrl, String userName, String userPhoto, String userNumber, String postTime, String status) {
        this.id = id;
        this.ambulanceName = ambulanceName;
        this.ambulanceDriver = ambulanceDriver;
        this.ambulanceAc = ambulanceAc;
        this.ambulanceNumber = ambulanceNumber;
        this.ambulanceUpazila = ambulanceUpazila;
        this.ambulancePhotoUrl = ambulancePhotoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.postTime = postTime;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getAmbulanceName() {
        return ambulanceName;
    }

    public String getAmbulanceDriver() {
        return ambulanceDriver;
    }

    /**
     * The AC flag is text, not a boolean, so any test on it must be a string comparison against
     * whatever value the source wrote.
     */
    public String getAmbulanceAc() {
        return ambulanceAc;
    }

    public String getAmbulanceNumber() {
        return ambulanceNumber;
    }

    public String getAmbulanceUpazila() {
        return ambulanceUpazila;
    }

    public String getAmbulancePhotoUrl() {
        return ambulancePhotoUrl;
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

    /**
     * Post time is kept as text. A caller that sorts or formats by time must parse it first, and a
     * non-numeric value fails only there.
     */
    public String getPostTime() {
        return postTime;
    }

    /**
     * Status is an unchecked String; this class neither validates it nor restricts it to a fixed
     * set of values.
     */
    public String getStatus() {
        return status;
    }
}

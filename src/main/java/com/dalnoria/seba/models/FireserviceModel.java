/*
 * Stores one fire service listing as seven text fields: an id, name, number, upazila and photo
 * URL, plus a user number and a post time, with no address field. Getters hand back exactly what
 * was stored.
 */
package com.dalnoria.seba.models;

public class FireserviceModel {

    /**
     * These fields are package-private, so code in the same package can change them without going
     * through the setters.
     */
    String id, fireserviceName, fireserviceNumber, fireserviceUpazila, fireservicePhotoUrl, userNumber, postTime ;

    public FireserviceModel() {
    }

    /**
     * All seven parameters are Strings taken by position; the upazila comes before the photo URL,
     * and swapping the two compiles without complaint.
     */
    public FireserviceModel(String id, String fireserviceName, String fireserviceNumber, String fireserviceUpazila, String fireservicePhotoUrl, String userNumber, String postTime) {
        this.id = id;
        this.fireserviceName = fireserviceName;
        this.fireserviceNumber = fireserviceNumber;
        this.fireserviceUpazila = fireserviceUpazila;
        this.fireservicePhotoUrl = fireservicePhotoUrl;
        this.userNumber = userNumber;
        this.postTime = postTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFireserviceName() {
        return fireserviceName;
    }

    public void setFireserviceName(String fireserviceName) {
        this.fireserviceName = fireserviceName;
    }

    public String getFireserviceNumber() {
        return fireserviceNumber;
    }

    public void setFireserviceNumber(String fireserviceNumber) {
        this.fireserviceNumber = fireserviceNumber;
    }

    public String getFireserviceUpazila() {
        return fireserviceUpazila;
    }

    public void setFireserviceUpazila(String fireserviceUpazila) {
        this.fireserviceUpazila = fireserviceUpazila;
    }

    public String getFireservicePhotoUrl() {
        return fireservicePhotoUrl;
    }

    public void setFireservicePhotoUrl(String fireservicePhotoUrl) {
        this.fireservicePhotoUrl = fireservicePhotoUrl;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getPostTime() {
        return postTime;
    }

    /**
     * Accepts any text or null for postTime, with no format check.
     */
    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }
}

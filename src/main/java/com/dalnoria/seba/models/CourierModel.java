/*
 * Stores one courier listing, with its name, contact number, upazila, address and photo URL,
 * alongside a user number and a post time, all as text. Getters return the stored references
 * unchanged and setters overwrite them without checks, so null and empty strings pass through as
 * given.
 */
package com.dalnoria.seba.models;

public class CourierModel {

    /**
     * courierNumber and userNumber are independent fields, and no code here links or syncs them.
     */
    String id, courierName, courierNumber, courierUpazila, courierAddress, courierPhotoUrl, userNumber, postTime;

    public CourierModel() {
    }

    /**
     * The number sits between the name and the upazila in the argument list; since all eight
     * parameters are Strings, a misplaced argument compiles without warning.
     */
    public CourierModel(String id, String courierName, String courierNumber, String courierUpazila, String courierAddress, String courierPhotoUrl, String userNumber, String postTime) {
        this.id = id;
        this.courierName = courierName;
        this.courierNumber = courierNumber;
        this.courierUpazila = courierUpazila;
        this.courierAddress = courierAddress;
        this.courierPhotoUrl = courierPhotoUrl;
        this.userNumber = userNumber;
        this.postTime = postTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getCourierNumber() {
        return courierNumber;
    }

    public void setCourierNumber(String courierNumber) {
        this.courierNumber = courierNumber;
    }

    public String getCourierUpazila() {
        return courierUpazila;
    }

    public void setCourierUpazila(String courierUpazila) {
        this.courierUpazila = courierUpazila;
    }

    public String getCourierAddress() {
        return courierAddress;
    }

    public void setCourierAddress(String courierAddress) {
        this.courierAddress = courierAddress;
    }

    public String getCourierPhotoUrl() {
        return courierPhotoUrl;
    }

    public void setCourierPhotoUrl(String courierPhotoUrl) {
        this.courierPhotoUrl = courierPhotoUrl;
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
     * postTime is stored exactly as given, and no format is imposed here.
     */
    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }
}

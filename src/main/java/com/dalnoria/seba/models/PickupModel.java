/*
 * One pickup listing is captured in a single constructor call, and each value comes back through
 * its own getter. No field is validated or converted, so an empty or null argument is returned
 * unchanged.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one pickup listing; all twelve fields are Strings, capacity included.
 */
public class PickupModel {

    /**
     * Package-private, so classes in the models package could assign these fields directly.
     * Nothing in this class changes them after construction.
     */
    String id, pickupName, pickupDriver, pickupNumber, pickupUpazila, pickupCapacity,
            pickupPhotoUrl, userName, userPhoto, userNumber, postTime, status;

    /**
     * The parameter layout matches TruckModel's: vehicle fields come first, then the poster's
     * userName, userPhoto and userNumber after the photo URL. Because all are Strings, swapped
     * arguments compile without complaint.
     */
    public PickupModel(String id, String pickupName, String pickupDriver, String pickupNumber, String pickupUpazila, String pickupCapacity, String pickupPhotoUrl, String userName, String userPhoto, String userNumber, String postTime, String status) {
        this.id = id;
        this.pickupName = pickupName;
        this.pickupDriver = pickupDriver;
        this.pickupNumber = pickupNumber;
        this.pickupUpazila = pickupUpazila;
        this.pickupCapacity = pickupCapacity;
        this.pickupPhotoUrl = pickupPhotoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.postTime = postTime;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getPickupName() {
        return pickupName;
    }

    public String getPickupDriver() {
        return pickupDriver;
    }

    public String getPickupNumber() {
        return pickupNumber;
    }

    public String getPickupUpazila() {
        return pickupUpazila;
    }

    public String getPickupCapacity() {
        return pickupCapacity;
    }

    public String getPickupPhotoUrl() {
        return pickupPhotoUrl;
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

    public String getPostTime() {
        return postTime;
    }

    public String getStatus() {
        return status;
    }
}

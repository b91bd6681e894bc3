/*
 * One truck listing is recorded in a single constructor call, and each value comes back through
 * its own getter. Nothing is validated, so null or empty arguments are returned as given.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one truck listing; all twelve fields are Strings, capacity included.
 */
public class TruckModel {

    /**
     * Package-private, so classes in the models package can assign these fields directly. Nothing
     * in this class changes them after construction.
     */
    String id, truckName, truckDriver, truckNumber, truckUpazila, truckCapacity, truckPhotoUrl,
            userName, userPhoto, userNumber, postTime, status;

    public TruckModel(String id, String truckName, String truckDriver, String truckNumber, String truckUpazila, String truckCapacity, String truckPhotoUrl, String userName, String userPhoto, String userNumber, String postTime, String status) {
        // The parameter layout matches PickupModel: vehicle fields first, then the poster's
        // userName, userPhoto and userNumber, then postTime and status. All are Strings, so a
        // misordered call still compiles.
        this.id = id;
        this.truckName = truckName;
        this.truckDriver = truckDriver;
        this.truckNumber = truckNumber;
        this.truckUpazila = truckUpazila;
        this.truckCapacity = truckCapacity;
        this.truckPhotoUrl = truckPhotoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.postTime = postTime;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getTruckName() {
        return truckName;
    }

    public String getTruckDriver() {
        return truckDriver;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public String getTruckUpazila() {
        return truckUpazila;
    }

    public String getTruckCapacity() {
        return truckCapacity;
    }

    public String getTruckPhotoUrl() {
        return truckPhotoUrl;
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

/*
 * Represents one farmer listing as text: an id, name, contact number, experience, address,
 * upazila, crop and photo URL. It has no user number, post time or status field. Values come in
 * through the eight-argument constructor or the setters and go out through the getters unchanged.
 */
package com.dalnoria.seba.models;

public class FarmerModel {

    /**
     * farmerExperience is text, so a value such as "10" is not a number here. Any arithmetic on it
     * needs a parse first, and a non-numeric entry would fail at that parse, not when it is
     * assigned.
     */
    String id, farmerName, farmerNumber, farmerExperience, farmerAddress, farmerUpazila, farmerCrop, farmerPhotoUrl;

    public FarmerModel() {
    }

    /**
     * The parameter order is id, name, number, experience, address, upazila, crop, photo URL. Here
     * the address comes before the upazila, the reverse of the order in AtmModel and CourierModel.
     */
    public FarmerModel(String id, String farmerName, String farmerNumber, String farmerExperience, String farmerAddress, String farmerUpazila, String farmerCrop, String farmerPhotoUrl) {
        this.id = id;
        this.farmerName = farmerName;
        this.farmerNumber = farmerNumber;
        this.farmerExperience = farmerExperience;
        this.farmerAddress = farmerAddress;
        this.farmerUpazila = farmerUpazila;
        this.farmerCrop = farmerCrop;
        this.farmerPhotoUrl = farmerPhotoUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getFarmerNumber() {
        return farmerNumber;
    }

    public void setFarmerNumber(String farmerNumber) {
        this.farmerNumber = farmerNumber;
    }

    public String getFarmerExperience() {
        return farmerExperience;
    }

    public void setFarmerExperience(String farmerExperience) {
        this.farmerExperience = farmerExperience;
    }

    public String getFarmerAddress() {
        return farmerAddress;
    }

    public void setFarmerAddress(String farmerAddress) {
        this.farmerAddress = farmerAddress;
    }

    public String getFarmerUpazila() {
        return farmerUpazila;
    }

    public void setFarmerUpazila(String farmerUpazila) {
        this.farmerUpazila = farmerUpazila;
    }

    public String getFarmerCrop() {
        return farmerCrop;
    }

    public void setFarmerCrop(String farmerCrop) {
        this.farmerCrop = farmerCrop;
    }

    public String getFarmerPhotoUrl() {
        return farmerPhotoUrl;
    }

    public void setFarmerPhotoUrl(String farmerPhotoUrl) {
        this.farmerPhotoUrl = farmerPhotoUrl;
    }
}

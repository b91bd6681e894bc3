/*
 * Holds one police contact as six String values: an id, a phone number, a position, and the
 * station's name, upazila and address. They are filled through the positional constructor or
 * through setters, and no value is validated. The station details are plain text rather than a
 * reference to a PoliceStationModel, so editing one object does not change the other.
 */
package com.dalnoria.seba.models;

public class PoliceModel {
    /**
     * Package-private; each field is null until set.
     */
    String id, policeNumber, policePosition, policeStationName, policeStationUpazila, policeStationAddress;

    public PoliceModel() {
    }

    /**
     * Every parameter is a String: passing policeStationUpazila and policeStationAddress in
     * swapped order still compiles and stores each value in the other's field.
     */
    public PoliceModel(String id, String policeNumber, String policePosition, String policeStationName, String policeStationUpazila, String policeStationAddress) {
        this.id = id;
        this.policeNumber = policeNumber;
        this.policePosition = policePosition;
        this.policeStationName = policeStationName;
        this.policeStationUpazila = policeStationUpazila;
        this.policeStationAddress = policeStationAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoliceNumber() {
        return policeNumber;
    }

    public void setPoliceNumber(String policeNumber) {
        this.policeNumber = policeNumber;
    }

    public String getPolicePosition() {
        return policePosition;
    }

    public void setPolicePosition(String policePosition) {
        this.policePosition = policePosition;
    }

    public String getPoliceStationName() {
        return policeStationName;
    }

    public void setPoliceStationName(String policeStationName) {
        this.policeStationName = policeStationName;
    }

    public String getPoliceStationUpazila() {
        return policeStationUpazila;
    }

    public void setPoliceStationUpazila(String policeStationUpazila) {
        this.policeStationUpazila = policeStationUpazila;
    }

    public String getPoliceStationAddress() {
        return policeStationAddress;
    }

    public void setPoliceStationAddress(String policeStationAddress) {
        this.policeStationAddress = policeStationAddress;
    }
}

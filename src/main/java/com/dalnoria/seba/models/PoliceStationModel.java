/*
 * Holds one police station as six String values, with a positional constructor and a get/set pair
 * for each field. The station name, upazila and address carry the same names as in PoliceModel,
 * but the two classes share no type or reference, so each keeps its own copy of that text.
 */
package com.dalnoria.seba.models;

public class PoliceStationModel {
    /**
     * No access modifier, so other classes in this package can set these fields without the
     * setters; every field is null until assigned.
     */
    String id, policeStationName, policeStationNumber, policeStationUpazila, policeStationAddress, policeStationPhotoUrl;

    public PoliceStationModel() {
    }

    /**
     * Argument order must match this list: here the number follows policeStationName, while
     * PoliceModel's constructor takes its number before the station name.
     */
    public PoliceStationModel(String id, String policeStationName, String policeStationNumber, String policeStationUpazila, String policeStationAddress, String policeStationPhotoUrl) {
        this.id = id;
        this.policeStationName = policeStationName;
        this.policeStationNumber = policeStationNumber;
        this.policeStationUpazila = policeStationUpazila;
        this.policeStationAddress = policeStationAddress;
        this.policeStationPhotoUrl = policeStationPhotoUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoliceStationName() {
        return policeStationName;
    }

    public void setPoliceStationName(String policeStationName) {
        this.policeStationName = policeStationName;
    }

    public String getPoliceStationNumber() {
        return policeStationNumber;
    }

    public void setPoliceStationNumber(String policeStationNumber) {
        this.policeStationNumber = policeStationNumber;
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

    public String getPoliceStationPhotoUrl() {
        return policeStationPhotoUrl;
    }

    public void setPoliceStationPhotoUrl(String policeStationPhotoUrl) {
        this.policeStationPhotoUrl = policeStationPhotoUrl;
    }
}

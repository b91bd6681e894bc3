/*
 * Carries one ATM listing as five text fields with no validation, parsing or derived values; each
 * getter returns exactly what the constructor or the matching setter last stored, and a field that
 * is never set stays null.
 */
package com.dalnoria.seba.models;

public class AtmModel {

    String id, atmName, atmUpazila, atmAddress, atmPhotoUrl;

    public AtmModel() {
    }

    /**
     * All five parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order; the order is id, name, upazila, address, photo URL.
     */
    public AtmModel(String id, String atmName, String atmUpazila, String atmAddress, String atmPhotoUrl) {
        this.id = id;
        this.atmName = atmName;
        this.atmUpazila = atmUpazila;
        this.atmAddress = atmAddress;
        this.atmPhotoUrl = atmPhotoUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAtmName() {
        return atmName;
    }

    public void setAtmName(String atmName) {
        this.atmName = atmName;
    }

    public String getAtmUpazila() {
        return atmUpazila;
    }

    public void setAtmUpazila(String atmUpazila) {
        this.atmUpazila = atmUpazila;
    }

    public String getAtmAddress() {
        return atmAddress;
    }

    public void setAtmAddress(String atmAddress) {
        this.atmAddress = atmAddress;
    }

    public String getAtmPhotoUrl() {
        return atmPhotoUrl;
    }

    public void setAtmPhotoUrl(String atmPhotoUrl) {
        this.atmPhotoUrl = atmPhotoUrl;
    }
}

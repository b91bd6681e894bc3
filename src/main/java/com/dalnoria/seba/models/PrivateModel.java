/*
 * Holds one entry as six String values (id, name, number, address, upazila and photo URL), with a
 * positional constructor and a get/set pair for each field; values are stored as given, without
 * checks.
 */
package com.dalnoria.seba.models;

public class PrivateModel {
    /**
     * Package-private fields, null until set; classes in this package can assign them directly.
     */
    String id, privateName, privateNumber, privateAddress, privateUpazila, privatePhotoUrl;

    public PrivateModel() {
    }

    /**
     * privateAddress comes before privateUpazila here, the reverse of the upazila-then-address
     * order in PoliceModel's constructor; since every parameter is a String, a swap compiles
     * unnoticed.
     */
    public PrivateModel(String id, String privateName, String privateNumber, String privateAddress, String privateUpazila, String privatePhotoUrl) {
        this.id = id;
        this.privateName = privateName;
        this.privateNumber = privateNumber;
        this.privateAddress = privateAddress;
        this.privateUpazila = privateUpazila;
        this.privatePhotoUrl = privatePhotoUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrivateName() {
        return privateName;
    }

    public void setPrivateName(String privateName) {
        this.privateName = privateName;
    }

    public String getPrivateNumber() {
        return privateNumber;
    }

    public void setPrivateNumber(String privateNumber) {
        this.privateNumber = privateNumber;
    }

    public String getPrivateAddress() {
        return privateAddress;
    }

    public void setPrivateAddress(String privateAddress) {
        this.privateAddress = privateAddress;
    }

    public String getPrivateUpazila() {
        return privateUpazila;
    }

    public void setPrivateUpazila(String privateUpazila) {
        this.privateUpazila = privateUpazila;
    }

    public String getPrivatePhotoUrl() {
        return privatePhotoUrl;
    }

    public void setPrivatePhotoUrl(String privatePhotoUrl) {
        this.privatePhotoUrl = privatePhotoUrl;
    }
}

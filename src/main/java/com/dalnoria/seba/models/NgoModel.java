/*
 * Holds one NGO entry as six String values, with a constructor that sets them all and a get/set
 * pair for each; the text is stored as given, with no check on the phone number or the photo URL.
 */
package com.dalnoria.seba.models;

public class NgoModel {
    /**
     * Package-private fields, so classes in this package can change them without the setters;
     * unset fields stay null.
     */
    String id, ngoName, ngoBranch, ngoAddress, ngoNumber, ngoPhotoUrl;

    public NgoModel() {
    }

    /**
     * Every parameter is a String, so argument order is the only thing tying each value to its
     * field; ngoBranch must follow ngoName, and a swap compiles unnoticed.
     */
    public NgoModel(String id, String ngoName, String ngoBranch, String ngoAddress, String ngoNumber, String ngoPhotoUrl) {
        this.id = id;
        this.ngoName = ngoName;
        this.ngoBranch = ngoBranch;
        this.ngoAddress = ngoAddress;
        this.ngoNumber = ngoNumber;
        this.ngoPhotoUrl = ngoPhotoUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNgoName() {
        return ngoName;
    }

    public void setNgoName(String ngoName) {
        this.ngoName = ngoName;
    }

    public String getNgoBranch() {
        return ngoBranch;
    }

    public void setNgoBranch(String ngoBranch) {
        this.ngoBranch = ngoBranch;
    }

    public String getNgoAddress() {
        return ngoAddress;
    }

    public void setNgoAddress(String ngoAddress) {
        this.ngoAddress = ngoAddress;
    }

    public String getNgoNumber() {
        return ngoNumber;
    }

    public void setNgoNumber(String ngoNumber) {
        this.ngoNumber = ngoNumber;
    }

    public String getNgoPhotoUrl() {
        return ngoPhotoUrl;
    }

    public void setNgoPhotoUrl(String ngoPhotoUrl) {
        this.ngoPhotoUrl = ngoPhotoUrl;
    }
}

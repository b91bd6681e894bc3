/*
 * Describes one office listing as six mutable Strings: id, name, address, upazila, contact number
 * and photo URL. The full constructor and the setters store whatever they are given, null
 * included, and the getters return the same references.
 */
package com.dalnoria.seba.models;

public class GovernmentModel {
    String id, govName, govAddress, govUpazila, govNumber, govPhotoUrl;

    public GovernmentModel() {
    }

    /**
     * Six String parameters in a fixed order; passing govNumber where govAddress belongs still
     * compiles, so callers must match this order exactly.
     */
    public GovernmentModel(String id, String govName, String govAddress, String govUpazila, String govNumber, String govPhotoUrl) {
        this.id = id;
        this.govName = govName;
        this.govAddress = govAddress;
        this.govUpazila = govUpazila;
        this.govNumber = govNumber;
        this.govPhotoUrl = govPhotoUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGovName() {
        return govName;
    }

    public void setGovName(String govName) {
        this.govName = govName;
    }

    public String getGovAddress() {
        return govAddress;
    }

    public void setGovAddress(String govAddress) {
        this.govAddress = govAddress;
    }

    public String getGovUpazila() {
        return govUpazila;
    }

    public void setGovUpazila(String govUpazila) {
        this.govUpazila = govUpazila;
    }

    public String getGovNumber() {
        return govNumber;
    }

    public void setGovNumber(String govNumber) {
        this.govNumber = govNumber;
    }

    /**
     * The URL is kept as plain text; nothing here checks that it is well formed.
     */
    public String getGovPhotoUrl() {
        return govPhotoUrl;
    }

    public void setGovPhotoUrl(String govPhotoUrl) {
        this.govPhotoUrl = govPhotoUrl;
    }
}

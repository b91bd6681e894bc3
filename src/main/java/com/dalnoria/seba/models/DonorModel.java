/*
 * Keeps one donor entry as text: name, last date, upazila, address, details, contact number, group
 * and photo URL, plus a user number and a status. Nothing here interprets donorLastDate or
 * donorGroup; both are stored and returned as given. Any decision based on them, such as a
 * comparison, therefore has to work from the raw text.
 */
package com.dalnoria.seba.models;

public class DonorModel {

    /**
     * donorLastDate is a String, so comparing two values with compareTo orders them character by
     * character. That matches time order only if every value uses one zero-padded,
     * largest-unit-first layout.
     */
    String id, donorName, donorLastDate, donorUpazila, donorAddress, donorDetails, donorNumber, donorGroup, donorPhotoUrl, userNumber, status;

    public DonorModel() {
    }

    /**
     * Takes eleven String parameters in declaration order; donorNumber comes just before
     * donorGroup, and swapping the two compiles and stores the group as the number.
     */
    public DonorModel(String id, String donorName, String donorLastDate, String donorUpazila, String donorAddress, String donorDetails, String donorNumber, String donorGroup, String donorPhotoUrl, String userNumber, String status) {
        this.id = id;
        this.donorName = donorName;
        this.donorLastDate = donorLastDate;
        this.donorUpazila = donorUpazila;
        this.donorAddress = donorAddress;
        this.donorDetails = donorDetails;
        this.donorNumber = donorNumber;
        this.donorGroup = donorGroup;
        this.donorPhotoUrl = donorPhotoUrl;
        this.userNumber = userNumber;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDonorName() {
        return donorName;
    }

    public void setDonorName(String donorName) {
        this.donorName = donorName;
    }

    public String getDonorLastDate() {
        return donorLastDate;
    }

    public void setDonorLastDate(String donorLastDate) {
        this.donorLastDate = donorLastDate;
    }

    public String getDonorUpazila() {
        return donorUpazila;
    }

    public void setDonorUpazila(String donorUpazila) {
        this.donorUpazila = donorUpazila;
    }

    public String getDonorAddress() {
        return donorAddress;
    }

    public void setDonorAddress(String donorAddress) {
        this.donorAddress = donorAddress;
    }

    public String getDonorDetails() {
        return donorDetails;
    }

    public void setDonorDetails(String donorDetails) {
        this.donorDetails = donorDetails;
    }

    public String getDonorNumber() {
        return donorNumber;
    }

    public void setDonorNumber(String donorNumber) {
        this.donorNumber = donorNumber;
    }

    public String getDonorGroup() {
        return donorGroup;
    }

    /**
     * Accepts any text, including null, and checks it against no list of groups.
     */
    public void setDonorGroup(String donorGroup) {
        this.donorGroup = donorGroup;
    }

    public String getDonorPhotoUrl() {
        return donorPhotoUrl;
    }

    public void setDonorPhotoUrl(String donorPhotoUrl) {
        this.donorPhotoUrl = donorPhotoUrl;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Represents one microbus listing as thirteen mutable Strings: the vehicle's name, driver, number,
 * upazila, AC value, seat value and photo URL, plus the poster's name, photo and number, a post
 * time and a status. Everything is stored and returned as given, set through the thirteen-argument
 * constructor or one setter at a time.
 */
package com.dalnoria.seba.models;

public class MicrobusModel {
    /**
     * microbusAC is a String rather than a boolean, so any text, null included, is accepted;
     * readers must agree among themselves on which values mean yes and no.
     */
    String id, microbusName, microbusDriver, microbusNumber, microbusUpazila, microbusAC, microbusSit, microbusPhotoUrl, userName,userPhoto, userNumber, postTime, status;

    public MicrobusModel() {
    }

    /**
     * Thirteen String parameters in field order; swapping microbusDriver and microbusName, or
     * userNumber and microbusNumber, compiles and stores each in the other's field.
     */
    public MicrobusModel(String id, String microbusName, String microbusDriver, String microbusNumber, String microbusUpazila, String microbusAC, String microbusSit, String microbusPhotoUrl, String userName, String userPhoto, String userNumber, String postTime, String status) {
        this.id = id;
        this.microbusName = microbusName;
        this.microbusDriver = microbusDriver;
        this.microbusNumber = microbusNumber;
        this.microbusUpazila = microbusUpazila;
        this.microbusAC = microbusAC;
        this.microbusSit = microbusSit;
        this.microbusPhotoUrl = microbusPhotoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.postTime = postTime;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMicrobusName() {
        return microbusName;
    }

    public void setMicrobusName(String microbusName) {
        this.microbusName = microbusName;
    }

    public String getMicrobusDriver() {
        return microbusDriver;
    }

    public void setMicrobusDriver(String microbusDriver) {
        this.microbusDriver = microbusDriver;
    }

    public String getMicrobusNumber() {
        return microbusNumber;
    }

    public void setMicrobusNumber(String microbusNumber) {
        this.microbusNumber = microbusNumber;
    }

    public String getMicrobusUpazila() {
        return microbusUpazila;
    }

    public void setMicrobusUpazila(String microbusUpazila) {
        this.microbusUpazila = microbusUpazila;
    }

    public String getMicrobusAC() {
        return microbusAC;
    }

    /**
     * The parameter is named microbusACStatus but it writes microbusAC, which getMicrobusAC reads
     * back.
     */
    public void setMicrobusAC(String microbusACStatus) {
        this.microbusAC = microbusACStatus;
    }

    public String getMicrobusSit() {
        return microbusSit;
    }

    /**
     * Likewise microbusSitStatus writes microbusSit; seat values are text, so "12" sorts before
     * "7".
     */
    public void setMicrobusSit(String microbusSitStatus) {
        this.microbusSit = microbusSitStatus;
    }

    public String getMicrobusPhotoUrl() {
        return microbusPhotoUrl;
    }

    public void setMicrobusPhotoUrl(String microbusPhotoUrl) {
        this.microbusPhotoUrl = microbusPhotoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    /**
     * postTime is text, so ordering by it follows time order only if every writer uses the same
     * zero-padded, largest-unit-first format.
     */
    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

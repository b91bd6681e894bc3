/*
 * Describes one coaching listing as ten text fields, including the posting user's number, a post
 * time and a status. The object only stores values: nothing here checks, parses or converts them,
 * and equality is by identity because equals is not overridden. Instances are made either empty
 * and then filled through setters, or complete through the ten-argument constructor.
 */
package com.dalnoria.seba.models;

public class CoachingModel {

    /**
     * coachingYear, postTime and status are plain Strings, so any comparison of them is by
     * characters, not by number; for example "9" sorts after "10".
     */
    String id, coachingName, coachingYear, coachingUpazila, coachingAddress, coachingNumber, coachingPhotoUrl, userNumber, postTime, status;

    public CoachingModel() {}

    /**
     * Arguments are assigned strictly by position, and all of them are Strings, so swapping two,
     * such as coachingNumber and coachingPhotoUrl, compiles and silently stores each in the
     * other's field.
     */
    public CoachingModel(String id, String coachingName, String coachingYear, String coachingUpazila, String coachingAddress, String coachingNumber, String coachingPhotoUrl, String userNumber, String postTime, String status) {
        this.id = id;
        this.coachingName = coachingName;
        this.coachingYear = coachingYear;
        this.coachingUpazila = coachingUpazila;
        this.coachingAddress = coachingAddress;
        this.coachingNumber = coachingNumber;
        this.coachingPhotoUrl = coachingPhotoUrl;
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

    public String getCoachingName() {
        return coachingName;
    }

    public void setCoachingName(String coachingName) {
        this.coachingName = coachingName;
    }

    public String getCoachingYear() {
        return coachingYear;
    }

    public void setCoachingYear(String coachingYear) {
        this.coachingYear = coachingYear;
    }

    public String getCoachingUpazila() {
        return coachingUpazila;
    }

    public void setCoachingUpazila(String coachingUpazila) {
        this.coachingUpazila = coachingUpazila;
    }

    public String getCoachingAddress() {
        return coachingAddress;
    }

    public void setCoachingAddress(String coachingAddress) {
        this.coachingAddress = coachingAddress;
    }

    public String getCoachingNumber() {
        return coachingNumber;
    }

    public void setCoachingNumber(String coachingNumber) {
        this.coachingNumber = coachingNumber;
    }

    public String getCoachingPhotoUrl() {
        return coachingPhotoUrl;
    }

    public void setCoachingPhotoUrl(String coachingPhotoUrl) {
        this.coachingPhotoUrl = coachingPhotoUrl;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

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

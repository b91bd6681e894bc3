/*
 * Holds one tourist-spot record as thirteen String values: text fields for the place, its details,
 * entry fee, timetable, warning, contact number and photo URL, plus the number of the user who
 * posted it and a post time. Its fields are private, so the getters and setters are the only way
 * other code reads or changes them. Values are stored as given: the fee and the time are text, not
 * numbers or dates.
 */
package com.dalnoria.seba.models;

public class TouristModel {
    /**
     * Private, so even classes in this package must use the accessors; each field is null until
     * the constructor or a setter assigns it.
     */
    private String id, touristName, touristUpazila, touristDetails, touristVisitingPlace,
            touristHowToGo, touristEntryFee, touristTimetable, touristWarning, touristNumber,
            touristPhotoUrl, userNumber, postTime;

    /**
     * Leaves all thirteen fields null, so callers must fill the record through the setters.
     */
    public TouristModel() {
    }

    /**
     * All thirteen parameters are String, so a swapped pair such as touristTimetable and
     * touristWarning still compiles and stores each text in the other's field; keep calls in this
     * order.
     */
    public TouristModel(String id, String touristName, String touristUpazila, String touristDetails, String touristVisitingPlace, String touristHowToGo, String touristEntryFee, String touristTimetable, String touristWarning, String touristNumber, String touristPhotoUrl, String userNumber, String postTime) {
        this.id = id;
        this.touristName = touristName;
        this.touristUpazila = touristUpazila;
        this.touristDetails = touristDetails;
        this.touristVisitingPlace = touristVisitingPlace;
        this.touristHowToGo = touristHowToGo;
        this.touristEntryFee = touristEntryFee;
        this.touristTimetable = touristTimetable;
        this.touristWarning = touristWarning;
        this.touristNumber = touristNumber;
        this.touristPhotoUrl = touristPhotoUrl;
        this.userNumber = userNumber;
        this.postTime = postTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTouristName() {
        return touristName;
    }

    public void setTouristName(String touristName) {
        this.touristName = touristName;
    }

    public String getTouristUpazila() {
        return touristUpazila;
    }

    public void setTouristUpazila(String touristUpazila) {
        this.touristUpazila = touristUpazila;
    }

    public String getTouristDetails() {
        return touristDetails;
    }

    public void setTouristDetails(String touristDetails) {
        this.touristDetails = touristDetails;
    }

    public String getTouristVisitingPlace() {
        return touristVisitingPlace;
    }

    public void setTouristVisitingPlace(String touristVisitingPlace) {
        this.touristVisitingPlace = touristVisitingPlace;
    }

    public String getTouristHowToGo() {
        return touristHowToGo;
    }

    public void setTouristHowToGo(String touristHowToGo) {
        this.touristHowToGo = touristHowToGo;
    }

    public String getTouristEntryFee() {
        return touristEntryFee;
    }

    public void setTouristEntryFee(String touristEntryFee) {
        this.touristEntryFee = touristEntryFee;
    }

    public String getTouristTimetable() {
        return touristTimetable;
    }

    public void setTouristTimetable(String touristTimetable) {
        this.touristTimetable = touristTimetable;
    }

    public String getTouristWarning() {
        return touristWarning;
    }

    public void setTouristWarning(String touristWarning) {
        this.touristWarning = touristWarning;
    }

    public String getTouristNumber() {
        return touristNumber;
    }

    public void setTouristNumber(String touristNumber) {
        this.touristNumber = touristNumber;
    }

    public String getTouristPhotoUrl() {
        return touristPhotoUrl;
    }

    public void setTouristPhotoUrl(String touristPhotoUrl) {
        this.touristPhotoUrl = touristPhotoUrl;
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
}

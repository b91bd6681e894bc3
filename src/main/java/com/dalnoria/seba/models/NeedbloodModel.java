/*
 * Holds one blood-request record as thirteen String values, with a constructor that sets every
 * field and a get/set pair for each field. Nothing is parsed or checked: the bag count, the
 * date-time, the phone number, the group and the status are all stored as the exact text given,
 * and any of them may be null. Callers either use the empty constructor and fill fields through
 * setters, or pass all thirteen values at once. The getters simply return what was last stored.
 */
package com.dalnoria.seba.models;

public class NeedbloodModel {
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly without going through the setters. Because every field is a String, an unset
     * value is null rather than 0 or an empty text.
     */
    String id, needBloodName, needBloodBag, needBloodDateTime, needBloodUpazila, needBloodAddress,
            needBloodPrize, needBloodDetails, needBloodNumber, needBloodGroup, needBloodPhotoUrl,
            userNumber, status;

    /**
     * Leaves all thirteen fields null; this is the only way to create an instance without
     * supplying every value.
     */
    public NeedbloodModel() {
    }

    /**
     * Takes all values by position, and every parameter has the type String, so passing them in
     * the wrong order still compiles: swapping needBloodBag and needBloodGroup, for example,
     * stores the group text in the bag field.
     */
    public NeedbloodModel(String id, String needBloodName, String needBloodBag, String needBloodDateTime, String needBloodUpazila, String needBloodAddress, String needBloodPrize, String needBloodDetails, String needBloodNumber, String needBloodGroup, String needBloodPhotoUrl, String userNumber, String status) {
        this.id = id;
        this.needBloodName = needBloodName;
        this.needBloodBag = needBloodBag;
        this.needBloodDateTime = needBloodDateTime;
        this.needBloodUpazila = needBloodUpazila;
        this.needBloodAddress = needBloodAddress;
        this.needBloodPrize = needBloodPrize;
        this.needBloodDetails = needBloodDetails;
        this.needBloodNumber = needBloodNumber;
        this.needBloodGroup = needBloodGroup;
        this.needBloodPhotoUrl = needBloodPhotoUrl;
        this.userNumber = userNumber;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNeedBloodName() {
        return needBloodName;
    }

    public void setNeedBloodName(String needBloodName) {
        this.needBloodName = needBloodName;
    }

    public String getNeedBloodBag() {
        return needBloodBag;
    }

    public void setNeedBloodBag(String needBloodBag) {
        this.needBloodBag = needBloodBag;
    }

    public String getNeedBloodDateTime() {
        return needBloodDateTime;
    }

    public void setNeedBloodDateTime(String needBloodDateTime) {
        this.needBloodDateTime = needBloodDateTime;
    }

    public String getNeedBloodUpazila() {
        return needBloodUpazila;
    }

    public void setNeedBloodUpazila(String needBloodUpazila) {
        this.needBloodUpazila = needBloodUpazila;
    }

    public String getNeedBloodAddress() {
        return needBloodAddress;
    }

    public void setNeedBloodAddress(String needBloodAddress) {
        this.needBloodAddress = needBloodAddress;
    }

    public String getNeedBloodPrize() {
        return needBloodPrize;
    }

    public void setNeedBloodPrize(String needBloodPrize) {
        this.needBloodPrize = needBloodPrize;
    }

    public String getNeedBloodDetails() {
        return needBloodDetails;
    }

    public void setNeedBloodDetails(String needBloodDetails) {
        this.needBloodDetails = needBloodDetails;
    }

    public String getNeedBloodNumber() {
        return needBloodNumber;
    }

    public void setNeedBloodNumber(String needBloodNumber) {
        this.needBloodNumber = needBloodNumber;
    }

    public String getNeedBloodGroup() {
        return needBloodGroup;
    }

    public void setNeedBloodGroup(String needBloodGroup) {
        this.needBloodGroup = needBloodGroup;
    }

    public String getNeedBloodPhotoUrl() {
        return needBloodPhotoUrl;
    }

    public void setNeedBloodPhotoUrl(String needBloodPhotoUrl) {
        this.needBloodPhotoUrl = needBloodPhotoUrl;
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

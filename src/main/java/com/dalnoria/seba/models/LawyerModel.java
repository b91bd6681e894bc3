/*
 * Describes one lawyer listing as seven mutable Strings: id, name, number, court, upazila, chamber
 * and photo URL. Values are stored and returned as given through either the seven-argument
 * constructor or the setters, and the empty constructor leaves all seven null.
 */
package com.dalnoria.seba.models;

public class LawyerModel {
    String id, lawyerName, lawyerNumber, lawyerCourt, lawyerUpazila, lawyerChamber, lawyerPhotoUrl;

    public LawyerModel() {
    }

    /**
     * Parameter order matches the field list; all seven are Strings, so passing lawyerChamber in
     * the lawyerCourt slot compiles and stores each value in the wrong field.
     */
    public LawyerModel(String id, String lawyerName, String lawyerNumber, String lawyerCourt, String lawyerUpazila, String lawyerChamber, String lawyerPhotoUrl) {
        this.id = id;
        this.lawyerName = lawyerName;
        this.lawyerNumber = lawyerNumber;
        this.lawyerCourt = lawyerCourt;
        this.lawyerUpazila = lawyerUpazila;
        this.lawyerChamber = lawyerChamber;
        this.lawyerPhotoUrl = lawyerPhotoUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLawyerName() {
        return lawyerName;
    }

    public void setLawyerName(String lawyerName) {
        this.lawyerName = lawyerName;
    }

    /**
     * The number is text, so leading zeros or a leading plus sign survive; nothing checks its
     * length or digits.
     */
    public String getLawyerNumber() {
        return lawyerNumber;
    }

    public void setLawyerNumber(String lawyerNumber) {
        this.lawyerNumber = lawyerNumber;
    }

    public String getLawyerCourt() {
        return lawyerCourt;
    }

    public void setLawyerCourt(String lawyerCourt) {
        this.lawyerCourt = lawyerCourt;
    }

    public String getLawyerUpazila() {
        return lawyerUpazila;
    }

    public void setLawyerUpazila(String lawyerUpazila) {
        this.lawyerUpazila = lawyerUpazila;
    }

    public String getLawyerChamber() {
        return lawyerChamber;
    }

    public void setLawyerChamber(String lawyerChamber) {
        this.lawyerChamber = lawyerChamber;
    }

    public String getLawyerPhotoUrl() {
        return lawyerPhotoUrl;
    }

    public void setLawyerPhotoUrl(String lawyerPhotoUrl) {
        this.lawyerPhotoUrl = lawyerPhotoUrl;
    }
}

/*
 * Holds one record of fifteen text values as a plain mutable bean. It is filled either through the
 * empty constructor and the setters or through the all-arguments constructor, and each getter
 * returns its value unchanged. No method checks, converts or trims anything, so any field may be
 * null or empty. The fields have package-private access, so classes in the same package can also
 * read and write them directly without the accessors.
 */
package com.dalnoria.seba.models;

public class WantteachModel {

    /**
     * All fifteen values are Strings, even those that look numeric or time-like such as
     * wantteachSalary, wantteachNumber and time. Comparing them compares text, so "900" orders
     * after "1000".
     */
    String id, wantteachTitle, wantteachClass, wantteachSubject, wantteachDay, wantteachSalary, wantteachNumber, wantteachUpazila, wantteachAddress, wantteachGender, userName, userPhoto, userNumber, time, status;

    /**
     * Leaves every field null until a setter or a direct field write assigns it.
     */
    public WantteachModel() {
    }

    /**
     * Copies the fifteen arguments into the fields of the same name, by position. Every parameter
     * is a String, so two arguments passed in swapped positions still compile and are silently
     * stored in the wrong fields.
     */
    public WantteachModel(String id, String wantteachTitle, String wantteachClass, String wantteachSubject, String wantteachDay, String wantteachSalary, String wantteachNumber, String wantteachUpazila, String wantteachAddress, String wantteachGender, String userName, String userPhoto, String userNumber, String time, String status) {
        this.id = id;
        this.wantteachTitle = wantteachTitle;
        this.wantteachClass = wantteachClass;
        this.wantteachSubject = wantteachSubject;
        this.wantteachDay = wantteachDay;
        this.wantteachSalary = wantteachSalary;
        this.wantteachNumber = wantteachNumber;
        this.wantteachUpazila = wantteachUpazila;
        this.wantteachAddress = wantteachAddress;
        this.wantteachGender = wantteachGender;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.time = time;
        this.status = status;
    }

    /**
     * Each getter returns the stored reference as-is, null included. Each setter overwrites it
     * with no check, so a later setter call replaces whatever the constructor stored.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWantteachTitle() {
        return wantteachTitle;
    }

    public void setWantteachTitle(String wantteachTitle) {
        this.wantteachTitle = wantteachTitle;
    }

    public String getWantteachClass() {
        return wantteachClass;
    }

    public void setWantteachClass(String wantteachClass) {
        this.wantteachClass = wantteachClass;
    }

    public String getWantteachSubject() {
        return wantteachSubject;
    }

    public void setWantteachSubject(String wantteachSubject) {
        this.wantteachSubject = wantteachSubject;
    }

    public String getWantteachDay() {
        return wantteachDay;
    }

    public void setWantteachDay(String wantteachDay) {
        this.wantteachDay = wantteachDay;
    }

    public String getWantteachSalary() {
        return wantteachSalary;
    }

    public void setWantteachSalary(String wantteachSalary) {
        this.wantteachSalary = wantteachSalary;
    }

    public String getWantteachNumber() {
        return wantteachNumber;
    }

    public void setWantteachNumber(String wantteachNumber) {
        this.wantteachNumber = wantteachNumber;
    }

    public String getWantteachUpazila() {
        return wantteachUpazila;
    }

    public void setWantteachUpazila(String wantteachUpazila) {
        this.wantteachUpazila = wantteachUpazila;
    }

    public String getWantteachAddress() {
        return wantteachAddress;
    }

    public void setWantteachAddress(String wantteachAddress) {
        this.wantteachAddress = wantteachAddress;
    }

    public String getWantteachGender() {
        return wantteachGender;
    }

    public void setWantteachGender(String wantteachGender) {
        this.wantteachGender = wantteachGender;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * No set of allowed status values is enforced here; any String, null included, is kept.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

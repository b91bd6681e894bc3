/*
 * Holds one record of fifteen text values as a plain mutable bean, with the same layout as
 * WantteachModel but wantteacher-prefixed names. Because the names differ, the two types are not
 * interchangeable even though their values line up one to one. The record is filled either through
 * the empty constructor plus setters or through the all-arguments constructor, and each getter
 * hands its value back with no validation, conversion or trimming. The fields are package-private,
 * so code in the same package can also bypass the accessors.
 */
package com.dalnoria.seba.models;

public class WantteacherModel {
    /**
     * Every value is a String, including salary, number and time. Ordering them compares text, not
     * numbers or instants: for example, "900" orders after "1000".
     */
    String id, wantteacherTitle, wantteacherClass, wantteacherSubject, wantteacherDay, wantteacherSalary, wantteacherNumber, wantteacherUpazila, wantteacherAddress, wantteacherGender, userName, userPhoto, userNumber, time, status;

    /**
     * Creates the record with all fifteen fields null; they stay null until assigned.
     */
    public WantteacherModel() {
    }

    /**
     * Arguments are stored by position into the same-named fields. Since all fifteen share the
     * String type, a call that swaps two of them compiles without warning and stores the values in
     * the wrong fields.
     */
    public WantteacherModel(String id, String wantteacherTitle, String wantteacherClass, String wantteacherSubject, String wantteacherDay, String wantteacherSalary, String wantteacherNumber, String wantteacherUpazila, String wantteacherAddress, String wantteacherGender, String userName, String userPhoto, String userNumber, String time, String status) {
        this.id = id;
        this.wantteacherTitle = wantteacherTitle;
        this.wantteacherClass = wantteacherClass;
        this.wantteacherSubject = wantteacherSubject;
        this.wantteacherDay = wantteacherDay;
        this.wantteacherSalary = wantteacherSalary;
        this.wantteacherNumber = wantteacherNumber;
        this.wantteacherUpazila = wantteacherUpazila;
        this.wantteacherAddress = wantteacherAddress;
        this.wantteacherGender = wantteacherGender;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.time = time;
        this.status = status;
    }

    /**
     * Getters return the stored reference unchanged, null included. Setters overwrite without
     * checks, so the last write wins whether it came from the constructor, a setter or a direct
     * field access.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWantteacherTitle() {
        return wantteacherTitle;
    }

    public void setWantteacherTitle(String wantteacherTitle) {
        this.wantteacherTitle = wantteacherTitle;
    }

    public String getWantteacherClass() {
        return wantteacherClass;
    }

    public void setWantteacherClass(String wantteacherClass) {
        this.wantteacherClass = wantteacherClass;
    }

    public String getWantteacherSubject() {
        return wantteacherSubject;
    }

    public void setWantteacherSubject(String wantteacherSubject) {
        this.wantteacherSubject = wantteacherSubject;
    }

    public String getWantteacherDay() {
        return wantteacherDay;
    }

    public void setWantteacherDay(String wantteacherDay) {
        this.wantteacherDay = wantteacherDay;
    }

    public String getWantteacherSalary() {
        return wantteacherSalary;
    }

    public void setWantteacherSalary(String wantteacherSalary) {
        this.wantteacherSalary = wantteacherSalary;
    }

    public String getWantteacherNumber() {
        return wantteacherNumber;
    }

    public void setWantteacherNumber(String wantteacherNumber) {
        this.wantteacherNumber = wantteacherNumber;
    }

    public String getWantteacherUpazila() {
        return wantteacherUpazila;
    }

    public void setWantteacherUpazila(String wantteacherUpazila) {
        this.wantteacherUpazila = wantteacherUpazila;
    }

    public String getWantteacherAddress() {
        return wantteacherAddress;
    }

    public void setWantteacherAddress(String wantteacherAddress) {
        this.wantteacherAddress = wantteacherAddress;
    }

    public String getWantteacherGender() {
        return wantteacherGender;
    }

    public void setWantteacherGender(String wantteacherGender) {
        this.wantteacherGender = wantteacherGender;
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
     * Any String or null is accepted as status; no list of allowed values is checked here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * One school listing is stored as ten Strings fixed by the constructor and read through getters;
 * no value is checked or converted.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one school listing; all ten fields are Strings.
 */
public class SchoolModel {

    /**
     * schoolYear is text like the rest, so sorting or comparing years needs parsing by the caller.
     * Only userNumber identifies the poster.
     */
    String id, schoolName, schoolYear, schoolUpazila, schoolAddress, schoolNumber, schoolPhotoUrl,
            userNumber, postTime, status;

    public SchoolModel(String id, String schoolName, String schoolYear, String schoolUpazila, String schoolAddress, String schoolNumber, String schoolPhotoUrl, String userNumber, String postTime, String status) {
        // Parameter order alone ties arguments to fields: schoolYear sits between the name and the
        // upazila, and a swapped pair of Strings compiles silently.
        this.id = id;
        this.schoolName = schoolName;
        this.schoolYear = schoolYear;
        this.schoolUpazila = schoolUpazila;
        this.schoolAddress = schoolAddress;
        this.schoolNumber = schoolNumber;
        this.schoolPhotoUrl = schoolPhotoUrl;
        this.userNumber = userNumber;
        this.postTime = postTime;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolYear() {
        return schoolYear;
    }

    public String getSchoolUpazila() {
        return schoolUpazila;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public String getSchoolNumber() {
        return schoolNumber;
    }

    public String getSchoolPhotoUrl() {
        return schoolPhotoUrl;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getStatus() {
        return status;
    }
}

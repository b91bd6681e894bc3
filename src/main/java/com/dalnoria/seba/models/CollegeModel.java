/*
 * Carries one college record between the data source and the screens. Each value is stored once by
 * the constructor and exposed through a getter, except postTime, which has no getter.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one college listing; all ten fields are Strings.
 */
public class CollegeModel {

    /**
     * The founding year and the post time stay as text, so ordering by either needs parsing at the
     * caller; no value is checked or trimmed.
     */
    String id, collegeName, collegeYear, collegeUpazila, collegeAddress, collegeNumber,
            collegePhotoUrl, userNumber, postTime, status;

    /**
     * All ten parameters share one type. Swapping two arguments still compiles and silently stores
     * values under the wrong fields, so callers must follow this exact order.
     */
    public CollegeModel(String id, String collegeName, String collegeYear, String collegeUpazila, String collegeAddress, String collegeNumber, String collegePhotoUrl, String userNumber, String postTime, String status) {
        this.id = id;
        this.collegeName = collegeName;
        this.collegeYear = collegeYear;
        this.collegeUpazila = collegeUpazila;
        this.collegeAddress = collegeAddress;
        this.collegeNumber = collegeNumber;
        this.collegePhotoUrl = collegePhotoUrl;
        this.userNumber = userNumber;
        this.postTime = postTime;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCollegeYear() {
        return collegeYear;
    }

    public String getCollegeUpazila() {
        return collegeUpazila;
    }

    public String getCollegeAddress() {
        return collegeAddress;
    }

    public String getCollegeNumber() {
        return collegeNumber;
    }

    public String getCollegePhotoUrl() {
        return collegePhotoUrl;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getStatus() {
        return status;
    }
}

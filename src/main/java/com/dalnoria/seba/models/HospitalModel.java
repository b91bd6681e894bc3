/*
 * Carries one hospital listing along with the posting user's name, photo and number. The
 * constructor stores every value unchanged, and getters return them with no setters or checks.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one hospital listing; all eleven fields are Strings.
 */
public class HospitalModel {

    /**
     * All eleven fields are package-private Strings, assigned only once in the constructor.
     */
    String id, hospitalName, hospitalNumber, hospitalUpazila, hospitalAddress, hospitalPhotoUrl,
            userName, userPhoto, userNumber, postTime, status;

    /**
     * Parameters follow declaration order: number, upazila, address, then photo URL, followed by
     * the user fields, the post time and the status.
     */
    public HospitalModel(String id, String hospitalName, String hospitalNumber, String hospitalUpazila, String hospitalAddress, String hospitalPhotoUrl, String userName, String userPhoto, String userNumber, String postTime, String status) {
        this.id = id;
        this.hospitalName = hospitalName;
        this.hospitalNumber = hospitalNumber;
        this.hospitalUpazila = hospitalUpazila;
        this.hospitalAddress = hospitalAddress;
        this.hospitalPhotoUrl = hospitalPhotoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.postTime = postTime;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalNumber() {
        return hospitalNumber;
    }

    public String getHospitalUpazila() {
        return hospitalUpazila;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public String getHospitalPhotoUrl() {
        return hospitalPhotoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getUserNumber() {
        return userNumber;
    }

    /**
     * The post time is returned as raw text; parsing and formatting are left to the caller.
     */
    public String getPostTime() {
        return postTime;
    }

    public String getStatus() {
        return status;
    }
}

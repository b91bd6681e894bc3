/*
 * Carries one diagnostic centre record, including the posting user's name, photo and number. Every
 * value is stored unchanged by the constructor and read back through a matching getter, with no
 * setters.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one diagnostic centre listing; all eleven fields are Strings.
 */
public class DiagnosticModel {

    /**
     * Fields are package-private and never reassigned after construction, so a record reflects the
     * data at the moment it was built.
     */
    String id, diagnosticName, diagnosticNumber, diagnosticUpazila, diagnosticAddress,
            diagnosticPhotoUrl, userName, userPhoto, userNumber, postTime, status;

    /**
     * There are eleven Strings in declaration order: number comes before upazila and address, and
     * the user fields follow the photo URL.
     */
    public DiagnosticModel(String id, String diagnosticName, String diagnosticNumber, String diagnosticUpazila, String diagnosticAddress, String diagnosticPhotoUrl, String userName, String userPhoto, String userNumber, String postTime, String status) {
        this.id = id;
        this.diagnosticName = diagnosticName;
        this.diagnosticNumber = diagnosticNumber;
        this.diagnosticUpazila = diagnosticUpazila;
        this.diagnosticAddress = diagnosticAddress;
        this.diagnosticPhotoUrl = diagnosticPhotoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        // postTime is stored as text without parsing, so a malformed value is only noticed by code
        // that later converts it.
        this.postTime = postTime;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getDiagnosticName() {
        return diagnosticName;
    }

    public String getDiagnosticNumber() {
        return diagnosticNumber;
    }

    public String getDiagnosticUpazila() {
        return diagnosticUpazila;
    }

    public String getDiagnosticAddress() {
        return diagnosticAddress;
    }

    public String getDiagnosticPhotoUrl() {
        return diagnosticPhotoUrl;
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

    public String getPostTime() {
        return postTime;
    }

    /**
     * The status is returned as stored, and any meaning given to its value lies with the caller.
     */
    public String getStatus() {
        return status;
    }
}

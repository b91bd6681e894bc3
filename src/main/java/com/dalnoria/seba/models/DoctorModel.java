/*
 * Holds one doctor listing as twenty-two text fields: name, specialist, qualification, employment
 * and disease, five chamber info slots and five chamber number slots, a photo URL, a user name,
 * photo and number, a post time and a status. It only stores and returns values, with no
 * validation or derived state. Each getter returns what the constructor or its setter last stored,
 * and any field that is never set stays null.
 */
package com.dalnoria.seba.models;

public class DoctorModel {

    /**
     * The five chamber slots are fixed fields rather than a list. A doctor with fewer chambers
     * therefore leaves the unused slots holding whatever the caller passes, or null after the
     * empty constructor. Adding a sixth slot would need a new field, a new constructor parameter
     * and a new accessor pair.
     */
    String id, doctorName, doctorSpecialist, doctorQualification, doctorEmployment, doctorDisease,
            doctor1stChamberInfo, doctor2ndChamberInfo, doctor3rdChamberInfo, doctor4thChamberInfo, doctor5thChamberInfo,
            doctor1stChamberNumber, doctor2ndChamberNumber, doctor3rdChamberNumber, doctor4thChamberNumber, doctor5thChamberNumber,
            doctorPhotoUrl, userName, userPhoto, userNumber, postTime, status;

    /**
     * Leaves all twenty-two fields null, so the object is then filled one setter at a time.
     */
    public DoctorModel() {
    }

    /**
     * Takes all twenty-two values by position in declaration order, with the five chamber infos
     * passed as one block before the five chamber numbers, not interleaved. Because every
     * parameter is a String, passing them interleaved, as in (info1, number1, info2, ...), still
     * compiles but stores numbers in the info fields.
     */
    public DoctorModel(String id, String doctorName, String doctorSpecialist, String doctorQualification, String doctorEmployment, String doctorDisease, String doctor1stChamberInfo, String doctor2ndChamberInfo, String doctor3rdChamberInfo, String doctor4thChamberInfo, String doctor5thChamberInfo, String doctor1stChamberNumber, String doctor2ndChamberNumber, String doctor3rdChamberNumber, String doctor4thChamberNumber, String doctor5thChamberNumber, String doctorPhotoUrl, String userName, String userPhoto, String userNumber, String postTime, String status) {
        this.id = id;
        this.doctorName = doctorName;
        this.doctorSpecialist = doctorSpecialist;
        this.doctorQualification = doctorQualification;
        this.doctorEmployment = doctorEmployment;
        this.doctorDisease = doctorDisease;
        this.doctor1stChamberInfo = doctor1stChamberInfo;
        this.doctor2ndChamberInfo = doctor2ndChamberInfo;
        this.doctor3rdChamberInfo = doctor3rdChamberInfo;
        this.doctor4thChamberInfo = doctor4thChamberInfo;
        this.doctor5thChamberInfo = doctor5thChamberInfo;
        // The chamber numbers are assigned separately from the infos. Info slot n and number slot
        // n are related only by their names, and no code here keeps the two together.
        this.doctor1stChamberNumber = doctor1stChamberNumber;
        this.doctor2ndChamberNumber = doctor2ndChamberNumber;
        this.doctor3rdChamberNumber = doctor3rdChamberNumber;
        this.doctor4thChamberNumber = doctor4thChamberNumber;
        this.doctor5thChamberNumber = doctor5thChamberNumber;
        // doctorPhotoUrl and userPhoto are separate fields filled from separate arguments.
        this.doctorPhotoUrl = doctorPhotoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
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

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorSpecialist() {
        return doctorSpecialist;
    }

    public void setDoctorSpecialist(String doctorSpecialist) {
        this.doctorSpecialist = doctorSpecialist;
    }

    public String getDoctorQualification() {
        return doctorQualification;
    }

    public void setDoctorQualification(String doctorQualification) {
        this.doctorQualification = doctorQualification;
    }

    public String getDoctorEmployment() {
        return doctorEmployment;
    }

    public void setDoctorEmployment(String doctorEmployment) {
        this.doctorEmployment = doctorEmployment;
    }

    public String getDoctorDisease() {
        return doctorDisease;
    }

    public void setDoctorDisease(String doctorDisease) {
        this.doctorDisease = doctorDisease;
    }

    /**
     * No getter returns the chamber slots together, so a caller that reads all five must call each
     * ordinal getter in turn.
     */
    public String getDoctor1stChamberInfo() {
        return doctor1stChamberInfo;
    }

    public void setDoctor1stChamberInfo(String doctor1stChamberInfo) {
        this.doctor1stChamberInfo = doctor1stChamberInfo;
    }

    public String getDoctor2ndChamberInfo() {
        return doctor2ndChamberInfo;
    }

    public void setDoctor2ndChamberInfo(String doctor2ndChamberInfo) {
        this.doctor2ndChamberInfo = doctor2ndChamberInfo;
    }

    public String getDoctor3rdChamberInfo() {
        return doctor3rdChamberInfo;
    }

    public void setDoctor3rdChamberInfo(String doctor3rdChamberInfo) {
        this.doctor3rdChamberInfo = doctor3rdChamberInfo;
    }

    public String getDoctor4thChamberInfo() {
        return doctor4thChamberInfo;
    }

    public void setDoctor4thChamberInfo(String doctor4thChamberInfo) {
        this.doctor4thChamberInfo = doctor4thChamberInfo;
    }

    public String getDoctor5thChamberInfo() {
        return doctor5thChamberInfo;
    }

    public void setDoctor5thChamberInfo(String doctor5thChamberInfo) {
        this.doctor5thChamberInfo = doctor5thChamberInfo;
    }

    /**
     * As with the infos, reading all five numbers takes five separate calls, and a null here means
     * the slot was never set.
     */
    public String getDoctor1stChamberNumber() {
        return doctor1stChamberNumber;
    }

    public void setDoctor1stChamberNumber(String doctor1stChamberNumber) {
        this.doctor1stChamberNumber = doctor1stChamberNumber;
    }

    public String getDoctor2ndChamberNumber() {
        return doctor2ndChamberNumber;
    }

    public void setDoctor2ndChamberNumber(String doctor2ndChamberNumber) {
        this.doctor2ndChamberNumber = doctor2ndChamberNumber;
    }

    public String getDoctor3rdChamberNumber() {
        return doctor3rdChamberNumber;
    }

    public void setDoctor3rdChamberNumber(String doctor3rdChamberNumber) {
        this.doctor3rdChamberNumber = doctor3rdChamberNumber;
    }

    public String getDoctor4thChamberNumber() {
        return doctor4thChamberNumber;
    }

    public void setDoctor4thChamberNumber(String doctor4thChamberNumber) {
        this.doctor4thChamberNumber = doctor4thChamberNumber;
    }

    public String getDoctor5thChamberNumber() {
        return doctor5thChamberNumber;
    }

    public void setDoctor5thChamberNumber(String doctor5thChamberNumber) {
        this.doctor5thChamberNumber = doctor5thChamberNumber;
    }

    public String getDoctorPhotoUrl() {
        return doctorPhotoUrl;
    }

    public void setDoctorPhotoUrl(String doctorPhotoUrl) {
        this.doctorPhotoUrl = doctorPhotoUrl;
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

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is an untyped String with no enforced set of allowed values, so any text passed here
     * is kept.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}

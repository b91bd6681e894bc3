/*
 * Represents one job posting as twenty mutable String fields covering the post, its contact
 * details, the poster, a time and a status. The twenty-argument constructor fills every field at
 * once, the no-argument one leaves all of them null, and the setters change them one at a time.
 * Nothing is converted or validated on the way in or out.
 */
package com.dalnoria.seba.models;

public class JobModel {
    /**
     * Fields are package-private and all text: jobPostNumber and jobSalary need parsing before
     * arithmetic, and jobLastDate compared as a String orders correctly only when its format is
     * zero-padded year, then month, then day.
     */
    String id, jobTitle, jobCompany, jobPostName, jobPostNumber, jobQualification, jobExperience, jobUpazila, jobAddress, jobSalary, jobNumber, jobEmail, jobLastDate, jobDetails, jobPhotoUrl, userName, userPhoto, userNumber, time, status;

    public JobModel() {
    }

    /**
     * Parameter order must follow this list exactly: with twenty String parameters, swapping
     * jobNumber and jobEmail compiles, and getJobEmail would then return what was meant as
     * jobNumber.
     */
    public JobModel(String id, String jobTitle, String jobCompany, String jobPostName, String jobPostNumber, String jobQualification, String jobExperience, String jobUpazila, String jobAddress, String jobSalary, String jobNumber, String jobEmail, String jobLastDate, String jobDetails, String jobPhotoUrl, String userName, String userPhoto, String userNumber, String time, String status) {
        this.id = id;
        this.jobTitle = jobTitle;
        this.jobCompany = jobCompany;
        this.jobPostName = jobPostName;
        this.jobPostNumber = jobPostNumber;
        this.jobQualification = jobQualification;
        this.jobExperience = jobExperience;
        this.jobUpazila = jobUpazila;
        this.jobAddress = jobAddress;
        this.jobSalary = jobSalary;
        this.jobNumber = jobNumber;
        this.jobEmail = jobEmail;
        this.jobLastDate = jobLastDate;
        this.jobDetails = jobDetails;
        this.jobPhotoUrl = jobPhotoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.time = time;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getJobCompany() {
        return jobCompany;
    }

    public void setJobCompany(String jobCompany) {
        this.jobCompany = jobCompany;
    }

    public String getJobPostName() {
        return jobPostName;
    }

    public void setJobPostName(String jobPostName) {
        this.jobPostName = jobPostName;
    }

    public String getJobPostNumber() {
        return jobPostNumber;
    }

    public void setJobPostNumber(String jobPostNumber) {
        this.jobPostNumber = jobPostNumber;
    }

    public String getJobQualification() {
        return jobQualification;
    }

    public void setJobQualification(String jobQualification) {
        this.jobQualification = jobQualification;
    }

    public String getJobExperience() {
        return jobExperience;
    }

    public void setJobExperience(String jobExperience) {
        this.jobExperience = jobExperience;
    }

    public String getJobUpazila() {
        return jobUpazila;
    }

    public void setJobUpazila(String jobUpazila) {
        this.jobUpazila = jobUpazila;
    }

    public String getJobAddress() {
        return jobAddress;
    }

    public void setJobAddress(String jobAddress) {
        this.jobAddress = jobAddress;
    }

    public String getJobSalary() {
        return jobSalary;
    }

    public void setJobSalary(String jobSalary) {
        this.jobSalary = jobSalary;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    /**
     * The e-mail is stored as given; no format check happens here, so an empty string or null
     * comes back unchanged.
     */
    public String getJobEmail() {
        return jobEmail;
    }

    public void setJobEmail(String jobEmail) {
        this.jobEmail = jobEmail;
    }

    /**
     * Returns the deadline text as stored; the class keeps no date type, so deciding whether it
     * has passed needs the caller to parse it.
     */
    public String getJobLastDate() {
        return jobLastDate;
    }

    public void setJobLastDate(String jobLastDate) {
        this.jobLastDate = jobLastDate;
    }

    public String getJobDetails() {
        return jobDetails;
    }

    public void setJobDetails(String jobDetails) {
        this.jobDetails = jobDetails;
    }

    public String getJobPhotoUrl() {
        return jobPhotoUrl;
    }

    public void setJobPhotoUrl(String jobPhotoUrl) {
        this.jobPhotoUrl = jobPhotoUrl;
    }

    /**
     * userName, userPhoto and userNumber describe the poster and are separate from jobNumber;
     * setting one never changes another.
     */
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
     * status is free text with no fixed set of values in this class; whatever the caller stores is
     * returned unchanged.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

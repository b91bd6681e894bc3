/*
 * Holds one car listing as thirteen String values. Some describe the car (privatecarName,
 * privatecarDriver, privatecarNumber, privatecarAC, privatecarUpazila, privatecarSit,
 * privatecarPhotoUrl), some describe the user who posted it (userName, userPhoto, userNumber), and
 * the rest are a post time and a status. Every value is text, so privatecarAC, privatecarSit and
 * postTime are neither parsed nor compared here. Instances are built either with the empty
 * constructor followed by setters or with the thirteen-argument constructor, and the getters
 * return exactly what was stored.
 */
package com.dalnoria.seba.models;

public class PrivatecarModel {
    /**
     * Package-private and null until assigned; userPhoto holds whatever string the caller gives,
     * with no check that it is a URL.
     */
    String id, privatecarName, privatecarDriver, privatecarNumber, privatecarAC, privatecarUpazila,
            privatecarSit, privatecarPhotoUrl, userName, userPhoto, userNumber, postTime, status;

    /**
     * Leaves all thirteen fields null.
     */
    public PrivatecarModel() {
    }

    /**
     * All thirteen parameters are String, and several adjacent ones look alike, such as
     * privatecarNumber next to privatecarAC, or userName, userPhoto and userNumber. A misordered
     * call therefore compiles and puts values in the wrong fields.
     */
    public PrivatecarModel(String id, String privatecarName, String privatecarDriver, String privatecarNumber, String privatecarAC, String privatecarUpazila, String privatecarSit, String privatecarPhotoUrl, String userName, String userPhoto, String userNumber, String postTime, String status) {
        this.id = id;
        this.privatecarName = privatecarName;
        this.privatecarDriver = privatecarDriver;
        this.privatecarNumber = privatecarNumber;
        this.privatecarAC = privatecarAC;
        this.privatecarUpazila = privatecarUpazila;
        this.privatecarSit = privatecarSit;
        this.privatecarPhotoUrl = privatecarPhotoUrl;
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

    public String getPrivatecarName() {
        return privatecarName;
    }

    public void setPrivatecarName(String privatecarName) {
        this.privatecarName = privatecarName;
    }

    public String getPrivatecarDriver() {
        return privatecarDriver;
    }

    public void setPrivatecarDriver(String privatecarDriver) {
        this.privatecarDriver = privatecarDriver;
    }

    public String getPrivatecarNumber() {
        return privatecarNumber;
    }

    public void setPrivatecarNumber(String privatecarNumber) {
        this.privatecarNumber = privatecarNumber;
    }

    public String getPrivatecarAC() {
        return privatecarAC;
    }

    public void setPrivatecarAC(String privatecarAC) {
        this.privatecarAC = privatecarAC;
    }

    public String getPrivatecarUpazila() {
        return privatecarUpazila;
    }

    public void setPrivatecarUpazila(String privatecarUpazila) {
        this.privatecarUpazila = privatecarUpazila;
    }

    public String getPrivatecarSit() {
        return privatecarSit;
    }

    public void setPrivatecarSit(String privatecarSit) {
        this.privatecarSit = privatecarSit;
    }

    public String getPrivatecarPhotoUrl() {
        return privatecarPhotoUrl;
    }

    public void setPrivatecarPhotoUrl(String privatecarPhotoUrl) {
        this.privatecarPhotoUrl = privatecarPhotoUrl;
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

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * One parlour record is kept as thirteen Strings, set once by the constructor and read back by one
 * getter per field. Nothing is parsed, so the hours, post time and status stay in whatever text
 * the caller supplied.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one parlour listing; all thirteen fields are Strings.
 */
public class ParlarModel {

    /**
     * Package-private, so classes in the models package can reach these fields without the
     * getters.
     */
    String id, name, number, upazila, address, service, time, photoUrl, userNumber, userName,
            userPhoto, postTime, status;

    /**
     * Thirteen String parameters in fixed order; time is the opening hours text, and the user's
     * number comes before the user's name and photo.
     */
    public ParlarModel(String id, String name, String number, String upazila, String address, String service, String time, String photoUrl, String userNumber, String userName, String userPhoto, String postTime, String status) {
        // The assignments mirror the parameter list. Several other listing models in this package
        // take userName before userNumber, so a call copied from one of them into this constructor
        // swaps those two fields without any compile error.
        this.id = id;
        this.name = name;
        this.number = number;
        this.upazila = upazila;
        this.address = address;
        this.service = service;
        this.time = time;
        this.photoUrl = photoUrl;
        this.userNumber = userNumber;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.postTime = postTime;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getUpazila() {
        return upazila;
    }

    public String getAddress() {
        return address;
    }

    public String getService() {
        return service;
    }

    public String getTime() {
        return time;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getStatus() {
        return status;
    }
}

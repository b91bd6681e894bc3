/*
 * One nursery record is stored exactly as given to the constructor and exposed through ten
 * getters. Nothing is validated, converted or recomputed, so each getter returns the same
 * reference that was passed in.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one nursery listing; all ten fields are Strings.
 */
public class NurseryModel {

    /**
     * postTime and status are plain text, and the class places no limits on their values.
     */
    String hotelId, name, address, number, photoUrl, userName, userPhoto, userNumber, postTime,
            status;

    /**
     * The id is exposed as getHotelId(), the name the nursery screens use for it.
     */
    public NurseryModel(String hotelId, String name, String address, String number, String photoUrl, String userName, String userPhoto, String userNumber, String postTime, String status) {
        // Argument order is the contract: address comes before number, and userName, userPhoto and
        // userNumber follow photoUrl. Since all ten are Strings, a misordered call compiles and
        // silently puts values in the wrong fields.
        this.hotelId = hotelId;
        this.name = name;
        this.address = address;
        this.number = number;
        this.photoUrl = photoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.postTime = postTime;
        this.status = status;
    }

    public String getHotelId() {
        return hotelId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public String getPhotoUrl() {
        return photoUrl;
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

    public String getStatus() {
        return status;
    }
}

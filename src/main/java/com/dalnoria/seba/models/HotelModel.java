/*
 * Carries one hotel listing and the posting user's name, photo and number. Its id and post time
 * fields use names different from the other listing holders. Values are stored unchanged and
 * exposed through getters.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one hotel listing; all ten fields are Strings.
 */
public class HotelModel {

    /**
     * Unlike the other listing holders, there is no upazila field, and the post time is named time
     * rather than postTime.
     */
    String hotelId, name, address, number, photoUrl, userName, userPhoto, userNumber, time, status;

    /**
     * The id is exposed as getHotelId(); time is the post time in milliseconds, as text.
     */
    public HotelModel(String hotelId, String name, String address, String number, String photoUrl, String userName, String userPhoto, String userNumber, String time, String status) {
        this.hotelId = hotelId;
        this.name = name;
        this.address = address;
        this.number = number;
        this.photoUrl = photoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.time = time;
        this.status = status;
    }

    /**
     * Code written for the other holders that expects getId will not compile against this class;
     * the id is read here instead.
     */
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

    /**
     * Returns the raw time text; a caller must parse it as a number before comparing or formatting
     * it.
     */
    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}

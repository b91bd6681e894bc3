/*
 * One product listing is kept as twelve Strings set at construction and returned by getters.
 * Nothing is parsed, so the price and the time stay text until a caller converts them.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one product listing; all twelve fields are Strings, price included.
 */
public class ShoppingModel {

    /**
     * Package-private, so classes in the models package can read or assign these fields directly.
     * The description is stored as des and returned by getDes() under that short name.
     */
    String shoppingId, title, des, address, price, number, photoUrl, userName, userPhoto,
            userNumber, time, status;

    /**
     * The id is exposed as getShoppingId(); time is the post time in milliseconds, as text.
     */
    public ShoppingModel(String shoppingId, String title, String des, String address, String price, String number, String photoUrl, String userName, String userPhoto, String userNumber, String time, String status) {
        // Assignments track parameter order exactly, with address before price and number. Because
        // all are Strings, a swapped pair compiles silently.
        this.shoppingId = shoppingId;
        this.title = title;
        this.des = des;
        this.address = address;
        this.price = price;
        this.number = number;
        this.photoUrl = photoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.time = time;
        this.status = status;
    }

    public String getShoppingId() {
        return shoppingId;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        // Returned as text, so arithmetic on it needs parsing, and a blank or non-numeric value
        // must be handled by the caller.
        return price;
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

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}

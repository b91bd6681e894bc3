/*
 * One shop listing is held as fourteen Strings that the constructor sets and the getters return
 * unchanged. There are no setters and nothing is parsed, so the price and type stay in the
 * caller's text form.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one shop or flat listing; all fourteen fields are Strings, price included.
 */
public class ShopModel {

    /**
     * Package-private, so the models package can reach these fields without the getters. shopType
     * and shopDetails are unconstrained text.
     */
    String id, shopName, shopType, shopPrice, shopUpazila, shopAddress, shopNumber, shopDetails,
            shopPhotoUrl, userName, userPhoto, userNumber, postTime, status;

    public ShopModel(String id, String shopName, String shopType, String shopPrice, String shopUpazila, String shopAddress, String shopNumber, String shopDetails, String shopPhotoUrl, String userName, String userPhoto, String userNumber, String postTime, String status) {
        // With fourteen String parameters in a row, a transposed pair such as shopPrice and
        // shopUpazila still compiles. Correctness rests entirely on callers keeping this order.
        this.id = id;
        this.shopName = shopName;
        this.shopType = shopType;
        this.shopPrice = shopPrice;
        this.shopUpazila = shopUpazila;
        this.shopAddress = shopAddress;
        this.shopNumber = shopNumber;
        this.shopDetails = shopDetails;
        this.shopPhotoUrl = shopPhotoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.postTime = postTime;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopType() {
        return shopType;
    }

    public String getShopPrice() {
        // This is text, not a number. A caller that sorts or sums prices must parse it and handle
        // blank or non-numeric values.
        return shopPrice;
    }

    public String getShopUpazila() {
        return shopUpazila;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopNumber() {
        return shopNumber;
    }

    public String getShopDetails() {
        return shopDetails;
    }

    public String getShopPhotoUrl() {
        return shopPhotoUrl;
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

/*
 * Carries one entrepreneur listing: the page name and link, a products text, contact details, and
 * the posting user's name, photo and number. The constructor stores each value unchanged, and
 * getters read them back.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one entrepreneur listing; all thirteen fields are Strings.
 */
public class EntrepreneurModel {

    /**
     * Fields have no setters and are assigned only in the constructor; null or empty values are
     * kept as given.
     */
    String id, name, pageName, pageLink, products, number, upazila, photoUrl, userName, userPhoto,
            userNumber, postTime, status;

    /**
     * Thirteen Strings are taken in declaration order. Because they share one type, an argument
     * out of place compiles and lands in the wrong field.
     */
    public EntrepreneurModel(String id, String name, String pageName, String pageLink, String products, String number, String upazila, String photoUrl, String userName, String userPhoto, String userNumber, String postTime, String status) {
        this.id = id;
        this.name = name;
        this.pageName = pageName;
        this.pageLink = pageLink;
        this.products = products;
        this.number = number;
        this.upazila = upazila;
        this.photoUrl = photoUrl;
        this.userName = userName;
        this.userPhoto = userPhoto;
        this.userNumber = userNumber;
        this.postTime = postTime;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageLink() {
        return pageLink;
    }

    /**
     * Products is one free-text String, not a list; any splitting into items is left to the
     * caller.
     */
    public String getProducts() {
        return products;
    }

    public String getNumber() {
        return number;
    }

    public String getUpazila() {
        return upazila;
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

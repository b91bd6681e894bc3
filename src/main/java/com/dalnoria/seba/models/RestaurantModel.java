/*
 * One restaurant listing is kept as twelve Strings set once by the constructor and read back by
 * getters, with no parsing or validation. Of the poster, it records only userNumber, not the name
 * or photo that several other listing models carry.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one restaurant listing; all twelve fields are Strings.
 */
public class RestaurantModel {

    /**
     * restaurantMenu, restaurantService and restaurantOpen are free text, and the class imposes no
     * format on them.
     */
    String id, restaurantName, restaurantNumber, restaurantUpazila, restaurantAddress,
            restaurantMenu, restaurantService, restaurantOpen, restaurantPhotoUrl, userNumber,
            postTime, status;

    public RestaurantModel(String id, String restaurantName, String restaurantNumber, String restaurantUpazila, String restaurantAddress, String restaurantMenu, String restaurantService, String restaurantOpen, String restaurantPhotoUrl, String userNumber, String postTime, String status) {
        // Assignments follow the parameter order. Since every argument is a String, a misplaced
        // argument still compiles and lands in the wrong field, so callers must match this order
        // exactly.
        this.id = id;
        this.restaurantName = restaurantName;
        this.restaurantNumber = restaurantNumber;
        this.restaurantUpazila = restaurantUpazila;
        this.restaurantAddress = restaurantAddress;
        this.restaurantMenu = restaurantMenu;
        this.restaurantService = restaurantService;
        this.restaurantOpen = restaurantOpen;
        this.restaurantPhotoUrl = restaurantPhotoUrl;
        this.userNumber = userNumber;
        this.postTime = postTime;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getRestaurantNumber() {
        return restaurantNumber;
    }

    public String getRestaurantUpazila() {
        return restaurantUpazila;
    }

    public String getRestaurantAddress() {
        return restaurantAddress;
    }

    public String getRestaurantMenu() {
        return restaurantMenu;
    }

    public String getRestaurantService() {
        return restaurantService;
    }

    public String getRestaurantOpen() {
        return restaurantOpen;
    }

    public String getRestaurantPhotoUrl() {
        return restaurantPhotoUrl;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getStatus() {
        return status;
    }
}

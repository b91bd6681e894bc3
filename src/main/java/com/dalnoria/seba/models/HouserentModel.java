/*
 * Represents one rental listing as seventeen mutable String fields: the property details, the
 * poster's name, photo and number, a time and a status. Data enters through the seventeen-argument
 * constructor or the individual setters and leaves through the matching getters, with no
 * conversion, copying or checks in between. No equals or hashCode is defined, so two listings with
 * identical fields are unequal under equals and both stay in a HashSet.
 */
package com.dalnoria.seba.models;

public class HouserentModel {
    /**
     * Fields are package-private, so classes in this package can change them without the setters.
     * Counts and the rent are Strings: "12" sorts before "3" lexically, and any arithmetic needs
     * the caller to parse them first.
     */
    String id, houserentHouseType, houserentSize, houserentRoomNumber, houserentBathroomNumber, houserentRentAmount, houserentUpazila, houserentAddress, houserentFacilities, houserentInfo, houserentNumber, houserentPhotoUrl, userName, userPhoto, userNumber, time, status;

    /**
     * Leaves every field null; a getter called before its setter returns null.
     */
    public HouserentModel() {
    }

    /**
     * All seventeen parameters are Strings assigned in declaration order; because the types match,
     * swapping neighbours such as room number and bathroom number still compiles and silently
     * stores each value in the other's field.
     */
    public HouserentModel(String id, String houserentHouseType, String houserentSize, String houserentRoomNumber, String houserentBathroomNumber, String houserentRentAmount, String houserentUpazila, String houserentAddress, String houserentFacilities, String houserentInfo, String houserentNumber, String houserentPhotoUrl, String userName, String userPhoto, String userNumber, String time, String status) {
        this.id = id;
        this.houserentHouseType = houserentHouseType;
        this.houserentSize = houserentSize;
        this.houserentRoomNumber = houserentRoomNumber;
        this.houserentBathroomNumber = houserentBathroomNumber;
        this.houserentRentAmount = houserentRentAmount;
        this.houserentUpazila = houserentUpazila;
        this.houserentAddress = houserentAddress;
        this.houserentFacilities = houserentFacilities;
        this.houserentInfo = houserentInfo;
        this.houserentNumber = houserentNumber;
        this.houserentPhotoUrl = houserentPhotoUrl;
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

    public String getHouserentHouseType() {
        return houserentHouseType;
    }

    public void setHouserentHouseType(String houserentHouseType) {
        this.houserentHouseType = houserentHouseType;
    }

    public String getHouserentSize() {
        return houserentSize;
    }

    public void setHouserentSize(String houserentSize) {
        this.houserentSize = houserentSize;
    }

    public String getHouserentRoomNumber() {
        return houserentRoomNumber;
    }

    public void setHouserentRoomNumber(String houserentRoomNumber) {
        this.houserentRoomNumber = houserentRoomNumber;
    }

    public String getHouserentBathroomNumber() {
        return houserentBathroomNumber;
    }

    public void setHouserentBathroomNumber(String houserentBathroomNumber) {
        this.houserentBathroomNumber = houserentBathroomNumber;
    }

    /**
     * Returns the rent text exactly as stored; no numeric form of it is kept anywhere in this
     * class.
     */
    public String getHouserentRentAmount() {
        return houserentRentAmount;
    }

    public void setHouserentRentAmount(String houserentRentAmount) {
        this.houserentRentAmount = houserentRentAmount;
    }

    public String getHouserentUpazila() {
        return houserentUpazila;
    }

    public void setHouserentUpazila(String houserentUpazila) {
        this.houserentUpazila = houserentUpazila;
    }

    public String getHouserentAddress() {
        return houserentAddress;
    }

    public void setHouserentAddress(String houserentAddress) {
        this.houserentAddress = houserentAddress;
    }

    public String getHouserentFacilities() {
        return houserentFacilities;
    }

    public void setHouserentFacilities(String houserentFacilities) {
        this.houserentFacilities = houserentFacilities;
    }

    public String getHouserentInfo() {
        return houserentInfo;
    }

    public void setHouserentInfo(String houserentInfo) {
        this.houserentInfo = houserentInfo;
    }

    public String getHouserentNumber() {
        return houserentNumber;
    }

    public void setHouserentNumber(String houserentNumber) {
        this.houserentNumber = houserentNumber;
    }

    public String getHouserentPhotoUrl() {
        return houserentPhotoUrl;
    }

    public void setHouserentPhotoUrl(String houserentPhotoUrl) {
        this.houserentPhotoUrl = houserentPhotoUrl;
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

    /**
     * time is free text here; ordering listings by it follows chronology only if every writer uses
     * a format whose text order matches time order.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * status is an unconstrained String; whatever the caller sets is kept, and this class defines
     * no allowed values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Represents one madrasa listing as ten mutable Strings: its own details, the poster's number, a
 * post time and a status. Data goes in through the ten-argument constructor or setters and comes
 * out through the getters unchanged. Unlike the job and house-rent models it keeps no poster name
 * or photo, and its time field is called postTime.
 */
package com.dalnoria.seba.models;

public class MadrasaModel {
    /**
     * madrasaYear is text: "1999" sorts before "2001" only because both have four digits, while
     * "999" would sort after both.
     */
    String id, madrasaName, madrasaYear, madrasaUpazila, madrasaAddress, madrasaNumber, madrasaPhotoUrl, userNumber, postTime, status;

    public MadrasaModel() {
    }

    /**
     * Ten String parameters in field order; the compiler cannot catch madrasaNumber and userNumber
     * being swapped, since both are Strings.
     */
    public MadrasaModel(String id, String madrasaName, String madrasaYear, String madrasaUpazila, String madrasaAddress, String madrasaNumber, String madrasaPhotoUrl, String userNumber, String postTime, String status) {
        this.id = id;
        this.madrasaName = madrasaName;
        this.madrasaYear = madrasaYear;
        this.madrasaUpazila = madrasaUpazila;
        this.madrasaAddress = madrasaAddress;
        this.madrasaNumber = madrasaNumber;
        this.madrasaPhotoUrl = madrasaPhotoUrl;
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

    public String getMadrasaName() {
        return madrasaName;
    }

    public void setMadrasaName(String madrasaName) {
        this.madrasaName = madrasaName;
    }

    public String getMadrasaYear() {
        return madrasaYear;
    }

    public void setMadrasaYear(String madrasaYear) {
        this.madrasaYear = madrasaYear;
    }

    public String getMadrasaUpazila() {
        return madrasaUpazila;
    }

    public void setMadrasaUpazila(String madrasaUpazila) {
        this.madrasaUpazila = madrasaUpazila;
    }

    public String getMadrasaAddress() {
        return madrasaAddress;
    }

    public void setMadrasaAddress(String madrasaAddress) {
        this.madrasaAddress = madrasaAddress;
    }

    public String getMadrasaNumber() {
        return madrasaNumber;
    }

    public void setMadrasaNumber(String madrasaNumber) {
        this.madrasaNumber = madrasaNumber;
    }

    public String getMadrasaPhotoUrl() {
        return madrasaPhotoUrl;
    }

    public void setMadrasaPhotoUrl(String madrasaPhotoUrl) {
        this.madrasaPhotoUrl = madrasaPhotoUrl;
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

    /**
     * status is an unconstrained String; this class neither defaults nor restricts it.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

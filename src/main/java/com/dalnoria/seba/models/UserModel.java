/*
 * One user's account details are set once by a nine-argument constructor and returned unchanged by
 * nine getters, with no validation or conversion.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one registered user; all nine fields are Strings.
 */
public class UserModel {

    /**
     * Package-private, so classes in the models package can read or assign these fields directly.
     * userPassword holds the same text the constructor received, and this class does nothing to
     * it.
     */
    String userId, userName, userNumber, userPassword, userEmail, userAddress, userGender,
            userProfession, userPhotoUrl;

    public UserModel(String userId, String userName, String userNumber, String userPassword, String userEmail, String userAddress, String userGender, String userProfession, String userPhotoUrl) {
        // Parameter order ties arguments to fields: the password sits between number and email,
        // and all nine are Strings, so a swap compiles silently.
        this.userId = userId;
        this.userName = userName;
        this.userNumber = userNumber;
        this.userPassword = userPassword;
        this.userEmail = userEmail;
        this.userAddress = userAddress;
        this.userGender = userGender;
        this.userProfession = userProfession;
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserProfession() {
        return userProfession;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }
}

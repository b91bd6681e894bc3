/*
 * Holds one account's id, phone number and password as Strings. They are set once in the
 * constructor and read through getters; the fields are package-private and have no setters.
 */
package com.dalnoria.seba.models;

/**
 * One admin or moderator account; the same class serves both lists, filled from
 * different JSON keys.
 */
public class AdminModel {

    String id, number, password;

    /**
     * Id, phone number and password, in that order.
     */
    public AdminModel(String id, String number, String password) {
        this.id = id;
        this.number = number;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getPassword() {
        return password;
    }
}

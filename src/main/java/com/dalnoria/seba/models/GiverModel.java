/*
 * Records one giver entry as five mutable Strings: a key, name, number, date and amount. Values
 * pass through unchanged, so the date and amount are kept as text rather than parsed values.
 */
package com.dalnoria.seba.models;

public class GiverModel {
    /**
     * giverAmount is a String, so ordering by it is lexical: "900" sorts after "1000" because '9'
     * comes after '1'.
     */
    String giverKey, giverName, giverNumber, giverDate, giverAmount;

    public GiverModel() {

    }

    public GiverModel(String giverKey, String giverName, String giverNumber, String giverDate, String giverAmount) {
        this.giverKey = giverKey;
        this.giverName = giverName;
        this.giverNumber = giverNumber;
        this.giverDate = giverDate;
        this.giverAmount = giverAmount;
    }

    public String getGiverKey() {
        return giverKey;
    }

    public void setGiverKey(String giverKey) {
        this.giverKey = giverKey;
    }


    public String getGiverName() {
        return giverName;
    }

    /**
     * The parameter is named donorName but it assigns giverName, the field that getGiverName
     * returns.
     */
    public void setGiverName(String donorName) {
        this.giverName = donorName;
    }

    public String getGiverNumber() {
        return giverNumber;
    }

    public void setGiverNumber(String giverNumber) {
        this.giverNumber = giverNumber;
    }

    public String getGiverDate() {
        return giverDate;
    }

    public void setGiverDate(String giverDate) {
        this.giverDate = giverDate;
    }

    public String getGiverAmount() {
        return giverAmount;
    }

    public void setGiverAmount(String giverAmount) {
        this.giverAmount = giverAmount;
    }
}

/*
 * Holds a title and a block of detail text as two mutable Strings, set together by the constructor
 * or one at a time by the setters. Nothing is checked, so null or empty values are stored and
 * returned as given.
 */
package com.dalnoria.seba.models;

public class FoundationaboutModel {
    String foundationaboutTitle, foundationaboutDetails;

    public FoundationaboutModel() {
    }

    /**
     * Title comes first, then details; both are Strings, so a swapped pair compiles.
     */
    public FoundationaboutModel(String foundationaboutTitle, String foundationaboutDetails) {
        this.foundationaboutTitle = foundationaboutTitle;

        this.foundationaboutDetails = foundationaboutDetails;
    }

    public String getFoundationaboutTitle() {
        return foundationaboutTitle;
    }

    public void setFoundationaboutTitle(String foundationaboutTitle) {
        this.foundationaboutTitle = foundationaboutTitle;
    }

    public String getFoundationaboutDetails() {
        return foundationaboutDetails;
    }

    public void setFoundationaboutDetails(String foundationaboutDetails) {
        this.foundationaboutDetails = foundationaboutDetails;
    }
}

/*
 * Holds one entry of an id, a title and a number as text, with plain getters and setters.
 */
package com.dalnoria.seba.models;

public class EmserviceModel {

    String id, emserviceTitle, emserviceNumber;

    public EmserviceModel() {
    }

    /**
     * The second argument, named emserviceName, is stored in emserviceTitle; there is no name
     * field, so getEmserviceTitle returns that value.
     */
    public EmserviceModel(String id, String emserviceName, String emserviceNumber) {
        this.id = id;
        this.emserviceTitle = emserviceName;
        this.emserviceNumber = emserviceNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmserviceTitle() {
        return emserviceTitle;
    }

    public void setEmserviceTitle(String emserviceTitle) {
        this.emserviceTitle = emserviceTitle;
    }

    public String getEmserviceNumber() {
        return emserviceNumber;
    }

    public void setEmserviceNumber(String emserviceNumber) {
        this.emserviceNumber = emserviceNumber;
    }

}

/*
 * Carries one entry as three mutable Strings (id, ghazalId and title), with an empty constructor
 * that leaves them null, a full constructor in that order, and plain accessors that store and
 * return values unchanged.
 */
package com.dalnoria.seba.models;

public class GhazalModel {
    String id, ghazalId, ghazalTitle;

    public GhazalModel() {
    }

    public GhazalModel(String id, String ghazalId, String ghazalTitle) {
        this.id = id;
        this.ghazalId = ghazalId;
        this.ghazalTitle = ghazalTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGhazalId() {
        return ghazalId;
    }

    public void setGhazalId(String ghazalId) {
        this.ghazalId = ghazalId;
    }

    public String getGhazalTitle() {
        return ghazalTitle;
    }

    public void setGhazalTitle(String ghazalTitle) {
        this.ghazalTitle = ghazalTitle;
    }
}

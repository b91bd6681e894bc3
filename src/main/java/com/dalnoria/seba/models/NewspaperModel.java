/*
 * Holds one newspaper entry as three String values: an id, a website link and a photo URL. They
 * are set either all at once through the constructor or one by one through setters, and none is
 * checked, so a malformed link is stored as given.
 */
package com.dalnoria.seba.models;

public class NewspaperModel {
    String id, newspaperWebsiteLink, newspaperPhotoUrl;

    public NewspaperModel() {
    }

    public NewspaperModel(String id, String newspaperWebsiteLink, String newspaperPhotoUrl) {
        this.id = id;
        this.newspaperWebsiteLink = newspaperWebsiteLink;
        this.newspaperPhotoUrl = newspaperPhotoUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewspaperWebsiteLink() {
        return newspaperWebsiteLink;
    }

    public void setNewspaperWebsiteLink(String newspaperWebsiteLink) {
        this.newspaperWebsiteLink = newspaperWebsiteLink;
    }

    public String getNewspaperPhotoUrl() {
        return newspaperPhotoUrl;
    }

    public void setNewspaperPhotoUrl(String newspaperPhotoUrl) {
        this.newspaperPhotoUrl = newspaperPhotoUrl;
    }
}

/*
 * An entry's title, text, date and photo are kept exactly as constructed; the getters return them
 * unchanged and there are no setters.
 */
package com.dalnoria.seba.models;

/**
 * Plain holder for one news or history item; all five fields are Strings.
 */
public class TodayModel {

    String id, newsTitle, newsDes, newsDate, newsPhotoUrl;

    public TodayModel(String id, String newsTitle, String newsDes, String newsDate, String newsPhotoUrl) {
        this.id = id;
        this.newsTitle = newsTitle;
        this.newsDes = newsDes;
        // newsDate is stored as given, so its format and its ordering depend entirely on whoever
        // built the object.
        this.newsDate = newsDate;
        this.newsPhotoUrl = newsPhotoUrl;
    }

    public String getId() {
        return id;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsDes() {
        return newsDes;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public String getNewsPhotoUrl() {
        return newsPhotoUrl;
    }
}

/*
 * Holds a film entry's row id, video id and title as Strings set by the constructor.
 */
package com.dalnoria.seba.models;

/**
 * One film video: the row id, the video id and its title.
 */
public class FilmModel {

    String id, filmId, filmTitle;

    /**
     * The row id and the video id are separate values; passing one for the other still compiles.
     */
    public FilmModel(String id, String filmId, String filmTitle) {
        this.id = id;
        this.filmId = filmId;
        this.filmTitle = filmTitle;
    }

    public String getId() {
        return id;
    }

    public String getFilmId() {
        return filmId;
    }

    public String getFilmTitle() {
        return filmTitle;
    }
}

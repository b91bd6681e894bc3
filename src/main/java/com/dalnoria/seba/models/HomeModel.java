/*
 * Pairs a home grid label with an int drawable id. Both are stored by the constructor and exposed
 * through getters.
 */
package com.dalnoria.seba.models;

/**
 * One tile of the home grid: a title and a drawable resource id.
 */
public class HomeModel {

    String title;
    int icon;

    /**
     * The icon is a drawable resource id (R.drawable.*), not a URL.
     */
    public HomeModel(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}

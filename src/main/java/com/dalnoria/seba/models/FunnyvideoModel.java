/*
 * Carries one video entry as three mutable Strings: a record id, a separate funnyvideoId and a
 * title. The empty constructor leaves all three null until setters run, and the three-argument one
 * takes them in id, funnyvideoId, title order.
 */
package com.dalnoria.seba.models;

public class FunnyvideoModel {
    String id, funnyvideoId, funnyvideoTitle;

    public FunnyvideoModel() {
    }

    public FunnyvideoModel(String id, String funnyvideoId, String funnyvideoTitle) {
        this.id = id;
        this.funnyvideoId = funnyvideoId;
        this.funnyvideoTitle = funnyvideoTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFunnyvideoId() {
        return funnyvideoId;
    }

    public void setFunnyvideoId(String funnyvideoId) {
        this.funnyvideoId = funnyvideoId;
    }

    public String getFunnyvideoTitle() {
        return funnyvideoTitle;
    }

    public void setFunnyvideoTitle(String funnyvideoTitle) {
        this.funnyvideoTitle = funnyvideoTitle;
    }
}

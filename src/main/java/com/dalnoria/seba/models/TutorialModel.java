/*
 * Set once by the constructor and read back unchanged. Because id and tutorialId are both Strings,
 * passing them in the wrong order compiles but swaps the two values.
 */
package com.dalnoria.seba.models;

/**
 * One tutorial video: the row id, the video id and its title.
 */
public class TutorialModel {

    String id, tutorialId, tutorialTitle;

    public TutorialModel(String id, String tutorialId, String tutorialTitle) {
        this.id = id;
        this.tutorialId = tutorialId;
        this.tutorialTitle = tutorialTitle;
    }

    public String getId() {
        return id;
    }

    public String getTutorialId() {
        return tutorialId;
    }

    public String getTutorialTitle() {
        return tutorialTitle;
    }
}

/*
 * Holds an educational entry as an id, a separate educationalId and a title, all stored as text,
 * with no logic beyond storing them.
 */
package com.dalnoria.seba.models;

public class EducationalModel {

    /**
     * id and educationalId are independent, and nothing here requires them to match or to differ.
     */
    String id, educationalId, educationalTitle;

    public EducationalModel(){}

    public EducationalModel(String id, String educationalId, String educationalTitle) {
        this.id = id;
        this.educationalId = educationalId;
        this.educationalTitle = educationalTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEducationalId() {
        return educationalId;
    }

    public void setEducationalId(String educationalId) {
        this.educationalId = educationalId;
    }

    public String getEducationalTitle() {
        return educationalTitle;
    }

    public void setEducationalTitle(String educationalTitle) {
        this.educationalTitle = educationalTitle;
    }
}

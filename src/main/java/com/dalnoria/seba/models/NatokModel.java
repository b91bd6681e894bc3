/*
 * Holds one entry as three mutable Strings: a record id, a separate natokId and a title. The empty
 * constructor leaves all three null; the three-argument one takes them in that order, and swapping
 * id and natokId still compiles.
 */
package com.dalnoria.seba.models;

public class NatokModel {
    String id, natokId, natokTitle;

    public NatokModel() {
    }

    public NatokModel(String id, String natokId, String natokTitle) {
        this.id = id;
        this.natokId = natokId;
        this.natokTitle = natokTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNatokId() {
        return natokId;
    }

    public void setNatokId(String natokId) {
        this.natokId = natokId;
    }

    public String getNatokTitle() {
        return natokTitle;
    }

    public void setNatokTitle(String natokTitle) {
        this.natokTitle = natokTitle;
    }
}

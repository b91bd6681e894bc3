/*
 * An id is paired with a banner file name, both set once and read back through two getters.
 */
package com.dalnoria.seba.models;

/**
 * One slider banner: its id and the banner photo file name.
 */
public class SliderModel {

    String id, banner;

    public SliderModel(String id, String banner) {
        this.id = id;
        this.banner = banner;
    }

    public String getId() {
        return id;
    }

    public String getBanner() {
        return banner;
    }
}

/*
 * Stand-in for the image-slider library's SlideModel (the library is served only by JitPack, which is not
 * reachable here): one slide, an image URL and how to scale it.
 */
package com.denzcoskun.imageslider.models;

import com.denzcoskun.imageslider.constants.ScaleTypes;

public class SlideModel {
    private final String imageUrl;

    /** The slider's own scale type (ImageSlider.setImageList) is the one applied. */
    public SlideModel(String imageUrl, ScaleTypes scaleType) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

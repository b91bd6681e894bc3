/*
 * Stand-in for the image-slider library's ScaleTypes (the library is served only by JitPack, which is not
 * reachable here). Only the constant the app uses.
 */
package com.denzcoskun.imageslider.constants;

public enum ScaleTypes {
    FIT
}

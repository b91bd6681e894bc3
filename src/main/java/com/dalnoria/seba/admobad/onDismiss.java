/*
 * One-method, no-argument callback interface, usable as a lambda target.
 */
package com.dalnoria.seba.admobad;

public interface onDismiss {
    void onDismiss();
}

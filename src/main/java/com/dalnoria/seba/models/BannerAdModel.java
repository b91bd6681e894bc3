/*
 * Pairs a banner key with a banner URL in a mutable holder; the no-argument constructor leaves
 * both null until the setters run.
 */
package com.dalnoria.seba.models;

public class BannerAdModel {

    /**
     * No code ties the key to the URL, so either can be replaced on its own.
     */
    String adBannerKey,adBannerUrl;

    public BannerAdModel() {
    }

    public BannerAdModel(String adBannerKey, String adBannerUrl) {
        this.adBannerKey = adBannerKey;
        this.adBannerUrl = adBannerUrl;
    }

    public String getAdBannerKey() {
        return adBannerKey;
    }

    public void setAdBannerKey(String adBannerKey) {
        this.adBannerKey = adBannerKey;
    }

    public String getAdBannerUrl() {
        return adBannerUrl;
    }

    public void setAdBannerUrl(String adBannerUrl) {
        this.adBannerUrl = adBannerUrl;
    }
}

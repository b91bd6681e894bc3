/*
 * Holds one offer record as ten String values, keyed by offerKey rather than an id, with a
 * positional constructor and a get/set pair for each field. The start and end dates are plain
 * text, so the class neither orders nor compares them: an end date earlier than the start date is
 * stored unchanged. Values come in either through the constructor or through setters after the
 * empty constructor, and the getters return them as stored.
 */
package com.dalnoria.seba.models;

public class OfferModel {
    /**
     * Package-private and null until set; classes in this package can write these fields without
     * the setters.
     */
    String offerKey, offerInstitutionLogoUrl, offerBannerUrl, offerInstitutionName, offerStartDate,
            offerEndDate, offerTitle, offerDes, offerAddress, offerNumber;

    /**
     * Leaves all ten fields null.
     */
    public OfferModel() {
    }

    /**
     * All ten parameters are String, so the compiler cannot catch a swapped pair such as
     * offerStartDate and offerEndDate; keep each call in the same order as this list.
     */
    public OfferModel(String offerKey, String offerInstitutionLogoUrl, String offerBannerUrl, String offerInstitutionName, String offerStartDate, String offerEndDate, String offerTitle, String offerDes, String offerAddress, String offerNumber) {
        this.offerKey = offerKey;
        this.offerInstitutionLogoUrl = offerInstitutionLogoUrl;
        this.offerBannerUrl = offerBannerUrl;
        this.offerInstitutionName = offerInstitutionName;
        this.offerStartDate = offerStartDate;
        this.offerEndDate = offerEndDate;
        this.offerTitle = offerTitle;
        this.offerDes = offerDes;
        this.offerAddress = offerAddress;
        this.offerNumber = offerNumber;
    }

    public String getOfferKey() {
        return offerKey;
    }

    public void setOfferKey(String offerKey) {
        this.offerKey = offerKey;
    }

    public String getOfferInstitutionLogoUrl() {
        return offerInstitutionLogoUrl;
    }

    public void setOfferInstitutionLogoUrl(String offerInstitutionLogoUrl) {
        this.offerInstitutionLogoUrl = offerInstitutionLogoUrl;
    }

    public String getOfferBannerUrl() {
        return offerBannerUrl;
    }

    public void setOfferBannerUrl(String offerBannerUrl) {
        this.offerBannerUrl = offerBannerUrl;
    }

    public String getOfferInstitutionName() {
        return offerInstitutionName;
    }

    public void setOfferInstitutionName(String offerInstitutionName) {
        this.offerInstitutionName = offerInstitutionName;
    }

    public String getOfferStartDate() {
        return offerStartDate;
    }

    public void setOfferStartDate(String offerStartDate) {
        this.offerStartDate = offerStartDate;
    }

    public String getOfferEndDate() {
        return offerEndDate;
    }

    public void setOfferEndDate(String offerEndDate) {
        this.offerEndDate = offerEndDate;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferDes() {
        return offerDes;
    }

    public void setOfferDes(String offerDes) {
        this.offerDes = offerDes;
    }

    public String getOfferAddress() {
        return offerAddress;
    }

    public void setOfferAddress(String offerAddress) {
        this.offerAddress = offerAddress;
    }

    public String getOfferNumber() {
        return offerNumber;
    }

    public void setOfferNumber(String offerNumber) {
        this.offerNumber = offerNumber;
    }
}

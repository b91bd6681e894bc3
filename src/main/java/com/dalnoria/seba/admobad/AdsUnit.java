/*
 * Holds process-wide mutable static state for ads: the loaded interstitial and rewarded ad
 * objects, an on/off flag, and the ad unit id strings.
 */
package com.dalnoria.seba.admobad;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdsUnit {

    public static InterstitialAd mInterstitialAd;
    public static RewardedAd mRewardedAd;
    public static boolean isAds = false;
    public static String BANNER = "ca-app-pub-3940256099942544/6300978111";
    public static String INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    public static String REWARDED = "";

}

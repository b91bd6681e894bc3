/*
 * Stand-in for Google Mobile Ads' RewardedAd (the ads SDK is not served here and ad services are not
 * rebuilt): a type only; no ad is ever loaded or shown.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}

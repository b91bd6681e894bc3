/*
 * Gives screens an ad hook that never shows an ad. ShowInterstitial hands control straight back
 * through the callback given at construction. setBanner only hides the banner container when
 * AdsUnit.isAds is false.
 */
package com.dalnoria.seba.admobad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Ads of the screens. The ads SDK is not part of this build (stubs/android holds only its types), so no
 * banner or interstitial is ever loaded: banners stay hidden and the caller's next step runs at once.
 */
public class Admob {
    /**
     * This is the only way ShowInterstitial returns control to its caller, so the caller's
     * follow-up work belongs in this callback.
     */
    private final onDismiss onDismiss;

    public Admob(onDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    /** No interstitial is ever loaded without the ads SDK, so this calls back at once. */
    public void ShowInterstitial(Activity activity, boolean showAd) {
        // Neither activity nor showAd is read. The callback runs on the caller's thread before
        // this method returns.
        onDismiss.onDismiss();
    }

    public static void setBanner(LinearLayout bannerLayout, Context context) {
        // When isAds is true, the layout's visibility is left as it was; nothing here sets it to
        // VISIBLE.
        if (!AdsUnit.isAds) {
            bannerLayout.setVisibility(View.GONE);
        }
    }
}

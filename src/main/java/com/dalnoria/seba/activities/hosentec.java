/*
 * Hosts a WebView showing a fixed web site, with JavaScript, DOM storage, saved form data and both
 * first-party and third-party cookies turned on. The page loads only on first creation. On
 * recreation the WebView state is saved to and restored from the instance bundle. Back walks the
 * WebView history before closing the activity.
 */
package com.dalnoria.seba.activities;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnoria.seba.R;

public class hosentec extends AppCompatActivity {

    private WebView websitep;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_websitep);

        websitep=findViewById(R.id.websitep);

        WebSettings webSettings= websitep.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSaveFormData(true);

        CookieManager cookieManager=CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(websitep,true);

        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an external browser.
        websitep.setWebViewClient(new WebViewClient());
        // Skipping the load when a saved state exists lets onRestoreInstanceState bring back the
        // page and its history instead of starting again at the home page.
        if(savedInstanceState==null) {
            websitep.loadUrl("https://district-portal.example");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        websitep.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        websitep.restoreState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (websitep.canGoBack()){
            websitep.goBack();
        }
        else{
            super.onBackPressed();
        }


    }
}

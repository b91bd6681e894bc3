/*
 * Shows one page in a WebView with JavaScript, DOM storage and cookies turned on, and keeps a
 * progress bar visible while a page loads. The page comes from the launching Intent or from the
 * static field. The WebView's history is saved into the instance bundle and restored from it, and
 * Back walks that history before it leaves the screen.
 */
package com.dalnoria.seba.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnoria.seba.R;

/** Opens a web page: the Intent's "url" extra, else the static {@link #website_url}. */
public class BrowserActivity extends AppCompatActivity {
    /**
     * This is read only when the Intent carries no "url" extra, so a caller that relies on it must
     * set it before starting the activity.
     */
    public static String website_url;

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        String url = getIntent().getStringExtra("url");
        // The load is skipped after recreation so that it does not replace the page brought back
        // in onRestoreInstanceState.
        if (savedInstanceState == null) {
            webView.loadUrl(url != null ? url : website_url);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited inside the WebView, and the activity closes
        // only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

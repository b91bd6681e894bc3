/*
 * Contact screen where each view opens an outside destination through an implicit intent: the
 * dialer with a preset number, or a web address in whatever app handles it. No state is kept
 * beyond the view references; every handler is independent and builds its intent only when tapped.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnoria.seba.R;

public class DeveloperActivity extends AppCompatActivity {

    /**
     * Package-private view fields assigned once in onCreate, each looked up by the layout id of
     * the same name.
     */
    LinearLayout call_dev, whatsApp_dev, fb_dev,bdautopay,allinone,webhost;
    TextView webdev, idddddd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);

        call_dev = findViewById(R.id.call_dev);
        whatsApp_dev = findViewById(R.id.whatsApp_dev);
        fb_dev = findViewById(R.id.fb_dev);
        webdev = findViewById(R.id.webdev);
        idddddd = findViewById(R.id.idddddd);
        bdautopay = findViewById(R.id.bdautopay);
        allinone = findViewById(R.id.allinone);
        webhost = findViewById(R.id.webhost);

        call_dev.setOnClickListener(v -> {
           // ACTION_DIAL only fills in the dialer, so no call permission is needed and the user
           // places the call.
           Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+8800000000000", null));
           startActivity(intentCall);
        });
        whatsApp_dev.setOnClickListener(v -> {
            // Sent as a plain ACTION_VIEW web address, so the system picks the handling app, a
            // messaging app or a browser.
            String url = "https://api.whatsapp.com/send?phone=+8800000000000";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });
        fb_dev.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.developer")));
        });
       webdev.setOnClickListener(v -> {
           Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer-site.example/"));
           startActivity(browserIntent);
       });
        // Opens the same address as webdev and allinone, so these three views behave the same.
        idddddd.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer-site.example/"));
            startActivity(browserIntent);
        });
        // Like the other browser links, the intent carries only an action and an address, with no
        // extras or flags.
        bdautopay.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://payments.example"));
            startActivity(browserIntent);
        });
        allinone.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer-site.example/"));
            startActivity(browserIntent);
        });
        webhost.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://hosting-service.example/"));
            startActivity(browserIntent);

        });
    }

}

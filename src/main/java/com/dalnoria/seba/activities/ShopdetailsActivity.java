/*
 * Shows one shop listing that arrives entirely as Intent string extras. It binds the views, copies
 * the extras into fields and text views, loads the shop and poster photos with Glide, and turns
 * the post timestamp into a relative age label. Nothing here reaches the network directly; what
 * appears comes only from the launching Intent. The stored number, address and name are read again
 * later by the Call and Map click handlers.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ShopdetailsActivity extends AppCompatActivity {

    private ImageView shopPhotoImageView;
    private TextView shopNameTV, shopTypeTV, shopPriceTV, shopUpazilaTV, shopAddressTV, shopNumberTV, shopDetailsTV,
            userNameTV, userPostTimeTV;
    private CircleImageView userPhotoCIV;
    private Button shopCall, shopMap;

    /**
     * These are copies of the Intent extras. getStringExtra yields null for a missing key, and the
     * matching TextView then shows no text.
     */
    private String shopPhotoUrl, shopName, shopType, shopPrice, shopUpazila,
            shopAddress, shopNumber, shopDetails, shopUserPhotoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopdetails);

        shopPhotoImageView = findViewById(R.id.shopPhotoImageView);

        shopNameTV = findViewById(R.id.shopNameTV);
        shopTypeTV = findViewById(R.id.shopTypeTV);
        shopPriceTV = findViewById(R.id.shopPriceTV);
        shopAddressTV = findViewById(R.id.shopAddressTV);
        shopNumberTV = findViewById(R.id.shopNumberTV);
        shopDetailsTV = findViewById(R.id.shopDetailsTV);

        shopCall = findViewById(R.id.shopCall);
        shopMap = findViewById(R.id.shopMap);

        shopUpazilaTV = findViewById(R.id.shopUpazilaTV);
        userNameTV = findViewById(R.id.userNameTV);
        userPostTimeTV = findViewById(R.id.userPostTimeTV);
        userPhotoCIV = findViewById(R.id.userPhotoCIV);

        shopPhotoUrl = getIntent().getStringExtra("shopPhotoUrl");
        shopName = getIntent().getStringExtra("shopName");
        shopType = getIntent().getStringExtra("shopType");
        shopPrice = getIntent().getStringExtra("shopPrice");
        shopUpazila = getIntent().getStringExtra("shopUpazila");
        shopAddress = getIntent().getStringExtra("shopAddress");
        shopNumber = getIntent().getStringExtra("shopNumber");
        shopDetails = getIntent().getStringExtra("shopDetails");

        shopUserPhotoUrl = getIntent().getStringExtra("shopUserPhotoUrl");

        shopNameTV.setText(shopName);
        shopTypeTV.setText(shopType);
        shopPriceTV.setText(shopPrice);
        shopUpazilaTV.setText(shopUpazila);
        shopAddressTV.setText(shopAddress);
        shopNumberTV.setText(shopNumber);
        shopDetailsTV.setText(shopDetails);

        // The placeholder drawable is displayed until Glide finishes loading the image into the
        // view.
        Glide.with(getApplicationContext())
                .load(shopPhotoUrl)
                .placeholder(R.drawable.banner_primary)
                .into(shopPhotoImageView);

        userNameTV.setText(getIntent().getStringExtra("shopUserName"));

        Glide.with(this)
                .load(shopUserPhotoUrl)
                .placeholder(R.drawable.avatar)
                .into(userPhotoCIV);

        // The extra must be a decimal millisecond timestamp on the same clock as Date.getTime().
        // Long.parseLong throws if it is absent or not a number.
        long regAD = Long.parseLong(getIntent().getStringExtra("shopUserPostTime"));
        long sysAD = new Date().getTime();
        long diffAD = sysAD - regAD;
        // Despite their names, the three values hold whole minutes, whole hours and whole days
        // elapsed, each truncated from the one before. For example, a post 150 minutes old gives
        // 150, 2 and 0.
        long secondsAD = TimeUnit.MILLISECONDS.toMinutes(diffAD);
        long minutesAD = TimeUnit.MINUTES.toHours(secondsAD);
        long hoursAD = TimeUnit.HOURS.toDays(minutesAD);

        // Tests run from smallest to largest: under one minute, exactly one, under sixty minutes,
        // hours up to 24, then days. For 150 minutes the first three tests fail, and the hours
        // value 2 is not 1 but is at most 24, so the label reads "2 hours ago". An age of 50 hours
        // gives "2 days ago".
        if (secondsAD < 1) {
            userPostTimeTV.setText("Just now");
        } else if (secondsAD == 1) {
            userPostTimeTV.setText("1 minute ago");
        } else if (secondsAD < 60) {
            userPostTimeTV.setText(secondsAD + " minutes ago");
        } else if (minutesAD == 1) {
            userPostTimeTV.setText("1 hour ago");
        } else if (minutesAD <= 24) {
            userPostTimeTV.setText(minutesAD + " hours ago");
        } else {
            userPostTimeTV.setText(hoursAD + " days ago");
        }


        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is needed.
        shopCall.setOnClickListener(view -> {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + shopNumber));
            startActivity(callIntent);
        });

        // The query is the address followed by the shop name. The geo:0,0 prefix gives no fixed
        // coordinates, so the map app searches for the text instead.
        shopMap.setOnClickListener(view -> {
            // Create a Uri from an intent string. Use the result to create an Intent.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + shopAddress + " " + shopName);

            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Make the Intent explicit by setting the Google Maps package
            mapIntent.setPackage("com.google.android.apps.maps");

            // Attempt to start an activity that can handle the Intent
            startActivity(mapIntent);
        });
    }
}

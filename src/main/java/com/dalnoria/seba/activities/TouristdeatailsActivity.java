/*
 * Shows the details of one tourist spot, with every value taken from string extras on the starting
 * Intent. It fills the text views, loads the photo with Glide behind a placeholder, and wires a
 * dial button and a map search button.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;

public class TouristdeatailsActivity extends AppCompatActivity {

    TextView touristBackTV, touristNameTV, touristDetailsTV, touristVisitingPlaceTV, touristHowToGoTV
            , touristEntryFeeTV, touristTimeTableTV, touristWarningTV, touristMapTV, touristDetailsCallNow;
    String touristName, touristDetails,touristVisitingPlace, touristHowToGo, touristEntryFee,touristTimetable,touristWarning, touristNumber,touristImageUrl;
    ImageView photoIV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touristdeatails);

        touristDetailsCallNow = findViewById(R.id.touristDetailsCallNow);
        touristBackTV = findViewById(R.id.touristDismissDialogTV);
        touristNameTV = findViewById(R.id.touristNameTV);
        touristDetailsTV = findViewById(R.id.touristDetailsTV);
        touristVisitingPlaceTV = findViewById(R.id.touristVisitingPlaceTV);
        touristHowToGoTV = findViewById(R.id.touristHowToGoTV);
        touristEntryFeeTV = findViewById(R.id.touristEntryFeeTV);
        touristTimeTableTV = findViewById(R.id.touristTimeTableTV);
        touristWarningTV = findViewById(R.id.touristWarningTV);
        touristMapTV = findViewById(R.id.touristMapTV);
        photoIV = findViewById(R.id.photoIV);

        // getStringExtra returns null for a missing key, and the matching TextView then shows
        // empty text.
        touristName = getIntent().getStringExtra("touristName");
        touristDetails = getIntent().getStringExtra("touristDetails");
        touristVisitingPlace = getIntent().getStringExtra("touristVisitingPlace");
        touristHowToGo = getIntent().getStringExtra("touristHowToGo");
        touristEntryFee = getIntent().getStringExtra("touristEntryFee");
        touristTimetable = getIntent().getStringExtra("touristTimetable");
        touristWarning = getIntent().getStringExtra("touristWarning");
        touristNumber = getIntent().getStringExtra("touristNumber");
        touristImageUrl = getIntent().getStringExtra("touristImage");

        touristDetailsCallNow.setOnClickListener(view12 -> {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            Intent callINow = new Intent(Intent.ACTION_DIAL);
            callINow.setData(Uri.parse("tel:" + touristNumber));
            startActivity(callINow);
        });

        touristMapTV.setOnClickListener(view -> {
            // A geo URI at 0,0 with a query searches for the spot by name; for example, the name
            // "Lake" gives "geo:0,0?q=Lake".
            Uri gmmIntentUri = Uri.parse("geo:0,0?q="+touristName);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Restricting the package sends the intent only to the Google Maps app rather than
            // offering a chooser.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        });


        Glide.with(getApplicationContext()).load(touristImageUrl).placeholder(R.drawable.banner_primary).into(photoIV);

        touristNameTV.setText(touristName);
        touristDetailsTV.setText(touristDetails);
        touristVisitingPlaceTV.setText(touristVisitingPlace);
        touristHowToGoTV.setText(touristHowToGo);
        touristEntryFeeTV.setText(touristEntryFee);
        touristTimeTableTV.setText(touristTimetable);
        touristWarningTV.setText(touristWarning);
    }

    /**
     * Public with a single View parameter, the signature an XML onClick attribute needs.
     */
    public void backNowTouristDetails(View view) {
        onBackPressed();
    }
}

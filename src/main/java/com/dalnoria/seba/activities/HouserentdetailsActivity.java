/*
 * Shows one house-rental listing whose details all arrive as string extras on the launching
 * intent. onCreate copies them into text views and loads the listing photo from the server's
 * photos/house_photos folder with Glide. It also wires two buttons that hand off to the phone
 * dialer and to a maps app. Everything runs once in onCreate; the extras are kept in fields so the
 * click lambdas can read the phone number and address later.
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

public class HouserentdetailsActivity extends AppCompatActivity {
    private ImageView houserentPhotoImageView;
    private TextView houserentUpazilaTV, houserentHouseTypeTV, houserentSizeTV, houserentRoomNumberTV,
            houserentFacilitiesTV, houserentInfoTV, houserentBathroomNumberTV, houserentRentAmountTV,
            houserentAddressTV;
    /**
     * Each field caches one intent extra under the same key name. A missing extra stays null:
     * setText(null) shows empty text, but the string concatenations below render it as "null".
     */
    private String houserentPhotoUrl, houserentHouseType, houserentSize, houserentRoomNumber, houserentBathroomNumber,
            houserentRentAmount, houserentUpazila, houserentAddress, houserentFacilities,
            houserentInfo, houserentNumber, houserentPriority;
    private Button houserentCall, houserentMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houserentdetails);
        houserentPhotoImageView = findViewById(R.id.houserentPhotoImageView);
        houserentUpazilaTV = findViewById(R.id.houserentUpazilaTV);
        houserentHouseTypeTV = findViewById(R.id.houserentHouseTypeTV);
        houserentSizeTV = findViewById(R.id.houserentSizeTV);
        houserentRoomNumberTV = findViewById(R.id.houserentRoomNumberTV);
        houserentFacilitiesTV = findViewById(R.id.houserentFacilitiesTV);
        houserentInfoTV = findViewById(R.id.houserentInfoTV);
        houserentBathroomNumberTV = findViewById(R.id.houserentBathroomNumberTV);
        houserentRentAmountTV = findViewById(R.id.houserentRentAmountTV);
        houserentAddressTV = findViewById(R.id.houserentAddressTV);
        houserentCall = findViewById(R.id.houserentCall);
        houserentMap = findViewById(R.id.houserentMap);
        houserentPhotoUrl = getIntent().getStringExtra("houserentPhotoUrl");
        houserentHouseType = getIntent().getStringExtra("houserentHouseType");
        houserentSize = getIntent().getStringExtra("houserentSize");
        houserentRoomNumber = getIntent().getStringExtra("houserentRoomNumber");
        houserentBathroomNumber = getIntent().getStringExtra("houserentBathroomNumber");
        houserentRentAmount = getIntent().getStringExtra("houserentRentAmount");
        houserentUpazila = getIntent().getStringExtra("houserentUpazila");
        houserentAddress = getIntent().getStringExtra("houserentAddress");
        houserentFacilities = getIntent().getStringExtra("houserentFacilities");
        houserentInfo = getIntent().getStringExtra("houserentInfo");
        houserentNumber = getIntent().getStringExtra("houserentNumber");
        houserentHouseTypeTV.setText(houserentHouseType);
        houserentSizeTV.setText(houserentSize);
        // The count and amount lines append a fixed Bengali suffix to the raw extra, so these
        // extras are expected to be bare numbers, e.g. "3" is shown as "3 টি".
        houserentRoomNumberTV.setText(houserentRoomNumber + " টি");
        houserentBathroomNumberTV.setText(houserentBathroomNumber + " টি");
        houserentRentAmountTV.setText(houserentRentAmount + " টাকা");
        houserentAddressTV.setText(houserentAddress);
        houserentFacilitiesTV.setText(houserentFacilities);
        houserentInfoTV.setText(houserentInfo);
        houserentUpazilaTV.setText(houserentUpazila);
        // The image URL is the BASE_URL string resource, then "photos/house_photos/", then the
        // photo file name extra. For a photo extra of "a.jpg" the request ends in
        // photos/house_photos/a.jpg. The logo drawable is shown until the image loads.
        Glide.with(getApplicationContext()).load(getResources().getString(R.string.BASE_URL) + "photos/house_photos/" +
                        houserentPhotoUrl).placeholder(R.drawable.logo)
                .into(houserentPhotoImageView);

        houserentCall.setOnClickListener(v -> {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is involved.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + houserentNumber));
            startActivity(callIntent);
        });

        houserentMap.setOnClickListener(v -> {
            // The geo:0,0?q= form asks the maps app to search for the address text instead of
            // showing a coordinate. setPackage limits the intent to the Google Maps app.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + houserentAddress);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        });
    }
}

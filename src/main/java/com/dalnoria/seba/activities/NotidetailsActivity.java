/*
 * Shows a notification's title, date, description and photo, all taken from string extras of the
 * starting intent.
 */
package com.dalnoria.seba.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;

public class NotidetailsActivity extends AppCompatActivity {

    String photoUrl,des,date;

    ImageView notiDestailsPhotoIV;
    TextView notiDetailsTitleTV,notiDetailsDateTV, notiDetailsDesTV;
    String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notidatails);

        //show the path of the opening link, if any
        Uri data = getIntent().getData();
        // When the activity is opened through a link carrying data, the path of that URI appears
        // in a short toast.
        if (data != null) {
            String path = data.getPath();
            Toast.makeText(this, path, Toast.LENGTH_SHORT).show();
        }

        notiDestailsPhotoIV = findViewById(R.id.notiDestailsPhotoIV);
        notiDetailsTitleTV = findViewById(R.id.notiDetailsTitleTV);
        notiDetailsDateTV = findViewById(R.id.notiDetailsDateTV);
        notiDetailsDesTV = findViewById(R.id.notiDetailsDesTV);


        // The photo URL is later passed to Glide, which shows the logo placeholder in the image
        // view until the photo loads.
        photoUrl = getIntent().getStringExtra("photoUrl");

        title = getIntent().getStringExtra("title");

        des = getIntent().getStringExtra("des");

        date = getIntent().getStringExtra("date");


        // A missing extra is null here, and the text view then shows no text.
        notiDetailsTitleTV.setText(title);
        notiDetailsDateTV.setText(date);
        notiDetailsDesTV.setText(des);

        //load image
        Glide.with(getApplicationContext())
                .load(photoUrl)
                .placeholder(R.drawable.logo)
                .into(notiDestailsPhotoIV);
    }
}

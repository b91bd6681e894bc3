/*
 * Shows one photo full screen from the URL held in the static photoUrl field, using the logo
 * drawable both while loading and if loading fails. Leaving the screen with back skips the exit
 * animation.
 */
package com.dalnoria.seba.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;

public class PhotoActivity extends AppCompatActivity {
    /**
     * Static and read only once in onCreate, so the caller must assign it before starting this
     * activity; it keeps its last value between launches.
     */
    public static String photoUrl = "";
    private ImageView touchImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        touchImageView = findViewById(R.id.touchImageView);


        // Photo
        Glide.with(this).load(photoUrl).placeholder(R.drawable.logo).error(R.drawable.logo).into(touchImageView);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}

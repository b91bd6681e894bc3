/*
 * Edits a fire-service entry made of name, number and upazila passed in as Intent extras, with an
 * optional new picture, and posts it to ads_update.php with action "fireservice". onCreate fills
 * the form and preview and wires the picker and update controls. onActivityResult decodes a picked
 * image, previews it and, through encodeBitmapImage, stores it as Base64 JPEG text in imageUrl,
 * which updateNow reads when the request is sent. The update tap checks the three fields in order
 * and stops at the first empty one, so updateNow runs only when all three hold text.
 */
package com.dalnoria.seba.updates;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FireserviceUpdateActivity extends AppCompatActivity {

    EditText nameET, numberET, upazilaET;
    TextView updateUserUpdateNow;
    ImageView photoIV;
    CardView addImageCV;
    private final int IMAGE_REQ = 1;
    private Bitmap bitmap;
    private byte[] imageByte;
    /**
     * Empty until a pick succeeds, so an update without a new picture sends an empty "image"
     * value.
     */
    private String imageUrl = "";
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fireservice_update);

        nameET = findViewById(R.id.hospitalEditNameET);
        numberET = findViewById(R.id.hospitalEditNumberET);
        upazilaET = findViewById(R.id.hospitalEditUpazilaET);
        updateUserUpdateNow = findViewById(R.id.updateUserUpdateNow);
        photoIV = findViewById(R.id.photoIV);
        addImageCV = findViewById(R.id.addImageCV);

        final String name = getIntent().getStringExtra("name");
        final String number = getIntent().getStringExtra("number");
        final String upazila = getIntent().getStringExtra("upazila");
        final String image = getIntent().getStringExtra("image");

        nameET.setText(name);
        numberET.setText(number);
        upazilaET.setText(upazila);
        // The placeholder shows while the current picture from the "image" extra loads.
        Glide.with(getApplicationContext()).load(image).placeholder(R.drawable.banner_primary).into(photoIV);

        addImageCV.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), IMAGE_REQ);
        });

        //update now button
        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field gets the error and focus; a field holding just spaces
                // passes, since isEmpty does not trim.
                if (nameET.getText().toString().isEmpty()) {
                    nameET.setError("খালি রাখা যাবে না");
                    nameET.requestFocus();
                } else if (numberET.getText().toString().isEmpty()) {
                    numberET.setError("খালি রাখা যাবে না");
                    numberET.requestFocus();
                } else if (upazilaET.getText().toString().isEmpty()) {
                    upazilaET.setError("খালি রাখা যাবে না");
                    upazilaET.requestFocus();
                } else {
                    updateNow();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a successful return from the IMAGE_REQ picker with a non-null Intent;
        // otherwise the preview and imageUrl stay as they were.
        if (requestCode == IMAGE_REQ && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(imageUri);
                // Returns null for undecodable content, which is reported and keeps any earlier
                // chosen image.
                Bitmap decoded = BitmapFactory.decodeStream(inputStream);
                if (decoded == null) {
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The field is replaced only after a successful decode, so bitmap, the preview and
                // imageUrl stay in step with the same pick.
                bitmap = decoded;
                photoIV.setImageBitmap(bitmap);
                //encode image
                encodeBitmapImage(bitmap);
            } catch (IOException e) {
                // Reached when openInputStream cannot open the picked URI.
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 60 and Base64-encodes with line wrapping, overwriting imageUrl
     * on each successful pick; every 3 bytes become 4 characters.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        imageByte = byteArrayOutputStream.toByteArray();
        imageUrl = Base64.encodeToString(imageByte, Base64.DEFAULT);
    }

    /**
     * The "id" extra names the record to update; the three texts are captured as final locals at
     * tap time, while imageUrl, being a field, is read only when getParams runs.
     */
    private void updateNow() {
        final String key = getIntent().getStringExtra("id");
        final String addedName = nameET.getText().toString();
        final String addedNumber = numberET.getText().toString();
        final String addedUpazila = upazilaET.getText().toString();
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "ads_update.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Only the exact reply "successful" closes the screen; any other reply
                            // keeps the form open for another try.
                            if (response.equals("successful")) {
                                Toast.makeText(getApplicationContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            } else {
                                Toast.makeText(getApplicationContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    error -> Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN." + error.toString(), Toast.LENGTH_SHORT).show()) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // This action value is what separates the request from the doctor form, which
                    // posts to the same ads_update.php.
                    params.put("action", "fireservice");
                    params.put("id", key);
                    params.put("name", addedName);
                    params.put("number", addedNumber);
                    params.put("upazila", addedUpazila);
                    params.put("image", imageUrl);
                    return params;
                }
            };

            // A fresh queue is built for each tap; Volley sends the request off the main thread
            // and delivers the response on it.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // Covers failures while building or queuing the request; network and server errors go
            // to the error listener instead.
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}

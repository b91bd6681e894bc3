/*
 * Lets a user edit an existing hospital entry whose current values arrive as Intent extras.
 * onCreate fills four text fields, loads the current photo with Glide and wires two click
 * handlers. The image card opens a picker, and onActivityResult decodes the chosen picture, shows
 * it and hands it to encodeBitmapImage, which leaves Base64 JPEG text in imageUrl. The update
 * button checks name, number and upazila for emptiness and then calls updateNow. updateNow POSTs
 * the fields, the "id" extra and imageUrl through Volley and closes the screen when the server
 * answers "successful".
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HospitalUpdateActivity extends AppCompatActivity {

    EditText nameET, numberET, upazilaET, addressET;
    TextView updateUserUpdateNow;
    ImageView photoIV;
    CardView addImageCV;
    /**
     * Request code passed to the picker; onActivityResult acts only on results that carry this
     * value.
     */
    private final int IMAGE_REQ = 1;
    private Bitmap bitmap;
    private Uri imageUri;
    private byte[] imageByte;
    /**
     * Starts empty and changes only after a picked image decodes, so saving without choosing a new
     * photo sends an empty image parameter.
     */
    private String imageUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_update);

        nameET = findViewById(R.id.hospitalEditNameET);
        numberET = findViewById(R.id.hospitalEditNumberET);
        upazilaET = findViewById(R.id.hospitalEditUpazilaET);
        addressET = findViewById(R.id.hospitalEditAddressET);
        updateUserUpdateNow = findViewById(R.id.updateUserUpdateNow);
        photoIV = findViewById(R.id.photoIV);
        addImageCV = findViewById(R.id.addImageCV);

        String name = getIntent().getStringExtra("name");
        String number = getIntent().getStringExtra("number");
        String upazila = getIntent().getStringExtra("upazila");
        String address = getIntent().getStringExtra("address");
        String image = getIntent().getStringExtra("image");

        nameET.setText(name);
        numberET.setText(number);
        upazilaET.setText(upazila);
        addressET.setText(address);
        // banner_primary is shown while the current image URL loads; a newly picked bitmap later
        // replaces it directly in photoIV.
        Glide.with(getApplicationContext())
                .load(image)
                .placeholder(R.drawable.banner_primary)
                .into(photoIV);

        addImageCV.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), IMAGE_REQ);
        });

        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in the order name, number, upazila, and only the first empty field
                // gets the error and focus, so one tap reports one field; address is never checked
                // and may be sent empty.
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

        // A cancelled pick, a null result or another request code is ignored, leaving the earlier
        // photo and imageUrl untouched.
        if (requestCode == IMAGE_REQ && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            try {
                // An unreadable URI makes openInputStream throw FileNotFoundException, an
                // IOException, which the catch below turns into the retry toast.
                InputStream inputStream = getContentResolver().openInputStream(imageUri);
                // decodeStream returns null for content it cannot decode; that case is reported
                // and the current photo is kept.
                bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap == null) {
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                photoIV.setImageBitmap(bitmap);
                // Encoding runs only after a successful decode, so imageUrl changes together with
                // the displayed photo.
                encodeBitmapImage(bitmap);
            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Stores the picked image as a Base64-encoded JPEG for the upload request
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 60 on the 0–100 JPEG scale keeps the Base64 text, which travels inside a single
        // form field, smaller than a full-quality encode.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        imageByte = byteArrayOutputStream.toByteArray();
        // With DEFAULT flags the encoder wraps its output with line breaks, so the server receives
        // multi-line Base64 text.
        imageUrl = Base64.encodeToString(imageByte, Base64.DEFAULT);
    }

    private void updateNow() {
        // The record id is read from the launching Intent at send time rather than stored in a
        // field.
        String id = getIntent().getStringExtra("id");
        // Field texts are copied into locals now because getParams runs later, when Volley builds
        // the request body, and must send the values as they were at the tap.
        String updateName = nameET.getText().toString();
        String updateNumber = numberET.getText().toString();
        String updateUpazila = upazilaET.getText().toString();
        String updateAddress = addressET.getText().toString();

        try {
            // Posts to the same ads_update.php script used by the shopping and tourist screens;
            // the "action" parameter set in getParams selects the hospital branch.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    getString(R.string.BASE_URL) + "ads_update.php",
                    response -> {
                        // Only an exact "successful" body counts as success, so any other text,
                        // even with surrounding whitespace, shows the failure toast; on success
                        // onBackPressed closes this screen.
                        if (response.equals("successful")) {
                            Toast.makeText(getApplicationContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        } else {
                            Toast.makeText(getApplicationContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP failures land here instead of in the response
                            // listener, and the toast appends the error's text.
                            Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN." + error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> map = new HashMap<>();

                    // "action" is fixed to "hospital", and the remaining keys carry a "hospital"
                    // prefix, except "image".
                    map.put("action", "hospital");
                    map.put("hospitalId", id);
                    map.put("hospitalName", updateName);
                    map.put("hospitalNumber", updateNumber);
                    map.put("hospitalUpazila", updateUpazila);
                    map.put("hospitalAddress", updateAddress);
                    map.put("image", imageUrl);

                    return map;
                }
            };
            // Each tap builds a new RequestQueue; adding the request starts it.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}

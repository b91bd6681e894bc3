/*
 * Edits a courier record's name, number, upazila and address, plus an optional photo, and posts
 * the changes to ads_update.php with the action "courier". onCreate fills the four fields from
 * intent extras and loads the "image" extra into the preview. Picking a photo decodes it, previews
 * it and stores a Base64 JPEG in imageUrl for the request. The update button checks that all four
 * fields are non-empty before calling updateNow. On a "successful" reply the screen goes back.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CourierUpdateActivity extends AppCompatActivity {

    /**
     * Form fields whose text is read at send time and sent as name, number, upazila and address.
     */
    EditText courierNameET, courierNumberET, courierUpazilaET, courierAddressET;
    TextView updateUserUpdateNow;
    private final int IMAGE_REQ = 1;
    private Bitmap bitmap;
    private byte[] imageByte;
    private Uri imageUri;
    /**
     * Base64 JPEG text sent as the "image" parameter. It stays "" until a photo is picked.
     */
    private String imageUrl = "";
    ImageView photoIV;
    CardView addImageCV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_update);

        courierNameET = findViewById(R.id.courierNameET);
        courierNumberET = findViewById(R.id.courierNumberET);
        courierUpazilaET = findViewById(R.id.courierUpazilaET);
        courierAddressET = findViewById(R.id.courierAddressET);
        updateUserUpdateNow = findViewById(R.id.updateUserUpdateNow);
        photoIV = findViewById(R.id.photoIV);
        addImageCV = findViewById(R.id.addImageCV);

        String courierName = getIntent().getStringExtra("name");
        String courierNumber = getIntent().getStringExtra("number");
        String courierUpazila = getIntent().getStringExtra("upazila");
        String courierAddress = getIntent().getStringExtra("address");
        String image = getIntent().getStringExtra("image");

        courierNameET.setText(courierName);
        courierNumberET.setText(courierNumber);
        courierUpazilaET.setText(courierUpazila);
        courierAddressET.setText(courierAddress);

        // The "image" extra is passed to Glide unchanged, with no BASE_URL prefix added here. The
        // placeholder shows until it loads.
        Glide.with(getApplicationContext())
                .load(image)
                .placeholder(R.drawable.banner_primary)
                .into(photoIV);

        // Opens a chooser for any image type. The pick returns through onActivityResult with
        // IMAGE_REQ.
        addImageCV.setOnClickListener(view -> {

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), IMAGE_REQ);

        });

        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order: name, number, upazila, address. Only the first
                // empty one gets the localized error and focus. For example, a filled name with an
                // empty number flags number, and upazila and address are not checked on that
                // click.
                if (courierNameET.getText().toString().isEmpty()) {
                    courierNameET.setError("খালি রাখা যাবে না");
                    courierNameET.requestFocus();
                } else if (courierNumberET.getText().toString().isEmpty()) {
                    courierNumberET.setError("খালি রাখা যাবে না");
                    courierNumberET.requestFocus();
                } else if (courierUpazilaET.getText().toString().isEmpty()) {
                    courierUpazilaET.setError("খালি রাখা যাবে না");
                    courierUpazilaET.requestFocus();
                } else if (courierAddressET.getText().toString().isEmpty()) {
                    courierAddressET.setError("খালি রাখা যাবে না");
                    courierAddressET.requestFocus();
                } else {
                    updateNow();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and null data, so the earlier preview and
        // imageUrl stay as they were.
        if (requestCode == IMAGE_REQ && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(imageUri);
                // Decodes into a local variable first, so a failed decode (null) leaves the
                // previous bitmap and preview in place.
                Bitmap decoded = BitmapFactory.decodeStream(inputStream);
                if (decoded == null) {
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                bitmap = decoded;
                photoIV.setImageBitmap(bitmap);

                // Encodes immediately, so imageUrl holds the new photo before the first update
                // click.
                encodeBitmapImage(bitmap);

            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void encodeBitmapImage(Bitmap bitmapPostImage) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 60, then Base64 with line breaks (Base64.DEFAULT).
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
        imageByte = outputStream.toByteArray();
        imageUrl = Base64.encodeToString(imageByte, Base64.DEFAULT);

    }

    // Replaces the button's listener with one that sends the update request, then sends it
    private void updateNow() {

        // After this runs, the button keeps this sending listener for the rest of the activity's
        // life. Later clicks go straight to the request without the emptiness checks in onCreate.
        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All values are read at click time, so edits made after an earlier send are
                // included in the next one.
                String key = getIntent().getStringExtra("id");
                String updateName = courierNameET.getText().toString();
                String updateNumber = courierNumberET.getText().toString();
                String updateUpazila = courierUpazilaET.getText().toString();
                String updateAddress = courierAddressET.getText().toString();

                HashMap<String, String> userProfileInfo = new HashMap<>();

                userProfileInfo.put("courierName", updateName);
                userProfileInfo.put("courierNumber", updateNumber);
                userProfileInfo.put("courierUpazila", updateUpazila);
                userProfileInfo.put("courierAddress", updateAddress);

                try{
                    // The reply is compared exactly to "successful"; any other body counts as a
                    // failure.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {

                        if (response.equals("successful")) {
                            Toast.makeText(getApplicationContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                            // Goes back to the previous screen rather than starting a specific
                            // activity.
                            onBackPressed();
                        } else {
                            Toast.makeText(getApplicationContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                        }
                    }, error -> Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN." + error.toString(), Toast.LENGTH_SHORT).show()) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<>();
                            // action is fixed to "courier". The parameter keys name, number,
                            // upazila, address and image differ from the des and photo keys used
                            // by the bus timetable screen.
                            map.put("action", "courier");
                            map.put("id", key);
                            map.put("name", updateName);
                            map.put("number", updateNumber);
                            map.put("upazila", updateUpazila);
                            map.put("address", updateAddress);
                            map.put("image", imageUrl);
                            return map;
                        }
                    };
                    // Builds a new RequestQueue for each request sent.
                    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                    requestQueue.add(stringRequest);

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs the listener just installed, so the click that passed validation sends the request
        // at once.
        updateUserUpdateNow.performClick();
    }
}

/*
 * Edits the description and, optionally, the photo of a record identified by the "id" and "type"
 * intent extras, then posts the result to ads_update.php. onCreate fills the form from the "des"
 * and "image" extras and builds the current photo URL. Picking a new image decodes it, previews it
 * and stores a Base64 JPEG in imageUrl, which updateNow later sends. The description must be
 * non-empty before updateNow runs. On a "successful" reply the screen returns to
 * BusTimetableActivity.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.BusTimetableActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class BusTimetableUpdateActivity extends AppCompatActivity {

    EditText desET;
    TextView updateUserUpdateNow;
    /**
     * Request code matched in onActivityResult so only the photo picker's result is handled.
     */
    private final int IMAGE_REQ = 1;
    private Bitmap bitmap;
    private byte[] imageByte;
    private Uri imageUri;
    /**
     * Holds Base64 JPEG text, not a URL. It stays "" until a photo is picked, and its current
     * value is what goes out as the "photo" parameter.
     */
    private String imageUrl = "";
    ImageView photoIV;
    CardView addImageCV;
    String PhotoLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_timetable_update_activity);

        desET = findViewById(R.id.desET);
        updateUserUpdateNow = findViewById(R.id.updateUserUpdateNow);
        photoIV = findViewById(R.id.photoIV);
        addImageCV = findViewById(R.id.addImageCV);

        String des = getIntent().getStringExtra("des");
        String image = getIntent().getStringExtra("image");

        // The intent must carry a "type" extra, because equals is called on it directly.
        // "busTimetable" selects the bus_photos folder and any other value selects train_photos.
        // For example, type "busTimetable" with image "a.jpg" gives BASE_URL +
        // "photos/bus_photos/a.jpg".
        if (getIntent().getStringExtra("type").equals("busTimetable")) {
            PhotoLink = getResources().getString(R.string.BASE_URL) + "photos/bus_photos/" + image;
        } else {
            PhotoLink = getResources().getString(R.string.BASE_URL) + "photos/train_photos/" + image;
        }

        desET.setText(des);
        // Shows the placeholder banner until the server photo at PhotoLink has loaded.
        Glide.with(getApplicationContext())
                .load(PhotoLink)
                .placeholder(R.drawable.banner_primary)
                .into(photoIV);

        // Opens a chooser for any image type. The pick comes back through onActivityResult with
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
                String desString = desET.getText().toString();

                // Only the description is required; the photo is optional. An empty description
                // shows a localized error on the field, moves focus to it and sends nothing.
                if (desString.isEmpty()) {
                    desET.setError("খালি রাখা যাবে না");
                    desET.requestFocus();
                } else {
                    updateNow();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes fall through, so any earlier preview and
        // imageUrl are kept.
        if (requestCode == IMAGE_REQ && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(imageUri);
                bitmap = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null when the data is not a decodable image. Returning here
                // leaves the previous preview and encoded photo untouched.
                if (bitmap == null) {
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                photoIV.setImageBitmap(bitmap);

                // Encodes right after the pick, so imageUrl is ready before the update button is
                // pressed.
                encodeBitmapImage(bitmap);

            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void encodeBitmapImage(Bitmap bitmapPostImage) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 60. With Base64.DEFAULT, the encoded text contains line
        // breaks.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
        imageByte = outputStream.toByteArray();
        imageUrl = Base64.encodeToString(imageByte, Base64.DEFAULT);

    }

    private void updateNow() {
        // id and type are read from the intent again at send time; type is sent as the "action"
        // parameter.
        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        String desString = desET.getText().toString();

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.BASE_URL) + "ads_update.php", response -> {

                // Only an exact "successful" body counts as success. Any other text, even with
                // surrounding whitespace, shows the failure toast.
                if (response.equals("successful")) {
                    Toast.makeText(getApplicationContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), BusTimetableActivity.class);
                    // If BusTimetableActivity is already in the back stack, CLEAR_TOP finishes the
                    // activities above it, this one included, instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN." + error.toString(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", type);
                    map.put("id", id);
                    map.put("des", desString);
                    map.put("photo", imageUrl);
                    return map;
                }
            };
            // Builds a new RequestQueue for every update sent.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}

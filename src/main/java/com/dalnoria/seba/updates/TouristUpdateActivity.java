/*
 * Edits a tourist-place record whose nine text values and image URL arrive as Intent extras.
 * onCreate copies the extras into nine fields, loads the current photo with Glide and wires two
 * click handlers. The picker result is decoded in onActivityResult, shown in photoIV and turned by
 * encodeBitmapImage into Base64 JPEG text in imageUrl. The update button requires all nine fields
 * to be non-empty before updateNow POSTs them with action "tourist", the "id" extra and the image
 * to ads_update.php via Volley. The screen closes only when the reply is exactly "successful".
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TouristUpdateActivity extends AppCompatActivity {

    /**
     * Nine editable fields, each filled from one extra and sent as one request parameter.
     */
    EditText touristNameET, touristUpazilaET, touristDetailsET,
            touristVisitingPlaceET, touristHowToGoET, touristEntryFeeET,
            touristTimetableET, touristWarningET, touristNumberET;
    TextView updateUserUpdateNow;
    ImageView photoIV;
    CardView addImageCV;
    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    private final int IMAGE_REQ = 1;
    private Bitmap bitmap;
    private Uri imageUri;
    private byte[] imageByte;
    /**
     * Holds the Base64 JPEG of the last decoded pick; it stays empty when no new photo is chosen,
     * and updateNow then sends an empty "touristImage".
     */
    private String imageUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourist_update);

        touristNameET = findViewById(R.id.touristNameET);
        touristUpazilaET = findViewById(R.id.touristUpazilaET);
        touristDetailsET = findViewById(R.id.touristDetailsET);
        touristVisitingPlaceET = findViewById(R.id.touristVisitingPlaceET);
        touristHowToGoET = findViewById(R.id.touristHowToGoET);
        touristEntryFeeET = findViewById(R.id.touristEntryFeeET);
        touristTimetableET = findViewById(R.id.touristTimetableET);
        touristWarningET = findViewById(R.id.touristWarningET);
        touristNumberET = findViewById(R.id.touristNumberET);
        updateUserUpdateNow = findViewById(R.id.updateUserUpdateNow);
        photoIV = findViewById(R.id.photoIV);
        addImageCV = findViewById(R.id.addImageCV);

        // Extra keys are short forms ("place", "howtogo", "entryfee") that differ from both the
        // field names and the POST keys used in updateNow, so a rename has to be matched in the
        // launching code.
        String touristName = getIntent().getStringExtra("name");
        String touristUpazila = getIntent().getStringExtra("upazila");
        String touristDetails = getIntent().getStringExtra("details");
        String touristVisitingPlace = getIntent().getStringExtra("place");
        String touristHowToGo = getIntent().getStringExtra("howtogo");
        String touristEntryFee = getIntent().getStringExtra("entryfee");
        String touristTimetable = getIntent().getStringExtra("timetable");
        String touristWarning = getIntent().getStringExtra("warning");
        String touristNumber = getIntent().getStringExtra("number");
        String touristImage = getIntent().getStringExtra("image");

        touristNameET.setText(touristName);
        touristUpazilaET.setText(touristUpazila);
        touristDetailsET.setText(touristDetails);
        touristVisitingPlaceET.setText(touristVisitingPlace);
        touristHowToGoET.setText(touristHowToGo);
        touristEntryFeeET.setText(touristEntryFee);
        touristTimetableET.setText(touristTimetable);
        touristWarningET.setText(touristWarning);
        touristNumberET.setText(touristNumber);

        // banner_primary is shown while the existing image URL loads.
        Glide.with(getApplicationContext())
                .load(touristImage)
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

                // Fields are checked top to bottom from name to number; the first empty one gets
                // the error and focus and no request is sent, so filling several blanks takes
                // repeated taps.
                if (touristNameET.getText().toString().isEmpty()) {
                    touristNameET.setError("খালি রাখা যাবে না");
                    touristNameET.requestFocus();
                } else if (touristUpazilaET.getText().toString().isEmpty()) {
                    touristUpazilaET.setError("খালি রাখা যাবে না");
                    touristUpazilaET.requestFocus();
                } else if (touristDetailsET.getText().toString().isEmpty()) {
                    touristDetailsET.setError("খালি রাখা যাবে না");
                    touristDetailsET.requestFocus();
                } else if (touristVisitingPlaceET.getText().toString().isEmpty()) {
                    touristVisitingPlaceET.setError("খালি রাখা যাবে না");
                    touristVisitingPlaceET.requestFocus();
                } else if (touristHowToGoET.getText().toString().isEmpty()) {
                    touristHowToGoET.setError("খালি রাখা যাবে না");
                    touristHowToGoET.requestFocus();
                } else if (touristEntryFeeET.getText().toString().isEmpty()) {
                    touristEntryFeeET.setError("খালি রাখা যাবে না");
                    touristEntryFeeET.requestFocus();
                } else if (touristTimetableET.getText().toString().isEmpty()) {
                    touristTimetableET.setError("খালি রাখা যাবে না");
                    touristTimetableET.requestFocus();
                } else if (touristWarningET.getText().toString().isEmpty()) {
                    touristWarningET.setError("খালি রাখা যাবে না");
                    touristWarningET.requestFocus();
                } else if (touristNumberET.getText().toString().isEmpty()) {
                    touristNumberET.setError("খালি রাখা যাবে না");
                    touristNumberET.requestFocus();
                } else {
                    // Reached only when all nine fields hold text, though whitespace-only text
                    // passes the isEmpty checks.
                    updateNow();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks, other request codes and null data fall through, keeping the earlier
        // photo and imageUrl.
        if (requestCode == IMAGE_REQ && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            try {
                // A URI that cannot be opened throws an IOException, which the catch reports with
                // the retry toast.
                InputStream inputStream = getContentResolver().openInputStream(imageUri);
                // A null bitmap is returned for content that cannot be decoded; the previous
                // photo and imageUrl are kept then.
                bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap == null) {
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                photoIV.setImageBitmap(bitmap);
                // Encoding only follows a successful decode, so imageUrl and the displayed photo
                // change together.
                encodeBitmapImage(bitmap);
            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Stores the picked image as a Base64-encoded JPEG for the upload request
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 60 on the 0–100 JPEG scale limits the size of the Base64 text sent as one form
        // parameter.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        imageByte = byteArrayOutputStream.toByteArray();
        // With DEFAULT flags the encoded text is wrapped with line breaks.
        imageUrl = Base64.encodeToString(imageByte, Base64.DEFAULT);
    }

    private void updateNow() {

        // The record id comes from the launching Intent when the request is built.
        String id = getIntent().getStringExtra("id");

        // All values are read now because getParams runs later, when Volley builds the body, and
        // must send the text present at the tap.
        String touristNameValue = touristNameET.getText().toString();
        String touristDetailsValue = touristDetailsET.getText().toString();
        String touristUpazilaValue = touristUpazilaET.getText().toString();
        String touristVisitingPlaceValue = touristVisitingPlaceET.getText().toString();
        String touristHowToGoValue = touristHowToGoET.getText().toString();
        String touristEntryFeeValue = touristEntryFeeET.getText().toString();
        String touristTimetableValue = touristTimetableET.getText().toString();
        String touristWarningValue = touristWarningET.getText().toString();
        String touristNumberValue = touristNumberET.getText().toString();

        try {
            // Shares the ads_update.php endpoint with the hospital and shopping screens; the
            // "action" parameter below picks the tourist branch.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    getResources().getString(R.string.BASE_URL) + "ads_update.php",
                    response -> {
                        // Any reply other than exactly "successful" shows the failure toast and
                        // keeps the screen open for another try.
                        if (response.equals("successful")) {
                            Toast.makeText(getApplicationContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        } else {
                            Toast.makeText(getApplicationContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                        }
                    },
                    error -> Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN." + error.toString(), Toast.LENGTH_SHORT).show()
            ) {
                @Override
                protected Map<String, String> getParams() {

                    // HashMap ignores insertion order, so the order of the puts below does not set
                    // the order of fields in the body.
                    Map<String, String> map = new HashMap<>();

                    // action is hard-coded to "tourist", unlike the shopping screen, which takes
                    // it from the Intent.
                    map.put("action", "tourist");
                    map.put("id", id);
                    map.put("touristName", touristNameValue);
                    map.put("touristUpazila", touristUpazilaValue);
                    map.put("touristDetails", touristDetailsValue);
                    map.put("touristVisitingPlace", touristVisitingPlaceValue);
                    map.put("touristHowToGo", touristHowToGoValue);
                    map.put("touristEntryFee", touristEntryFeeValue);
                    map.put("touristTimetable", touristTimetableValue);
                    map.put("touristWarning", touristWarningValue);
                    map.put("touristNumber", touristNumberValue);
                    // The image goes under "touristImage", not the "image" key used by the
                    // hospital and shopping screens.
                    map.put("touristImage", imageUrl);

                    return map;
                }
            };
            // A new RequestQueue is created per send; adding the request starts it.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}

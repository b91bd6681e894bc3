/*
 * Lets the user edit a doctor record that arrives as Intent string extras, optionally replace its
 * picture, and post the result to the server. onCreate binds the form, fills each field from the
 * extras and loads the current picture with Glide. Tapping the add-image card opens a content
 * picker, and onActivityResult decodes the pick, previews it and has encodeBitmapImage store it as
 * Base64 JPEG text in imageUrl. Tapping the update control runs updateNow, which reads all fifteen
 * fields and posts them, the "id" extra and imageUrl to ads_update.php with action "doctor".
 * imageUrl is the only state shared between picking and posting, and it stays empty unless a pick
 * succeeds first.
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

public class DoctorUpdateActivity extends AppCompatActivity {

    EditText doctorNameET, doctorSpecialistET, doctorQualificationET, doctorEmploymentET, doctorDiseaseET,
            doctor1stChamberInfoET, doctor2ndChamberInfoET, doctor3rdChamberInfoET,
            doctor4thChamberInfoET, doctor5thChamberInfoET, doctor1ChamberNumberET, doctor2ChamberNumberET,
            doctor3ChamberNumberET, doctor4ChamberNumberET, doctor5ChamberNumberET;
    TextView updateUserUpdateNow;
    ImageView photoIV;
    CardView addImageCV;
    /**
     * Request code checked in onActivityResult, so only results from the picker launched by this
     * screen are handled.
     */
    private final int IMAGE_REQ = 1;
    private Bitmap bitmap;
    private Uri imageUri;
    /**
     * JPEG bytes of the last picked image, kept only as the source of imageUrl.
     */
    private byte[] imageByte;
    /**
     * Base64 text of the last picked image, sent as the "image" parameter; an update made without
     * a new pick sends this empty string.
     */
    private String imageUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_update);

        doctorNameET = findViewById(R.id.doctorNameET);
        doctorSpecialistET = findViewById(R.id.doctorSpecialistET);
        doctorQualificationET = findViewById(R.id.doctorQualificationET);
        doctorEmploymentET = findViewById(R.id.doctorEmploymentET);
        doctorDiseaseET = findViewById(R.id.doctorDiseaseET);
        doctor1stChamberInfoET = findViewById(R.id.doctor1stChamberInfoET);
        doctor2ndChamberInfoET = findViewById(R.id.doctor2ndChamberInfoET);
        doctor3rdChamberInfoET = findViewById(R.id.doctor3rdChamberInfoET);
        doctor4thChamberInfoET = findViewById(R.id.doctor4thChamberInfoET);
        doctor5thChamberInfoET = findViewById(R.id.doctor5thChamberInfoET);
        updateUserUpdateNow = findViewById(R.id.updateUserUpdateNow);
        doctor1ChamberNumberET = findViewById(R.id.doctor1ChamberNumberET);
        doctor2ChamberNumberET = findViewById(R.id.doctor2ChamberNumberET);
        doctor3ChamberNumberET = findViewById(R.id.doctor3ChamberNumberET);
        doctor4ChamberNumberET = findViewById(R.id.doctor4ChamberNumberET);
        doctor5ChamberNumberET = findViewById(R.id.doctor5ChamberNumberET);
        updateUserUpdateNow = findViewById(R.id.updateUserUpdateNow);
        photoIV = findViewById(R.id.photoIV);
        addImageCV = findViewById(R.id.addImageCV);


        // Any missing extra comes back as null, and setText shows null as an empty field.
        final String doctorName = getIntent().getStringExtra("doctorName");
        final String doctorSpecialist = getIntent().getStringExtra("doctorSpecialist");
        final String doctorQualification = getIntent().getStringExtra("doctorQualification");
        final String doctorEmployment = getIntent().getStringExtra("doctorEmployment");
        final String doctorDisease = getIntent().getStringExtra("doctorDisease");

        final String doctor1stChamberInfo = getIntent().getStringExtra("doctor1stChamberInfo");
        final String doctor2ndChamberInfo = getIntent().getStringExtra("doctor2ndChamberInfo");
        final String doctor3rdChamberInfo = getIntent().getStringExtra("doctor3rdChamberInfo");
        final String doctor4thChamberInfo = getIntent().getStringExtra("doctor4thChamberInfo");
        final String doctor5thChamberInfo = getIntent().getStringExtra("doctor5thChamberInfo");

        final String doctor1ChamberNumber = getIntent().getStringExtra("doctor1ChamberNumber");
        final String doctor2ChamberNumber = getIntent().getStringExtra("doctor2ChamberNumber");
        final String doctor3ChamberNumber = getIntent().getStringExtra("doctor3ChamberNumber");
        final String doctor4ChamberNumber = getIntent().getStringExtra("doctor4ChamberNumber");
        final String doctor5ChamberNumber = getIntent().getStringExtra("doctor5ChamberNumber");
        final String image = getIntent().getStringExtra("image");


        doctorNameET.setText(doctorName);
        doctorSpecialistET.setText(doctorSpecialist);
        doctorQualificationET.setText(doctorQualification);
        doctorEmploymentET.setText(doctorEmployment);
        doctorDiseaseET.setText(doctorDisease);

        doctor1stChamberInfoET.setText(doctor1stChamberInfo);
        doctor2ndChamberInfoET.setText(doctor2ndChamberInfo);
        doctor3rdChamberInfoET.setText(doctor3rdChamberInfo);
        doctor4thChamberInfoET.setText(doctor4thChamberInfo);
        doctor5thChamberInfoET.setText(doctor5thChamberInfo);

        doctor1ChamberNumberET.setText(doctor1ChamberNumber);
        doctor2ChamberNumberET.setText(doctor2ChamberNumber);
        doctor3ChamberNumberET.setText(doctor3ChamberNumber);
        doctor4ChamberNumberET.setText(doctor4ChamberNumber);
        doctor5ChamberNumberET.setText(doctor5ChamberNumber);

        // The placeholder is shown while the picture from the "image" extra loads.
        Glide.with(getApplicationContext()).load(image).placeholder(R.drawable.banner_primary).into(photoIV);

        addImageCV.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), IMAGE_REQ);
        });

        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNow();
            }
        });
    }


    /**
     * Field values are copied into final locals at tap time because the anonymous request below
     * can only capture final locals and reads them later, when Volley calls getParams; edits made
     * after the tap are not sent.
     */
    private void updateNow() {
        final String key = getIntent().getStringExtra("id");
        final String doctorName1 = doctorNameET.getText().toString();
        final String doctorSpecialist1 = doctorSpecialistET.getText().toString();
        final String doctorQualification1 = doctorQualificationET.getText().toString();
        final String doctorEmployment1 = doctorEmploymentET.getText().toString();
        final String doctorDisease1 = doctorDiseaseET.getText().toString();
        final String doctor1stChamberInfo1 = doctor1stChamberInfoET.getText().toString();
        final String doctor2ndChamberInfo1 = doctor2ndChamberInfoET.getText().toString();
        final String doctor3rdChamberInfo1 = doctor3rdChamberInfoET.getText().toString();
        final String doctor4thChamberInfo1 = doctor4thChamberInfoET.getText().toString();
        final String doctor5thChamberInfo1 = doctor5thChamberInfoET.getText().toString();
        final String doctor1ChamberNumber1 = doctor1ChamberNumberET.getText().toString();
        final String doctor2ChamberNumber1 = doctor2ChamberNumberET.getText().toString();
        final String doctor3ChamberNumber1 = doctor3ChamberNumberET.getText().toString();
        final String doctor4ChamberNumber1 = doctor4ChamberNumberET.getText().toString();
        final String doctor5ChamberNumber1 = doctor5ChamberNumberET.getText().toString();

        try {
            // The endpoint is the BASE_URL string resource followed by ads_update.php, and the
            // reply is compared exactly with "successful", so any other text, even with extra
            // whitespace, counts as a failure.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "ads_update.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("successful")) {
                                Toast.makeText(getApplicationContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                // The screen closes only after a confirmed success, so on failure
                                // the user keeps the edits and can tap again.
                                onBackPressed();
                            } else {
                                Toast.makeText(getApplicationContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    error -> Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN." + error.toString(), Toast.LENGTH_SHORT).show()) {
                // Volley sends this map as form fields in the POST body.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // This fixed action value is what sets this request apart from the
                    // fire-service form, which posts to the same ads_update.php.
                    params.put("action", "doctor");
                    params.put("id", key);
                    params.put("doctorName", doctorName1);
                    params.put("doctorSpecialist", doctorSpecialist1);
                    params.put("doctorQualification", doctorQualification1);
                    params.put("doctorEmployment", doctorEmployment1);
                    params.put("doctorDisease", doctorDisease1);

                    params.put("doctor1stChamberInfo", doctor1stChamberInfo1);
                    params.put("doctor2ndChamberInfo", doctor2ndChamberInfo1);
                    params.put("doctor3rdChamberInfo", doctor3rdChamberInfo1);
                    params.put("doctor4thChamberInfo", doctor4thChamberInfo1);
                    params.put("doctor5thChamberInfo", doctor5thChamberInfo1);

                    // Chamber numbers go out under keys in the 1st to 5th form, so the text of
                    // doctor1ChamberNumberET is sent as doctor1stChamberNumber.
                    params.put("doctor1stChamberNumber", doctor1ChamberNumber1);
                    params.put("doctor2ndChamberNumber", doctor2ChamberNumber1);
                    params.put("doctor3rdChamberNumber", doctor3ChamberNumber1);
                    params.put("doctor4thChamberNumber", doctor4ChamberNumber1);
                    params.put("doctor5thChamberNumber", doctor5ChamberNumber1);
                    params.put("image", imageUrl);
                    return params;
                }
            };

            // Each tap builds a fresh queue from the application context and adds the request;
            // Volley sends it off the main thread and runs the listeners above on the main thread.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            // Covers failures while building or queuing the request; network and server errors
            // arrive through the error listener instead.
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only on a successful return from the IMAGE_REQ picker with a non-null Intent; a
     * cancelled pick leaves the preview and imageUrl as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == IMAGE_REQ && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(imageUri);
                // decodeStream returns null for data it cannot decode; such a pick is reported and
                // ignored.
                bitmap = BitmapFactory.decodeStream(inputStream);
                // bitmap is assigned before this check, so after a failed decode the field is null
                // while the preview and imageUrl still hold the earlier pick.
                if (bitmap == null) {
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The preview shows the full decoded bitmap; only the uploaded copy is
                // recompressed.
                photoIV.setImageBitmap(bitmap);
                //encode image
                encodeBitmapImage(bitmap);
            } catch (IOException e) {
                // Shown when the picked content cannot be opened.
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 60 and Base64-encodes the bytes into imageUrl,
     * replacing any earlier pick. Base64.DEFAULT wraps lines every 76 characters, and every 3
     * bytes become 4 characters, so a 30,000-byte JPEG becomes 40,000 characters plus line breaks.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        imageByte = byteArrayOutputStream.toByteArray();
        imageUrl = Base64.encodeToString(imageByte, Base64.DEFAULT);
    }
}

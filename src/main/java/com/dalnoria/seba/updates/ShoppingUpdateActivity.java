/*
 * Lets a user edit a shopping-style listing whose title, description, address, price, number and
 * image URL arrive as Intent extras. onCreate fills five fields, shows the current image with
 * Glide and wires the image picker and the update button. A picked image is decoded in
 * onActivityResult, displayed and encoded by encodeBitmapImage into Base64 JPEG text held in
 * imageUrl. updateNow sends the field values, the "id" and "action" extras and imageUrl to
 * ads_update.php with Volley, and leaves the screen when the reply is "successful". Unlike the
 * hospital and tourist screens, the button sends without checking any field.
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

public class ShoppingUpdateActivity extends AppCompatActivity {

    EditText titleET, desET, addressET, priceET, numberET;
    TextView updateUserUpdateNow;
    ImageView photoIV;
    CardView addImageCV;
    private final int IMAGE_REQ = 1;
    private Bitmap bitmap;
    private Uri imageUri;
    private byte[] imageByte;
    /**
     * Empty until a picked image decodes, so an update without a new photo sends an empty "image"
     * value.
     */
    private String imageUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_update);

        titleET = findViewById(R.id.titleET);
        desET = findViewById(R.id.desET);
        addressET = findViewById(R.id.addressET);
        priceET = findViewById(R.id.priceET);
        numberET = findViewById(R.id.numberET);
        updateUserUpdateNow = findViewById(R.id.updateUserUpdateNow);
        photoIV = findViewById(R.id.photoIV);
        addImageCV = findViewById(R.id.addImageCV);

        String title = getIntent().getStringExtra("title");
        String des = getIntent().getStringExtra("des");
        String address = getIntent().getStringExtra("address");
        String price = getIntent().getStringExtra("price");
        String number = getIntent().getStringExtra("number");
        String image = getIntent().getStringExtra("image");

        titleET.setText(title);
        desET.setText(des);
        addressET.setText(address);
        priceET.setText(price);
        numberET.setText(number);
        // Glide displays banner_primary while the existing image URL loads.
        Glide.with(getApplicationContext())
                .load(image)
                .placeholder(R.drawable.banner_primary)
                .into(photoIV);

        // Opens a chooser for any app that returns image content; the result comes back to
        // onActivityResult with IMAGE_REQ.
        addImageCV.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), IMAGE_REQ);
        });

        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends straight away: empty title, price or other fields go to the server as
                // empty strings.
                updateNow();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other requests, cancelled picks and null data are skipped, so the earlier
        // photo and imageUrl stay.
        if (requestCode == IMAGE_REQ && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            try {
                // A URI that cannot be opened throws an IOException, handled by the retry toast in
                // the catch.
                InputStream inputStream = getContentResolver().openInputStream(imageUri);
                // Undecodable content leaves the current photo and encoded image in place.
                bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap == null) {
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                photoIV.setImageBitmap(bitmap);
                // Called only for a decoded bitmap, so imageUrl is replaced only when the
                // displayed photo is.
                encodeBitmapImage(bitmap);
            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Stores the picked image as a Base64-encoded JPEG for the upload request
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 60 of 100 shrinks the upload, since the whole image travels as Base64
        // inside one form parameter.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        imageByte = byteArrayOutputStream.toByteArray();
        // DEFAULT flags wrap the Base64 output across lines.
        imageUrl = Base64.encodeToString(imageByte, Base64.DEFAULT);
    }

    private void updateNow() {

        String key = getIntent().getStringExtra("id");
        // The action comes from the caller instead of being fixed, so one screen can update
        // whichever record type the launching code names.
        String action = getIntent().getStringExtra("action");

        // Values are captured at tap time because Volley calls getParams later, while building the
        // body.
        String titleValue = titleET.getText().toString();
        String desValue = desET.getText().toString();
        String addressValue = addressET.getText().toString();
        String priceValue = priceET.getText().toString();
        String numberValue = numberET.getText().toString();

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    getResources().getString(R.string.BASE_URL) + "ads_update.php",
                    response -> {
                        // Success requires the reply to equal "successful" exactly; onBackPressed
                        // then returns to the previous screen.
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

                    Map<String, String> map = new HashMap<>();

                    // Keys are generic ("id", "title", "des" …) and the image goes under "image",
                    // matching the hospital screen's image key but not the tourist one.
                    map.put("action", action);
                    map.put("id", key);
                    map.put("title", titleValue);
                    map.put("des", desValue);
                    map.put("address", addressValue);
                    map.put("price", priceValue);
                    map.put("number", numberValue);
                    map.put("image", imageUrl);

                    return map;
                }
            };
            // A fresh queue is created for every send, and adding the request starts it.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}

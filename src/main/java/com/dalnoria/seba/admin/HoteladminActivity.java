/*
 * Collects a hotel's photo, name, address and phone number and posts them to ads_upload.php under
 * action "hotel", together with the signed-in user's stored name, photo and number. A photo picked
 * in the system chooser is decoded in onActivityResult, shown, and kept as Base64 JPEG text in
 * downloadImageUrl, while getAllData copies the three text inputs. A submit click validates in
 * form order and calls hotelUpload, which relies on the dialogs built in onCreate. After a
 * "successful" reply, isUploading stays false and later submits send nothing.
 */
package com.dalnoria.seba.admin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HoteladminActivity extends AppCompatActivity {
    // init
    private final int PIC_REQ = 1;
    private CardView logoUploadCV;
    private Uri photoUri;
    private ImageView photoIV;
    private Bitmap bitmapHotel;
    private byte[] imageByteHotel;
    /**
     * Base64 JPEG text of the picked photo, sent under the photo key; it is null until a photo
     * decodes.
     */
    private String downloadImageUrl;
    private EditText nameET, addressET, numberET;
    private String nameString, addressString, numberString;
    private TextView submit;
    /**
     * Cleared only by a "successful" reply from the server.
     */
    private boolean isUploading = true;
    private RelativeLayout mainLayout;
    /**
     * Kept in a field so the OK action dismisses the bar shown last.
     */
    private Snackbar snackbar;
    private AlertDialog loadingAlertDialog, successAlertDialog;
    private LinearLayout backToHomeSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before the listeners below, which use the card and submit views it finds.
        setContentView(R.layout.activity_hoteladmin);

        //all init
        init();

        // loading dialog initialization
        uploadingDialog();

        // uploading success dialog
        successDialog();

        //device photo view
        logoUploadCV.setOnClickListener(view -> {
            // Requests any image type through a chooser; the result returns to onActivityResult
            // under PIC_REQ.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), PIC_REQ);
        });

        //submit button on click listener for upload data
        submit.setOnClickListener(view -> checkValidation());
    }

    //view initialization
    private void init() {
        logoUploadCV = findViewById(R.id.logoUploadCV);
        photoIV = findViewById(R.id.photoIV);
        // The name input is looked up by the titleET id in activity_hoteladmin.
        nameET = findViewById(R.id.titleET);
        addressET = findViewById(R.id.addressET);
        numberET = findViewById(R.id.numberET);
        submit = findViewById(R.id.submit);
        mainLayout = findViewById(R.id.mainLayout);
    }

    //get all string user input value
    private void getAllData() {
        // Copies the current text each call; hotelUpload calls it again before posting.
        nameString = nameET.getText().toString();
        addressString = addressET.getText().toString();
        numberString = numberET.getText().toString();
    }

    //check all validation
    private void checkValidation() {
        // Get all data
        getAllData();

        // Validation
        if (photoUri == null) {
            // Photo first, then name, address and number. Only the first missing item is reported;
            // for example, an empty address and an empty number flag just the address.
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        } else if (nameString.isEmpty()) {
            nameET.setError("খালি রাখা যাবে না");
            nameET.requestFocus();
        } else if (addressString.isEmpty()) {
            addressET.setError("খালি রাখা যাবে না");
            addressET.requestFocus();
        } else if (numberString.isEmpty()) {
            numberET.setError("খালি রাখা যাবে না");
            numberET.requestFocus();
        } else {
            hotelUpload();
        }
    }

    //onActivity result for device photo view
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick with a data Intent is handled, so a cancelled chooser keeps the
        // earlier photo.
        if (requestCode == PIC_REQ && resultCode == RESULT_OK && data != null) {
            photoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(photoUri);
                // decodeStream returns null on undecodable data, so that case stops before
                // encodeBitmapImage.
                bitmapHotel = BitmapFactory.decodeStream(inputStream);
                if (bitmapHotel == null) {
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The preview shows the full bitmap, while only the compressed copy made next is
                // uploaded.
                photoIV.setImageBitmap(bitmapHotel);
                encodeBitmapImage(bitmapHotel);
            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //bitmap image encode
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        // JPEG at quality 50 into memory, then Base64 with DEFAULT flags, which wrap the text into
        // lines; each new pick overwrites both the bytes and the string.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
        imageByteHotel = outputStream.toByteArray();
        downloadImageUrl = Base64.encodeToString(imageByteHotel, Base64.DEFAULT);
    }

    //custom toast
    public void customToast(int iconId, String toastText) {
        // Shows toast_layout centred with the given icon and text, for problems not tied to one
        // field.
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.toast_layout,
                findViewById(R.id.customToastLayout));

        ImageView icon = layout.findViewById(R.id.toastImageView);
        TextView text = layout.findViewById(R.id.toastTextView);

        icon.setImageResource(iconId);
        text.setText(toastText);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Matches the public one-View signature of an XML onClick handler and acts as the back button.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Built once and reused. It cannot be cancelled, so only the request callbacks dismiss it.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);
        ImageView logoIV = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        logoIV.startAnimation(rotateAnimation);
        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    /**
     * Cannot be cancelled; its button opens MainActivity and finishes this screen.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") View successAlertView = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(successAlertView);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);
        backToHomeSuccess = successAlertView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }


    //hotel data upload
    private void hotelUpload() {
        // Read again so the post carries the form's values as they are now.
        getAllData();

        // Get user number from shared preferences
        SharedPreferences numberSharedPreferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        // Missing login number, name and photo are sent as empty strings.
        String user_number = numberSharedPreferences.getString("number", "");

        // Get user name and profile photo from shared preferences (userInfo file)
        SharedPreferences saveNumberSharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String profileUserName = saveNumberSharedPreferences.getString("name", "");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        // Shown only when a request is sent, so a submit after success opens no dialog.
        if (isUploading) {
            loadingAlertDialog.show();
            // Same endpoint as the hospital form; the action parameter marks the record as a
            // hotel.
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Exact body match: any other reply, including one with extra whitespace, shows
                // the failure bar and keeps isUploading true so the user can try again.
                if (response.equals("successful")) {
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;
                } else {
                    snackbar = Snackbar.make(mainLayout, "FAILED! PLEASE TRY AGAIN!!", BaseTransientBottomBar.LENGTH_LONG)
                            .setAction("OK", view -> snackbar.dismiss())
                            .setActionTextColor(getResources().getColor(R.color.white));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();
                    loadingAlertDialog.dismiss();
                }
            }, error -> {
                // Network and HTTP errors end here, and closing the loading dialog lets the user
                // submit again.
                snackbar = Snackbar.make(mainLayout, "Something went wrong...", BaseTransientBottomBar.LENGTH_LONG)
                        .setAction("OK", view -> snackbar.dismiss())
                        .setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
                loadingAlertDialog.dismiss();
            }) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    // Volley reads these values when it builds the form body on its network
                    // thread, not when the request object is made.
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "hotel");
                    params.put("name", nameString);
                    params.put("address", addressString);
                    params.put("number", numberString);
                    params.put("photo", downloadImageUrl);
                    params.put("user_name", profileUserName);
                    params.put("user_photo", profileUserPhoto);
                    params.put("user_number", user_number);
                    // Milliseconds since the Unix epoch as a decimal string, sent under the time
                    // key.
                    params.put("time", String.valueOf(new Date().getTime()));
                    return params;
                }
            };

            // A timeout of 0 becomes no timeout on HurlStack's connection. A retry count of -1
            // sends the first failure straight to the error listener.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);
            // A fresh queue backed by HurlStack is started for each upload.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }
    }
}

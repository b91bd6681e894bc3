/*
 * Lets a user post a nursery listing with a name, address, contact number and photo, together with
 * the poster's saved profile name, photo, number and a timestamp. The photo comes through a
 * content chooser and is decoded and stored as Base64 JPEG text, which the upload later reads.
 * Submit runs checkValidation and then nurseryUpload, which sends one POST with the action
 * nursery. A "successful" reply shows the success dialog and blocks further uploads from this
 * screen. Failures show a snackbar and leave a retry open.
 */
package com.dalnoria.seba.admin;

import android.content.Context;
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
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NurseryadminActivity extends AppCompatActivity {

    /**
     * Form values refreshed by getAllData. downloadImageUrl holds Base64 JPEG text, not a URL, and
     * is null until a photo decodes.
     */
    private String nameString, addressString, numberString, downloadImageUrl;
    private EditText nameET, addressET, numberET;
    private CardView logoUploadCV;
    /**
     * Request code matched in onActivityResult for the photo chooser.
     */
    private final int PIC_REQ = 1;
    private Bitmap bitmapNursery;
    private ImageView photoIV;
    private Uri photoUri;
    private byte[] imageByteNursery;
    /**
     * True until the first "successful" reply; after that, submit shows no dialog and sends
     * nothing.
     */
    private boolean isUploading = true; // cleared after a successful upload so it is not sent again
    private AlertDialog successAlertDialog, loadingAlertDialog;
    private LinearLayout backToHomeSuccess;
    /**
     * Anchor view for the failure snackbars.
     */
    private RelativeLayout mainLayout;
    /**
     * Kept in a field so each snackbar's OK action can dismiss the instance that was just shown.
     */
    private Snackbar snackbar;
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurseryadmin);
        init();
        uploadingDialog();
        successDialog();
        logoUploadCV.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), PIC_REQ);
        });
        submit.setOnClickListener(v -> {
            checkValidation();
        });
    }

    private void init(){
        logoUploadCV = findViewById(R.id.logoUploadCV);
        photoIV = findViewById(R.id.photoIV);
        nameET = findViewById(R.id.titleET);
        addressET = findViewById(R.id.addressET);
        numberET = findViewById(R.id.numberET);
        submit = findViewById(R.id.submit);
        mainLayout = findViewById(R.id.mainLayout);
    }

    private void getAllData(){
        nameString = nameET.getText().toString();
        addressString = addressET.getText().toString();
        numberString = numberET.getText().toString();
    }

    /**
     * Checks the photo first, then name, address and number, and stops at the first gap. Fields
     * holding only spaces pass, because only isEmpty is tested.
     */
    private void checkValidation(){
        getAllData();
        if(photoUri == null){
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        } else if(nameString.isEmpty()){
            nameET.setError("খালি রাখা যাবে না");
            nameET.requestFocus();
        } else if(addressString.isEmpty()){
            addressET.setError("খালি রাখা যাবে না");
            addressET.requestFocus();
        } else if(numberString.isEmpty()){
            numberET.setError("খালি রাখা যাবে না");
            numberET.requestFocus();
        } else {
            nurseryUpload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without data are ignored, keeping any
        // earlier photo.
        if(requestCode == PIC_REQ && resultCode == RESULT_OK && data != null){
            Uri pickedUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(pickedUri);
                Bitmap pickedBitmap = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null for content it cannot decode; the earlier photo and
                // URI are kept in that case.
                if(pickedBitmap == null){
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // URI and bitmap are replaced only after a successful decode, so a non-null
                // photoUri means a photo was decoded, shown and encoded.
                photoUri = pickedUri;
                bitmapNursery = pickedBitmap;
                photoIV.setImageBitmap(bitmapNursery);
                encodeBitmapImage(bitmapNursery);
            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 50, then applies Base64.DEFAULT, which wraps lines; the text
     * is sent as the photo parameter.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteNursery = byteArrayOutputStream.toByteArray();
        downloadImageUrl = Base64.encodeToString(imageByteNursery, Base64.DEFAULT);
    }

    /**
     * Shows a centered short toast with a custom layout holding the given drawable resource and
     * message; here it is used for the missing-photo prompt.
     */
    public void customToast(int image, String textString) {
        LayoutInflater inflater = getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));
        ImageView imageView = toastLayout.findViewById(R.id.toastImageView);
        TextView textView = toastLayout.findViewById(R.id.toastTextView);
        imageView.setImageResource(image);
        textView.setText(textString);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastLayout);
        toast.show();
    }

    /**
     * Has the one-View signature an XML onClick handler needs, and acts like the back button.
     */
    public void goBack(View view){
        onBackPressed();
    }

    /**
     * Builds the non-cancelable loading dialog with a rotating logo. The user cannot close it, so
     * each response and error path in nurseryUpload dismisses it.
     */
    private void uploadingDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(view);
        ImageView logoIV = view.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        logoIV.startAnimation(rotateAnimation);
        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    /**
     * Builds the non-cancelable success dialog. Its back-to-home row opens MainActivity and
     * finishes this screen, the only exit the dialog offers.
     */
    private void successDialog(){
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View successView = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(successView);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);
        backToHomeSuccess = successView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(v -> {
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(mainIntent);
            finish();
        });
    }

    private void nurseryUpload(){
        // Reads the views again so that text edited after validation is what gets sent.
        getAllData();
        // The poster's number comes from "loginInfo" and defaults to "". Name and photo come from
        // "userInfo" and default to "" when they were never saved.
        SharedPreferences loginSharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        final String user_number = loginSharedPreferences.getString("number", "");
        SharedPreferences saveNumberSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        final String profileUserName = saveNumberSharedPreferences.getString("name", "");
        final String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        // After one successful upload this is false, and the method returns without showing or
        // sending anything.
        if(isUploading){
            loadingAlertDialog.show();
            // Uses the same endpoint as other uploads; the action value nursery selects the record
            // type.
            String postUploadUrl = getResources().getString(R.string.BASE_URL)+"ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, postUploadUrl,
                    response -> {
                        // Only an exact "successful" body counts as success. Any other text shows
                        // the failure snackbar and keeps isUploading true for another try.
                        if(response.equals("successful")){
                            loadingAlertDialog.dismiss();
                            successAlertDialog.show();
                            isUploading = false;
                        } else {
                            snackbar = Snackbar.make(mainLayout, "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG)
                                    .setAction("OK", view1 -> snackbar.dismiss())
                                    .setActionTextColor(getResources().getColor(R.color.white));
                            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                            snackbar.setTextColor(getResources().getColor(R.color.white));
                            snackbar.show();
                            loadingAlertDialog.dismiss();
                        }
                    },
                    error -> {
                        // Network errors and error statuses land here. The snackbar and dialog
                        // dismissal mirror the non-success branch.
                        snackbar = Snackbar.make(mainLayout, "Something went wrong...", Snackbar.LENGTH_LONG)
                                .setAction("OK", view1 -> snackbar.dismiss())
                                .setActionTextColor(getResources().getColor(R.color.white));
                        snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                        snackbar.setTextColor(getResources().getColor(R.color.white));
                        snackbar.show();
                        loadingAlertDialog.dismiss();
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("action", "nursery");
                    parameters.put("name", nameString);
                    parameters.put("address", addressString);
                    parameters.put("number", numberString);
                    parameters.put("photo", downloadImageUrl);
                    parameters.put("user_name", profileUserName);
                    parameters.put("user_photo", profileUserPhoto);
                    parameters.put("user_number", user_number);
                    // post_time is milliseconds since the epoch, taken when Volley builds the body
                    // rather than when the button was pressed.
                    parameters.put("post_time", String.valueOf(new Date().getTime()));
                    return parameters;
                }
            };
            // A zero timeout, which HttpURLConnection treats as no limit, and a negative retry
            // count, under which DefaultRetryPolicy permits no retry, so the post is sent once.
            int socketTime = 0;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTime, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);
            // A fresh queue using HurlStack is created for each upload.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }
    }
}

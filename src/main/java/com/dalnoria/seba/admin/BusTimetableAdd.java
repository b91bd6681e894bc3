/*
 * An admin form that takes a photo, a description and a number and posts them to ads_upload.php
 * with the saved user's number, name and photo. It also sends the current time in milliseconds and
 * the status "Pending". The static type field fills both the action and type parameters. Picking a
 * photo decodes it, shows a preview and Base64-encodes it right away. Submit checks the photo, the
 * description and the number in that order before building the request. After a reply of exactly
 * "successful", the screen sends nothing more and shows a success dialog that leads back to
 * MainActivity.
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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

public class BusTimetableAdd extends AppCompatActivity {

    /**
     * Static, so one value is shared by every instance and stays set after this screen closes; it
     * is empty until something assigns it, and it is sent as both action and type.
     */
    public static String type = "";
    private CardView hospitalLogoUploadCV;
    private ImageView hospitalPhotoIV;
    private EditText desET, numberET;
    private TextView submit;
    private Uri photoUri;
    private Bitmap bitmapHospital;
    private byte[] imageByteHospital;
    /**
     * downloadImageUrl holds the Base64 JPEG text that is sent as the photo field; it is filled
     * when a photo is picked, not at submit.
     */
    private String downloadImageUrl, desString, numberString;
    private final int HOSPITAL_REQ = 1;
    private boolean isUploading = true;
    private RelativeLayout mainLayout;
    private Snackbar snackbar;
    private AlertDialog loadingAlertDialog, successAlertDialog;
    private LinearLayout backToHomeSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_timetable_add);

        init();
        uploadingDialog();
        successDialog();

        hospitalLogoUploadCV.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The chooser's result comes back to onActivityResult under HOSPITAL_REQ.
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), HOSPITAL_REQ);
        });

        submit.setOnClickListener(view -> {
            checkValidation();
        });
    }

    private void init() {
        hospitalLogoUploadCV = findViewById(R.id.hospitalLogoUploadCV);
        hospitalPhotoIV = findViewById(R.id.hospitalPhotoIV);
        desET = findViewById(R.id.desET);
        numberET = findViewById(R.id.numberET);
        submit = findViewById(R.id.submit);
        mainLayout = findViewById(R.id.mainLayout);
    }

    /**
     * Copies the two inputs into fields, so the values getParams sends match the screen at submit
     * time.
     */
    private void getAllData() {
        desString = desET.getText().toString();
        numberString = numberET.getText().toString();
    }

    /**
     * Photo, description and number are checked in that order; only the first gap is reported, and
     * no request is sent until all three are present.
     */
    private void checkValidation() {
        getAllData();

        if (photoUri == null) customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        else if (desString.isEmpty()) {
            desET.setError("খালি রাখা যাবে না");
            desET.requestFocus();
        }
        else if (numberString.isEmpty()) {
            numberET.setError("খালি রাখা যাবে না");
            numberET.requestFocus();
        }
        else uploadToServer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == HOSPITAL_REQ && resultCode == RESULT_OK && data != null) {
            // The URI is stored before decoding, so a failed decode has to clear it below.
            photoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(photoUri);
                bitmapHospital = BitmapFactory.decodeStream(inputStream);
                if (bitmapHospital == null) {
                    // Clearing the URI makes checkValidation refuse to submit until a photo that
                    // decodes is picked.
                    photoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                hospitalPhotoIV.setImageBitmap(bitmapHospital);
                encodeBitmapImage(bitmapHospital);
            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * JPEG quality 50, then Base64 with the DEFAULT flag, which wraps lines; every 3 bytes become
     * 4 characters.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStreamHospital = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStreamHospital);
        imageByteHospital = byteArrayOutputStreamHospital.toByteArray();
        downloadImageUrl = Base64.encodeToString(imageByteHospital, Base64.DEFAULT);
    }

    /**
     * Builds a short toast, centred on screen, from toast_layout with the given icon and text;
     * used when no photo has been picked.
     */
    public void customToast(int icon, String message) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));
        ImageView toastImageView = view.findViewById(R.id.toastImageView);
        TextView toastTextView = view.findViewById(R.id.toastTextView);

        toastImageView.setImageResource(icon);
        toastTextView.setText(message);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Not cancellable, so only the response and error listeners in uploadToServer close it; the
     * logo animation starts before the dialog is first shown.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView logoIV = dialogView.findViewById(R.id.logoIV);
        Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        logoIV.startAnimation(logoAnimation);

        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }
    /**
     * Not cancellable; its home button opens MainActivity and finishes this screen, so pressing
     * back does not return to the finished form.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View successDialogView = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(successDialogView);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        backToHomeSuccess = successDialogView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }

    /**
     * Reads the signed-in number from loginInfo and the profile name and photo from userInfo; each
     * one is an empty string when it was never saved.
     */
    private void uploadToServer() {
        getAllData();

        SharedPreferences getNumberSharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        final String user_number = getNumberSharedPreferences.getString("number", "");

        final SharedPreferences saveNumberSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Name and photo default to an empty string when absent.
        final String profileUserName = saveNumberSharedPreferences.getString("name", "");
        final String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        // Cleared only after a "successful" reply; later submits show no dialog and send nothing.
        if (isUploading) {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Only the exact reply "successful" counts; the loading dialog is dismissed on
                // every path because the user cannot cancel it.
                if (response.equals("successful")) {
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;
                }
                else {
                    snackbar = Snackbar.make(mainLayout, "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG)
                            .setAction("OK", view -> {
                                snackbar.dismiss();
                            })
                            .setActionTextColor(getResources().getColor(R.color.white));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();
                    loadingAlertDialog.dismiss();
                }
            }, error -> {
                snackbar = Snackbar.make(mainLayout, "Something went wrong...", Snackbar.LENGTH_LONG)
                        .setAction("OK", view -> {
                            snackbar.dismiss();
                        })
                        .setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
                loadingAlertDialog.dismiss();
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", type);
                    params.put("des", desString);
                    params.put("number", numberString);
                    params.put("photo", downloadImageUrl);
                    params.put("user_name", profileUserName);
                    params.put("user_photo", profileUserPhoto);
                    params.put("user_number", user_number);
                    params.put("post_time", String.valueOf(new Date().getTime()));
                    params.put("status", "Pending");
                    params.put("type", type);
                    return params;
                }
            };

            // A zero timeout puts no time limit on the connection, and -1 retries sends a failure
            // straight to the error listener without ever repeating the post.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            Volley.newRequestQueue(getApplicationContext(), new HurlStack()).add(stringRequest);
        }
    }
}

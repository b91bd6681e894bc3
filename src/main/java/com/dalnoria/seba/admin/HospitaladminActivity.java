/*
 * Collects a hospital's photo, name, phone number, upazila and address from a form and posts them
 * to a server script, together with the signed-in user's stored name, photo and number. A photo
 * picked in the system chooser arrives in onActivityResult. There it is decoded, shown, and kept
 * in a field as Base64 JPEG text, while getAllData copies the text inputs into fields. A submit
 * click runs checkValidation, which reports the first missing input or else calls hospitalUpload.
 * The loading and success dialogs are built in onCreate before any upload can start, and
 * isUploading blocks further posts once the server reports success.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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

public class HospitaladminActivity extends AppCompatActivity {

    //init
    private final int HOSPITAL_REQ = 1;
    private CardView hospitalLogoUploadCV;
    private Uri hospitalPhotoUri;
    private ImageView hospitalPhotoIV;
    private Bitmap bitmapHospital;
    private byte[] imageByteHospital;
    /**
     * Holds the Base64 text of the compressed photo rather than a link; it is sent as
     * hospitalPhotoUrl and stays null until a photo decodes.
     */
    private String hospitalDownloadImageUrl;
    private EditText hospitalNameET, hospitalNumberET, hospitalAddressET;
    private String hospitalName, hospitalNumber, hospitalUpazila, hospitalAddress;
    private TextView hospitalSubmit;
    /**
     * Starts true and turns false only after a "successful" reply; after that, hospitalUpload
     * sends nothing.
     */
    private boolean isUploading = true;
    private RelativeLayout mainLayout;
    /**
     * Kept in a field so the OK action dismisses whichever bar was shown last.
     */
    private Snackbar snackbar;
    private AlertDialog loadingAlertDialog, successAlertDialog;
    private LinearLayout backToHomeSuccess;
    private Spinner hospitalUpazilaSpinner;
    /**
     * Filled by hospitalAdapter with the names the upazila spinner shows.
     */
    private String[] narayanganjUpazilaString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hospitalAdapter and the two listeners below use views that init looks up, so init must
        // run first.
        setContentView(R.layout.activity_hospitaladmin);

        // initialization
        init();

        //loading dialog
        uploadingDialog();

        //upazila spinner
        hospitalAdapter();

        //submit success dialog
        successDialog();

        //device photo view
        hospitalLogoUploadCV.setOnClickListener(view -> {
            // Asks for any image MIME type through a chooser; the pick comes back to
            // onActivityResult under HOSPITAL_REQ.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), HOSPITAL_REQ);
        });

        //set submit button click for upload data
        hospitalSubmit.setOnClickListener(view -> checkValidation());
    }

    //view initialization
    private void init() {
        // findViewById returns null for an id missing from activity_hospitaladmin, and every later
        // method reads these fields.
        hospitalLogoUploadCV = findViewById(R.id.hospitalLogoUploadCV);
        hospitalPhotoIV = findViewById(R.id.hospitalPhotoIV);
        hospitalNameET = findViewById(R.id.hospitalNameET);
        hospitalNumberET = findViewById(R.id.hospitalNumberET);
        hospitalUpazilaSpinner = findViewById(R.id.hospitalUpazilaSpinner);
        hospitalAddressET = findViewById(R.id.hospitalAddressET);
        hospitalSubmit = findViewById(R.id.hospitalSubmit);
        mainLayout = findViewById(R.id.mainLayout);
    }

    //get all string user input value
    private void getAllData() {
        // Reads the widgets' current values each time it is called, so the fields always reflect
        // the form at the moment of the call.
        hospitalName = hospitalNameET.getText().toString();
        hospitalNumber = hospitalNumberET.getText().toString();
        hospitalUpazila = hospitalUpazilaSpinner.getSelectedItem().toString();
        hospitalAddress = hospitalAddressET.getText().toString();
    }

    //check all validation
    private void checkValidation() {
        // Get all data
        getAllData();
        // Position 0 counts as no upazila chosen, so the spinner's first entry can never be
        // submitted.
        int upazilaSpinnerPosition = hospitalUpazilaSpinner.getSelectedItemPosition();

        // Validation
        if (hospitalPhotoUri == null) {
            // Checks run in form order and stop at the first failure: with a photo picked but the
            // name empty, only the name field gets the error and focus, and the number is not
            // checked yet.
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        } else if (hospitalName.isEmpty()) {
            hospitalNameET.setError("খালি রাখা যাবে না");
            hospitalNameET.requestFocus();
        } else if (hospitalNumber.isEmpty()) {
            hospitalNumberET.setError("খালি রাখা যাবে না");
            hospitalNumberET.requestFocus();
        } else if (upazilaSpinnerPosition < 1) {
            customToast(R.drawable.ic_division, "উপজেলা সিলেক্ট করুন");
        } else if (hospitalAddress.isEmpty()) {
            hospitalAddressET.setError("খালি রাখা যাবে না");
            hospitalAddressET.requestFocus();
        } else {
            hospitalUpload();
        }
    }

    //onActivity result for device photo view
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick for HOSPITAL_REQ that carries a data Intent is handled; a
        // cancelled chooser leaves any earlier photo and its Base64 text unchanged.
        if (requestCode == HOSPITAL_REQ && resultCode == RESULT_OK && data != null) {
            // The URI is cleared if reading or decoding below fails, so the photo check in
            // checkValidation asks for another photo.
            hospitalPhotoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(hospitalPhotoUri);
                // decodeStream returns null for data it cannot decode, so that case is refused
                // before encodeBitmapImage is called.
                bitmapHospital = BitmapFactory.decodeStream(inputStream);
                if (bitmapHospital == null) {
                    hospitalPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The preview shows the full decoded bitmap, while only the compressed copy made
                // next is uploaded.
                hospitalPhotoIV.setImageBitmap(bitmapHospital);
                encodeBitmapImage(bitmapHospital);
            } catch (IOException e) {
                hospitalPhotoUri = null;
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //bitmap image encode
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        // Compresses to JPEG at quality 50 in memory, then Base64-encodes with DEFAULT flags,
        // which break the text into lines; each new pick replaces both the bytes and the string.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
        imageByteHospital = outputStream.toByteArray();
        hospitalDownloadImageUrl = Base64.encodeToString(imageByteHospital, Base64.DEFAULT);
    }

    //custom toast
    public void customToast(int iconId, String toastText) {
        // Builds a toast from toast_layout with the given icon and text, centred on screen, for
        // problems that are not tied to one text field.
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
     * Has the public one-View signature an XML onClick attribute needs, and acts like the back
     * button.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Built once in onCreate and reused for every upload. It cannot be cancelled, so only the
     * request callbacks close it.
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
     * Cannot be cancelled either, so its one way out is backToHomeSuccess, which opens
     * MainActivity and finishes this screen.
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

    //hospital data upload
    private void hospitalUpload() {
        // Read again so the posted values match the form at send time.
        getAllData();

        // Get user number from shared preferences
        SharedPreferences numberSharedPreferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        // An empty string is sent as user_number when no login number is stored; name and photo
        // fall back to an empty string as well.
        String user_number = numberSharedPreferences.getString("number", "");

        // Get user name and profile photo from shared preferences (userInfo file)
        SharedPreferences saveNumberSharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String profileUserName = saveNumberSharedPreferences.getString("name", "");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        // Once a post has succeeded, a new submit still passes validation but shows no dialog and
        // sends nothing.
        if (isUploading) {
            loadingAlertDialog.show();
            // The endpoint is the BASE_URL string resource followed by ads_upload.php; the action
            // parameter below marks the record as a hospital.
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Success needs an exact match on the reply body. A reply such as "successful"
                // with a trailing newline takes the failure branch, which leaves isUploading true
                // so the user can submit again.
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
                // Network and HTTP errors land here; closing the loading dialog lets the form be
                // submitted again.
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
                    // Volley calls getParams when it builds the form-encoded body on its network
                    // thread, so the field values are read then, not when the request object is
                    // created.
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "hospital");
                    params.put("hospitalName", hospitalName);
                    params.put("hospitalNumber", hospitalNumber);
                    params.put("hospitalUpazila", hospitalUpazila);
                    params.put("hospitalAddress", hospitalAddress);
                    // The Base64 photo text travels under the hospitalPhotoUrl key.
                    params.put("hospitalPhotoUrl", hospitalDownloadImageUrl);
                    params.put("user_name", profileUserName);
                    params.put("user_photo", profileUserPhoto);
                    params.put("user_number", user_number);
                    // Milliseconds since the Unix epoch, sent as a decimal string.
                    params.put("post_time", String.valueOf(new Date().getTime()));
                    return params;
                }
            };

            // A timeout of 0 reaches HurlStack's HttpURLConnection as no timeout at all. With a
            // retry count of -1, the first failed attempt goes straight to the error listener.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);
            // A new queue backed by HurlStack is created and started for each upload.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }
    }

    // upazila spinner adapter
    private void hospitalAdapter() {
        // Loads the upazila names from the string-array resource and binds each one to spinnerTV
        // inside spinner_item.
        narayanganjUpazilaString = getResources().getStringArray(R.array.satkhira_upazila_string);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, R.id.spinnerTV, narayanganjUpazilaString);
        hospitalUpazilaSpinner.setAdapter(spinnerAdapter);
    }
}

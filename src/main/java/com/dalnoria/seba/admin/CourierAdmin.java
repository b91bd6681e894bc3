/*
 * Collects a courier entry (photo, name, number, an upazila picked from a spinner, and an address)
 * and posts it to the server's ads_upload.php endpoint. onCreate wires the views, builds the
 * loading and success dialogs and fills the spinner. The photo card opens a picker, and its result
 * comes back through onActivityResult, where the image is shown, compressed and kept as Base64
 * text in a field. Submitting runs checkValidation, which stops at the first missing input and
 * otherwise calls uploadToDatabase. That method copies the form into fields that the request's
 * getParams sends as form data, and the reply text chooses between the success dialog and an error
 * message.
 */
package com.dalnoria.seba.admin;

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

public class CourierAdmin extends AppCompatActivity {
    private CardView courierLogoUploadCV;
    private ImageView courierPhotoIV;
    private EditText courierNameET;
    private EditText courierNumberET;
    private Spinner courierUpazilaSpinner;
    /**
     * Holds the spinner entries loaded in courierAdapter from the string array resource.
     */
    private String[] narayanganjUpazilaString;
    private EditText courierAddressET;
    private TextView courierSubmit;
    private String courierName;
    private String courierNumber;
    private String courierUpazila;
    private String courierAddress;
    /**
     * These three strings are read by checkValidation only for emptiness tests; the values
     * actually sent come from the fields filled by getAllData.
     */
    private String courierNameString;
    private String courierNumberString;
    private String courierAddressString;

    private AlertDialog loadingAlertDialog;
    private AlertDialog successAlertDialog;

    private boolean isUploading = true;
    private Snackbar snackbar;
    private RelativeLayout mainLay;

    /**
     * Request code that lets onActivityResult tell the photo picker's result apart from any other
     * result.
     */
    private final int COURIER_REQ = 1;
    private Uri courierPhotoUri;
    /**
     * Holds the Base64 text of the compressed JPEG bytes, not a link; it is set in
     * encodeBitmapImage and sent as courierPhotoUrl.
     */
    private String courierDownloadImageUrl;
    private byte[] imageByteCourier;
    private Bitmap bitmapCourier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_courier);
        // init has to run first because the setup calls after it use the view fields it assigns.
        init();
        uploadingDialog();
        courierAdapter();
        successDialog();

        courierLogoUploadCV.setOnClickListener((v)->{
            Intent photoPicker = new Intent();
            photoPicker.setType("image/*");
            photoPicker.setAction(Intent.ACTION_GET_CONTENT);
            // The chosen image comes back through onActivityResult tagged with COURIER_REQ.
            startActivityForResult(Intent.createChooser(photoPicker, "Select Photo"), COURIER_REQ);
        });

        // courier submit
        courierSubmit.setOnClickListener((v ->{
            checkValidation();
        }));

    }

    // initialization
    private void init(){
        courierLogoUploadCV = findViewById(R.id.courierLogoUploadCV);
        courierPhotoIV = findViewById(R.id.courierPhotoIV);
        courierNameET = findViewById(R.id.courierNameET);
        courierNumberET = findViewById(R.id.courierNumberET);
        courierUpazilaSpinner = findViewById(R.id.courierUpazilaSpinner);
        courierAddressET = findViewById(R.id.courierAddressET);
        courierSubmit = findViewById(R.id.courierSubmit);
        mainLay = findViewById(R.id.mainLay);
    }

    // get all data
    private void getAllData(){
        courierName = courierNameET.getText().toString();
        courierNumber = courierNumberET.getText().toString();
        // checkValidation has already required a position of at least 1, so this is a real entry
        // rather than the first placeholder item.
        courierUpazila = courierUpazilaSpinner.getSelectedItem().toString();
        courierAddress = courierAddressET.getText().toString();
    }

    // check validation
    private void checkValidation(){
        courierNameString = courierNameET.getText().toString();
        courierNumberString = courierNumberET.getText().toString();
        courierAddressString = courierAddressET.getText().toString();
        // Position 0 counts as nothing selected: position 0 is rejected below, while position 3
        // passes.
        int upazilaSpinnerPosition = courierUpazilaSpinner.getSelectedItemPosition();

        // The checks run in a fixed order (photo, name, number, upazila, address), and only the
        // first failing one reports an error, so the upload starts only when all five pass.
        if(courierPhotoUri == null){
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        }
        else if(courierNameString.isEmpty()){
            courierNameET.setError("খালি রাখা যাবে না");
            courierNameET.requestFocus();
        }
        else if(courierNumberString.isEmpty()){
            courierNumberET.setError("খালি রাখা যাবে না");
            courierNumberET.requestFocus();
        }
        else if(upazilaSpinnerPosition < 1){
            customToast(R.drawable.ic_division, "উপজেলা সিলেক্ট করুন");
        }
        else if(courierAddressString.isEmpty()){
            courierAddressET.setError("খালি রাখা যাবে না");
            courierAddressET.requestFocus();
        }
        else{
            uploadToDatabase();
        }
    }

    // custom toast
    public void customToast(int icon, String text){
        LayoutInflater inflater = getLayoutInflater();
        // Inflates the toast layout, using the activity's customToastLayout view as parent if
        // findViewById finds it.
        View layout = inflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));

        ImageView imageView = layout.findViewById(R.id.toastImageView);
        TextView textView = layout.findViewById(R.id.toastTextView);

        imageView.setImageResource(icon);
        textView.setText(text);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    // back button
    public void goBack(View view){
        onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == COURIER_REQ && resultCode == RESULT_OK && data != null){
            // The Uri is stored before decoding, so it is already set when the later checks on the
            // image run.
            courierPhotoUri = data.getData();
            try {
                InputStream iStream = getContentResolver().openInputStream(courierPhotoUri);
                // decodeStream returns null for data it cannot decode, so the bitmap is checked
                // before it is used.
                bitmapCourier = BitmapFactory.decodeStream(iStream);
                if(bitmapCourier == null){
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                courierPhotoIV.setImageBitmap(bitmapCourier);
                encodeBitmapImage(bitmapCourier);
            }
            catch (IOException e){
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // encode
    private void encodeBitmapImage(Bitmap bitmapPostImage){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG quality 50 of 100 trades detail for a smaller payload; the compressed bytes, not
        // the Bitmap, are what gets uploaded.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteCourier = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT breaks the output into lines of 76 characters, so the posted text
        // contains newline characters.
        courierDownloadImageUrl = Base64.encodeToString(imageByteCourier, Base64.DEFAULT);
    }

    // upload to database
    private void uploadToDatabase(){

        getAllData();

        // Mode 0 is MODE_PRIVATE; if no number was saved under "number", user_number is sent as an
        // empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", 0);
        String user_number = sharedPreferences.getString("number", "");

        // isUploading starts true and turns false only after a "successful" reply, so after one
        // accepted post any later submit shows no dialog and sends nothing.
        if(isUploading){
            loadingAlertDialog.show();

            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            StringRequest request = new StringRequest(Request.Method.POST, url,
                    response -> {
                        // The reply must equal "successful" exactly; any other body, including one
                        // with extra whitespace, takes the else branch and leaves isUploading true
                        // so the user can submit again.
                        if(response.equals("successful")){
                            loadingAlertDialog.dismiss();
                            successAlertDialog.show();
                            isUploading = false;
                        }
                        else{
                            Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                            loadingAlertDialog.dismiss();
                        }
                    },
                    error -> {
                        // Network or HTTP failures land here; isUploading is not changed, so a
                        // later submit sends the request again.
                        snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG)
                                .setAction("OK", view -> {
                                    snackbar.dismiss();
                                })
                                .setActionTextColor(getResources().getColor(R.color.white));
                        // The tint and text colours are set on the snackbar before show so they
                        // apply from the first frame.
                        snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                        snackbar.setTextColor(getResources().getColor(R.color.white));
                        snackbar.show();
                        loadingAlertDialog.dismiss();
                    })
            {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the POST body, so the values are the
                    // ones read by getAllData at submit, and post_time is the milliseconds since
                    // the epoch at that moment.
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "courier");
                    params.put("courierName", courierName);
                    params.put("courierNumber", courierNumber);
                    params.put("courierUpazila", courierUpazila);
                    params.put("courierAddress", courierAddress);
                    params.put("courierPhotoUrl", courierDownloadImageUrl);
                    params.put("user_number", user_number);
                    // The time comes from the device clock, not the server's.
                    params.put("post_time", String.valueOf(new Date().getTime()));
                    return params;
                }
            };

            // no timeout and no retries
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(retryPolicy);
            // A new request queue is created on every upload, built on the application context so
            // the queue is not tied to this activity.
            Volley.newRequestQueue(getApplicationContext(), new HurlStack()).add(request);
        }
    }


    // uploading dialog
    private void uploadingDialog(){
        AlertDialog.Builder loadingDialogAlertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the dialog supplies its own container once it is
        // shown.
        View loadView = inflater.inflate(R.layout.uploading_dialog, null);
        loadingDialogAlertDialogBuilder.setView(loadView);

        ImageView logoIV = loadView.findViewById(R.id.logoIV);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        // The rotation is attached to the logo now, before the dialog ever appears, so it is
        // already set up the first time the dialog shows.
        logoIV.startAnimation(rotate);
        // Not cancelable, so Back and outside taps cannot close it; only the response and error
        // handlers dismiss it.
        loadingDialogAlertDialogBuilder.setCancelable(false);

        loadingAlertDialog = loadingDialogAlertDialogBuilder.create();
    }

    // adapter
    private void courierAdapter(){
        // array
        narayanganjUpazilaString = getResources().getStringArray(R.array.satkhira_upazila_string);
        // Each entry is drawn through the spinner_item layout, with its text placed in the
        // spinnerTV view.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, R.id.spinnerTV, narayanganjUpazilaString);
        courierUpazilaSpinner.setAdapter(adapter);
    }

    // success dialog
    private void successDialog(){
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(dialogView);

        successAlertDialog= successAlertDialogBuilder.create();
        // Since the dialog cannot be cancelled, backToHomeSuccess is its only exit.
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = dialogView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener((v -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            // finish removes this form from the back stack, so pressing Back from MainActivity
            // does not return to a form that has already been submitted.
            finish();
        }));
    }

}

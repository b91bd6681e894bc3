/*
 * Collects a lawyer's photo, name, number, court, chamber and upazila on an admin form and posts
 * them in one form-encoded request. When the user picks a photo, onActivityResult decodes it,
 * shows a preview and stores it as a Base64 JPEG string. Submitting runs checkValidation and then
 * uploadToDatabase, which sends that string with the text fields. getAllData copies the text
 * fields into member strings, and getParams reads them later, so the request carries the form as
 * it stood at the last copy. A loading dialog covers the request, and on a "successful" reply a
 * success dialog leads back to MainActivity.
 */
package com.dalnoria.seba.admin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import java.util.HashMap;
import java.util.Map;

public class LawyerAdmin extends AppCompatActivity {

    private CardView lawyerogoUploadCV;
    private ImageView lawyerPhotoIV;
    private EditText lawyerNameET;
    private EditText lawyerNumberET;
    private EditText lawyerCourtET;
    private EditText lawyerChamberET;
    private Spinner upazilaSpinner;
    private Button lawyerSubmit;
    private RelativeLayout mainLay;

    private AlertDialog loadingAlertDialog;
    private AlertDialog successAlertDialog;
    private Snackbar snackbar;

    /**
     * Set from the picker result and set back to null when decoding fails; checkValidation tests
     * only this field to decide whether a photo was chosen.
     */
    private Uri lawyerPhotoUri;
    private Bitmap bitmapLawyer;
    private byte[] imageByteLawyer;
    /**
     * Holds the Base64 text of the compressed JPEG, not a link, and is sent as the lawyerPhotoUrl
     * parameter.
     */
    private String lawyerDownloadImageUrl;

    private String lawyerName;
    private String lawyerNumber;
    private String lawyerCourt;
    private String lawyerChamber;

    /**
     * Request code given to startActivityForResult and matched in onActivityResult to recognise
     * the picker's reply.
     */
    private final int LAWYER_REQ = 1;
    /**
     * Starts true and is set false after the server replies "successful", so a later submit in the
     * same activity shows no dialog and sends nothing.
     */
    private boolean isUploading = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_lawyer);

        // init has to run before upazilaAdapter and the listeners below, because they use the
        // views it looks up; both dialogs are built once here and reused on every submit.
        init();
        uploadingDialog();
        successDialog();
        upazilaAdapter();

        lawyerogoUploadCV.setOnClickListener(view -> {
            // ACTION_PICK on the external image collection lets the user choose a gallery image,
            // and the choice comes back in onActivityResult under LAWYER_REQ.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, LAWYER_REQ);
        });

        lawyerSubmit.setOnClickListener(view -> checkValidation());
    }

    private void init(){
        lawyerogoUploadCV = findViewById(R.id.lawyerLogoUploadCV);
        lawyerPhotoIV = findViewById(R.id.lawyerPhotoIV);
        lawyerNameET = findViewById(R.id.lawyerNameET);
        lawyerNumberET = findViewById(R.id.lawyerNumberET);
        lawyerCourtET = findViewById(R.id.lawyerCourtET);
        lawyerChamberET = findViewById(R.id.lawyerChamberET);
        lawyerSubmit = findViewById(R.id.lawyerSubmit);
        upazilaSpinner = findViewById(R.id.upazilaSpinner);
        mainLay = findViewById(R.id.mainLay);
    }

    private void getAllData(){
        lawyerName = lawyerNameET.getText().toString();
        lawyerNumber = lawyerNumberET.getText().toString();
        lawyerCourt = lawyerCourtET.getText().toString();
        lawyerChamber = lawyerChamberET.getText().toString();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: photo, then name, number, court
     * and chamber, each empty field getting an error and focus. A field with only spaces is not
     * empty and passes, and the upazila spinner is not checked at all.
     */
    private void checkValidation() {
        getAllData();
        if (lawyerPhotoUri == null){
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        } else if (lawyerName.isEmpty()){
            lawyerNameET.setError("খালি রাখা যাবে না");
            lawyerNameET.requestFocus();
        } else if (lawyerNumber.isEmpty()){
            lawyerNumberET.setError("খালি রাখা যাবে না");
            lawyerNumberET.requestFocus();
        } else if (lawyerCourt.isEmpty()){
            lawyerCourtET.setError("খালি রাখা যাবে না");
            lawyerCourtET.requestFocus();
        } else if (lawyerChamber.isEmpty()) {
            lawyerChamberET.setError("খালি রাখা যাবে না");
            lawyerChamberET.requestFocus();
        } else {
            uploadToDatabase();
        }
    }

    public void customToast(int icon, String text) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // The second argument is the root looked up by id in the current content view.
        View view = layoutInflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));
        ImageView imageView = view.findViewById(R.id.toastImageView);
        TextView textView = view.findViewById(R.id.toastTextView);
        imageView.setImageResource(icon);
        textView.setText(text);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    /**
     * Takes a View so it fits a click-handler signature, and only defers to onBackPressed.
     */
    public void goBack(View view){
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the current photo, preview and encoded
        // string as they were.
        if (requestCode == LAWYER_REQ &&
                resultCode == RESULT_OK &&
                data != null){
            lawyerPhotoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(lawyerPhotoUri);
                // decodeStream returns null for data it cannot decode; that case is reported
                // here instead of being encoded.
                bitmapLawyer = BitmapFactory.decodeStream(inputStream);
                if (bitmapLawyer == null) {
                    // Clearing the URI makes checkValidation ask for a photo again instead of
                    // sending an image that could not be decoded.
                    lawyerPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                lawyerPhotoIV.setImageBitmap(bitmapLawyer);
                encodeBitmapImage(bitmapLawyer);
            } catch (IOException ioException) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void encodeBitmapImage(Bitmap bitmapPostImage){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 50 keeps the payload smaller; Base64 with DEFAULT flags then wraps the
        // text with line breaks.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteLawyer = byteArrayOutputStream.toByteArray();
        lawyerDownloadImageUrl = Base64.encodeToString(imageByteLawyer,Base64.DEFAULT);
    }

    /**
     * Re-reads the form, then posts to BASE_URL plus ads_upload.php. Only the exact body
     * "successful" counts as success; any other body shows a generic toast, and a network or HTTP
     * error shows a snackbar. The loading dialog is dismissed on every one of these paths.
     */
    private void uploadToDatabase() {
        getAllData();

        // Once isUploading is false, this branch is skipped and no loading dialog is shown.
        if (isUploading) {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    url,
                    response -> {
                        if (response.equals("successful")){
                            loadingAlertDialog.dismiss();
                            successAlertDialog.show();
                            isUploading =false;
                        } else {
                            Toast.makeText(LawyerAdmin.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                            loadingAlertDialog.dismiss();
                        }
                    },
                    error -> {
                        // The snackbar is kept in a field so its own OK action can reach and
                        // dismiss it.
                        snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG)
                                .setAction("OK", view -> snackbar.dismiss())
                                .setActionTextColor(getResources().getColor(R.color.white));
                        snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                        snackbar.setTextColor(getResources().getColor(R.color.white));
                        snackbar.show();
                        loadingAlertDialog.dismiss();
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "lawyer");
                    params.put("lawyerName", lawyerName);
                    params.put("lawyerNumber",  lawyerNumber);
                    params.put("lawyerCourt", lawyerCourt);
                    // The spinner is filled in onCreate, and the selected entry's text is sent as
                    // it is.
                    params.put("lawyerUpazila", upazilaSpinner.getSelectedItem().toString());
                    params.put("lawyerChamber",  lawyerChamber);
                    // Filled by encodeBitmapImage after a successful decode in onActivityResult.
                    params.put("lawyerPhotoUrl",  lawyerDownloadImageUrl);
                    return params;
                }
            };

            int socketTimeOut = 0;

            // A timeout of 0 ms makes HurlStack set no connect or read timeout, and a retry count
            // of -1 leaves DefaultRetryPolicy no attempt remaining, so the request goes out once
            // and may wait indefinitely.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, -1, 1);
            stringRequest.setRetryPolicy(retryPolicy);

            // A new queue is created on each submit that passes validation.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }
    }

    private void uploadingDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(view);

        ImageView imageView = view.findViewById(R.id.logoIV);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        // The loading animation starts on the view here, once, before the dialog is first shown.
        imageView.startAnimation(animation);

        // Not cancelable, so the user cannot close it; only the response or error callback
        // dismisses it.
        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    private void successDialog(){
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View successDialogView = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(successDialogView);
        successAlertDialog = successAlertDialogBuilder.create();
        // The success dialog cannot be cancelled either; its only exit is the home link, which
        // opens MainActivity and finishes this activity.
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = successDialogView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }

    /**
     * Fills the spinner from the satkhira_upazila_string array, each row using spinner_item with
     * its text in spinnerTV.
     */
    private void upazilaAdapter(){
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                this,
                R.layout.spinner_item,
                R.id.spinnerTV,
                getResources().getStringArray(R.array.satkhira_upazila_string)
        );
        upazilaSpinner.setAdapter(arrayAdapter);
    }
}

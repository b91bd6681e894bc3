/*
 * Lets a user pick an image through a content chooser, enter a fire service name and number,
 * choose an upazila, and post the entry to the server's ads_upload.php with action "fireservice".
 * onCreate binds the views, builds the loading and success dialogs and fills the spinner. A picked
 * image is decoded, previewed and stored as Base64 JPEG text. Submit runs checkValidation, which
 * reports the first missing input or else calls uploadToDatabase to send one Volley POST. A
 * "successful" reply shows a dialog leading to MainActivity and clears isUploading, after which
 * submits send nothing.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class FireserviceAdmin extends AppCompatActivity {

    private CardView fireserviceLogoUploadCV;
    private ImageView fireservicePhotoIV;
    private EditText fireserviceNameET, fireserviceNumberET;
    private TextView fireserviceSubmit;
    private Spinner fireserviceUpazilaSpinner;
    /**
     * Copied from the two EditTexts and the spinner's selected label by getAllData, then read
     * again by getParams at send time.
     */
    private String fireserviceName, fireserviceNumber, fireserviceUpazila;
    /**
     * Keeps the upazila labels loaded in fireserviceAdapter; the spinner's adapter is built from
     * this array.
     */
    private String[] narayanganjUpazilaString;
    /**
     * Request code that onActivityResult matches to recognise the chooser result.
     */
    private final int FIRESERVICE_REQ = 1;
    /**
     * Non-null only after an image was picked and decoded; a failed decode resets it to null, so
     * checkValidation asks for a photo again.
     */
    private Uri fireservicePhotoUri;
    private Bitmap bitmapFireservice;
    private byte[] imageByteFireservice;
    /**
     * Holds the Base64 text of the compressed JPEG and is sent as fireservicePhotoUrl.
     */
    private String fireserviceDownloadImageUrl;
    private AlertDialog loadingAlertDialog, successAlertDialog;
    private Snackbar snackbar;

    /**
     * Starts true and is set false only when the server answers "successful"; from then on
     * uploadToDatabase sends no further requests.
     */
    private boolean isUploading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_fireservice);

        // Views must be bound before the dialogs and adapter are built, since those methods use
        // fields that init fills.
        init();
        uploadingDialog();
        fireserviceAdapter();
        successDialog();

        fireserviceLogoUploadCV.setOnClickListener(v -> {
            Intent photoGalleryIntent = new Intent();
            photoGalleryIntent.setType("image/*");
            photoGalleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(photoGalleryIntent, "Select Photo"), FIRESERVICE_REQ);

        });

        fireserviceSubmit.setOnClickListener(v -> checkValidation());

    }

    private void init() {
        fireserviceLogoUploadCV = findViewById(R.id.fireserviceLogoUploadCV);
        fireservicePhotoIV = findViewById(R.id.fireservicePhotoIV);
        fireserviceNameET = findViewById(R.id.fireserviceNameET);
        fireserviceNumberET = findViewById(R.id.fireserviceNumberET);
        fireserviceUpazilaSpinner = findViewById(R.id.fireserviceUpazilaSpinner);
        fireserviceSubmit = findViewById(R.id.fireserviceSubmit);
        // Snackbars from the upload handlers attach to this layout, so it has to be found before
        // any upload.
        mainLayout = findViewById(R.id.mainLayout);
    }

    //Get all data from Edittext and Spinner
    private void getAllData() {
        fireserviceName = fireserviceNameET.getText().toString();
        fireserviceNumber = fireserviceNumberET.getText().toString();
        // Reads the spinner's label text, so the upload sends the visible name rather than a
        // position.
        fireserviceUpazila = fireserviceUpazilaSpinner.getSelectedItem().toString();
    }

    //check if any EditText or Spinner is empty
    private void checkValidation() {
        getAllData();

        // Position 0 of the upazila list counts as no selection; any index of 1 or more passes.
        int upazilaSpinnerPosition = fireserviceUpazilaSpinner.getSelectedItemPosition();

        // Checks run in a fixed order and only the first failure is reported: photo, name, number,
        // then upazila.
        if (fireservicePhotoUri == null) {
            customToast(
                    R.drawable.ic_add_image,
                    "ফটো সিলেক্ট করুন");
        } else if (fireserviceName.isEmpty()) {
            fireserviceNameET.setError("খালি রাখা যাবে না");
            fireserviceNameET.requestFocus();
        } else if (fireserviceNumber.isEmpty()) {
            fireserviceNumberET.setError("খালি রাখা যাবে না");
            fireserviceNumberET.requestFocus();
        } else if (upazilaSpinnerPosition < 1) {
            // The photo and upazila checks have no EditText to carry an error, so they use the
            // custom toast instead.
            customToast(
                    R.drawable.ic_division,
                    "উপজেলা সিলেক্ট করুন");
        } else {
            uploadToDatabase();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other request codes, cancelled picks and empty intents are ignored, leaving
        // any earlier photo in place.
        if (requestCode == FIRESERVICE_REQ && resultCode == RESULT_OK && data != null) {
            fireservicePhotoUri = data.getData();

            try {
                // A URI that cannot be opened throws FileNotFoundException, an IOException handled
                // by the catch below.
                InputStream imageFireserviceImageStream = getContentResolver().openInputStream(fireservicePhotoUri);
                bitmapFireservice = BitmapFactory.decodeStream(imageFireserviceImageStream);
                // decodeStream returns null when the data is not a decodable image.
                if (bitmapFireservice == null) {
                    // Clearing the URI keeps validation from accepting a photo that could not be
                    // decoded.
                    fireservicePhotoUri = null;
                    Toast.makeText(FireserviceAdmin.this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                fireservicePhotoIV.setImageBitmap(bitmapFireservice);

                //To optimize and shrink User Selected Image
                encodeBitmapImage(bitmapFireservice);
            } catch (IOException e) {
                Toast.makeText(
                        FireserviceAdmin.this,
                        "আবার চেষ্টা করুন!",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // Re-encodes at JPEG quality 50 of 100; pixel dimensions stay the same and only the byte
        // size shrinks.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);

        imageByteFireservice = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output.
        fireserviceDownloadImageUrl = Base64.encodeToString(imageByteFireservice, Base64.DEFAULT);
    }

    /*region upload to database*/
    private void uploadToDatabase() {
        // Refreshes the fields so getParams sends the form's current values.
        getAllData();

        //load user_phone from loginInfo shared preferences
        SharedPreferences loadNumberSharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Falls back to an empty string when no number is stored, so user_number is never null.
        String user_number = loadNumberSharedPreferences.getString("number", "");

        if (isUploading) {
            // The loading dialog is not cancelable, so it stays up until one of the handlers below
            // dismisses it.
            loadingAlertDialog.show();
            String BASEURL = getResources().getString(R.string.BASE_URL);
            final String url = BASEURL + "ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                // Only the exact body "successful" counts as success; any other reply shows the
                // failure snackbar and leaves isUploading true so the user can retry.
                if (response.equals("successful")) {

                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;
                } else {

                    snackbar = Snackbar
                            .make(mainLayout, "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG)
                            .setAction("OK", view -> snackbar.dismiss())
                            .setActionTextColor(getResources().getColor(R.color.white));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();

                    loadingAlertDialog.dismiss();
                }
            }, error -> {

                // Network and HTTP failures land here; the OK action dismisses the snackbar
                // through the field assigned on this line.
                snackbar = Snackbar
                        .make(mainLayout, "Something went wrong...", Snackbar.LENGTH_LONG)
                        .setAction("OK", view -> snackbar.dismiss())
                        .setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();

                loadingAlertDialog.dismiss();
            }) {
                // Volley calls this when it builds the POST body, so the fields are read at send
                // time.
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    // Tells the server which kind of entry these parameters describe.
                    params.put("action", "fireservice");
                    params.put("fireserviceName", fireserviceName);
                    params.put("fireserviceNumber", fireserviceNumber);
                    params.put("fireserviceUpazila", fireserviceUpazila);
                    params.put("fireservicePhotoUrl", fireserviceDownloadImageUrl);
                    params.put("user_number", user_number);

                    // Milliseconds since the epoch, taken from the device clock when the body is
                    // built.
                    params.put("post_time", String.valueOf(new Date().getTime()));

                    return params;
                }
            };

            // HurlStack passes this value to HttpURLConnection as connect and read timeouts, where
            // 0 means waiting without limit.
            int socketTimeout = 0;//0 - no timeout
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            stringRequest.setRetryPolicy(policy);//set the retry policy

            // A new request queue is built for each upload attempt.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }
    }

    // Loading Dialog
    private void uploadingDialog() {

        //UPLOADING Dialog
        AlertDialog.Builder loadingAlertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater loadingLayoutInflater = getLayoutInflater();
        final View loadingView = loadingLayoutInflater.inflate(R.layout.uploading_dialog, null);

        loadingAlertDialogBuilder.setView(loadingView);

        ImageView logoIV = loadingView.findViewById(R.id.logoIV);
        Animation loadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        logoIV.startAnimation(loadingAnim);

        // Not cancelable, so a back press cannot hide it while the request is pending.
        loadingAlertDialogBuilder.setCancelable(false);
        loadingAlertDialog = loadingAlertDialogBuilder.create();
    }

    /**
     * Both are set elsewhere: backToHomeSuccess in successDialog, and mainLayout in init for the
     * snackbars.
     */
    private LinearLayout backToHomeSuccess;
    private RelativeLayout mainLayout;

    // Success Dialog
    private void successDialog() {

        //Success Dialog
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(FireserviceAdmin.this);
        View successView = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(successView);
        successAlertDialog = successAlertDialogBuilder.create();
        // Not cancelable, so the home button is the only way out of the dialog.
        successAlertDialog.setCancelable(false);

        backToHomeSuccess = successView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(v -> {
            // Finishing this activity keeps back from returning to the form that was already
            // submitted.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }

    //end region

    public void customToast(int icon, String text) {
        // Inflates toast_layout with the given drawable and text and shows it as a short toast
        // centred on screen.
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,
                findViewById(R.id.customToastLayout));

        ImageView toastImageView = layout.findViewById(R.id.toastImageView);
        TextView toastTextView = layout.findViewById(R.id.toastTextView);

        toastImageView.setImageResource(icon);
        toastTextView.setText(text);

        Toast toast = new Toast(FireserviceAdmin.this);

        toast.setDuration(Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Has the single View parameter of a click handler and just runs the normal back action.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    private void fireserviceAdapter() {
        // Loads the satkhira_upazila_string array; checkValidation treats its first entry as the
        // unselected placeholder.
        narayanganjUpazilaString = getResources().getStringArray(R.array.satkhira_upazila_string);
        ArrayAdapter<String> hospitalAdapterSadar = new ArrayAdapter<>(
                FireserviceAdmin.this,
                R.layout.spinner_item,
                R.id.spinnerTV,
                narayanganjUpazilaString);
        fireserviceUpazilaSpinner.setAdapter(hospitalAdapterSadar);
    }
}

/*
 * Lets a user pick a gallery image, fill in a name, number, page name, page link and products,
 * choose an upazila, and post all of it to the server as an entrepreneur entry. onCreate binds the
 * views, builds the loading and success dialogs and fills the spinner. A picked image is decoded,
 * previewed and kept as Base64 JPEG text in a field. Submit runs checkValidation, which reports
 * the first missing input or else calls uploadToDatabase to send one Volley POST with the form,
 * stored login and profile values and the image. A "successful" reply shows a dialog leading to
 * MainActivity and clears isUploading, after which submits send nothing.
 */
package com.dalnoria.seba.admin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class EntrepreneurAdmin extends AppCompatActivity {
    private CardView entrepreneurLogoUploadCV;
    private ImageView entrepreneurPhotoIV;
    private EditText
            nameET, numberET, pageNameET, pageLinkET, productsET;
    private TextView entrepreneurSubmit;
    private AlertDialog loadingAlertDialog, successAlertDialog;

    private Snackbar snackbar;
    private Spinner upazilaSpinner;
    private RelativeLayout mainLay;
    /**
     * Request code that onActivityResult matches to recognise the gallery pick; it only has to
     * differ from any other request code this activity starts.
     */
    private final int ENTREPRENEUR_REQ = 1;
    /**
     * Set whenever a pick returns data; checkValidation treats non-null as "an image was chosen".
     */
    private Uri entrepreneurPhotoUri;
    private Bitmap bitmapEntrepreneur;
    private byte[] imageByteEntrepreneur;
    /**
     * entrepreneurDownloadImageUrl holds the Base64 text of the compressed JPEG set by
     * encodeBitmapImage and sent as photoUrl; the other five are copied from the EditTexts by
     * getAllData.
     */
    private String
            name, number, pageName, pageLink, products,
            entrepreneurDownloadImageUrl;

    /**
     * Starts true and is set false only when the server answers "successful"; from then on
     * uploadToDatabase sends no further requests from this screen.
     */
    private boolean isUploading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_entrepreneur);

        // Views must be bound first, because the dialog builders and upazilaAdapter use fields
        // that init fills.
        init();
        uploadingDialog();
        successDialog();
        upazilaAdapter();

        entrepreneurLogoUploadCV.setOnClickListener(v -> {
            // Opens the system gallery. The chosen image comes back in onActivityResult under
            // ENTREPRENEUR_REQ.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, ENTREPRENEUR_REQ);
        });

        // Validation runs on every tap, and the upload follows only when every check passes.
        entrepreneurSubmit.setOnClickListener(v -> {
            checkValidation();
        });

    }

    /**
     * Every later method assumes these fields are non-null, so this has to run right after
     * setContentView.
     */
    private void init() {
        entrepreneurLogoUploadCV = findViewById(R.id.mechanicLogoUploadCV);
        entrepreneurPhotoIV = findViewById(R.id.mechanicPhotoIV);
        nameET = findViewById(R.id.nameET);
        numberET = findViewById(R.id.numberET);
        pageNameET = findViewById(R.id.pageNameET);
        pageLinkET = findViewById(R.id.pageLinkET);
        productsET = findViewById(R.id.productsET);
        entrepreneurSubmit = findViewById(R.id.mechanicSubmit);
        upazilaSpinner = findViewById(R.id.entrepreneurUpazilaSpinner);
        mainLay = findViewById(R.id.mainLay);

    }

    //Get all data from the EditTexts
    private void getAllData() {
        // Text is taken as typed, without trimming, so a field holding only spaces passes the
        // isEmpty checks.
        name = nameET.getText().toString();
        number = numberET.getText().toString();
        pageName = pageNameET.getText().toString();
        pageLink = pageLinkET.getText().toString();
        products = productsET.getText().toString();
    }

    //check if any EditText or Spinner is empty
    private void checkValidation() {
        getAllData();

        // Position 0 of the upazila list counts as no selection; any index of 1 or more passes.
        int upazilaSpinnerPosition = upazilaSpinner.getSelectedItemPosition();

        // Checks run in a fixed order and only the first failure is reported: photo, name, number,
        // page name, page link, products, then upazila.
        if (entrepreneurPhotoUri == null) {
            customToast(
                    R.drawable.ic_add_image,
                    "ফটো সিলেক্ট করুন");
        } else if (name.isEmpty()) {
            nameET.setError("খালি রাখা যাবে না");
            nameET.requestFocus();
        } else if (number.isEmpty()) {
            numberET.setError("খালি রাখা যাবে না");
            numberET.requestFocus();
        } else if (pageName.isEmpty()) {
            pageNameET.setError("খালি রাখা যাবে না");
            pageNameET.requestFocus();
        } else if (pageLink.isEmpty()) {
            pageLinkET.setError("খালি রাখা যাবে না");
            pageLinkET.requestFocus();
        } else if (products.isEmpty()) {
            productsET.setError("খালি রাখা যাবে না");
            productsET.requestFocus();
        } else if (upazilaSpinnerPosition < 1) {
            // The photo and upazila checks have no EditText to carry an error, so they use the
            // custom toast instead.
            customToast(
                    R.drawable.ic_division,
                    "থানা সিলেক্ট করুন");
        } else {
            uploadToDatabase();
        }
    }

    /**
     * Inflates toast_layout, puts the given drawable and text in it, and shows it as a short toast
     * centred on screen.
     */
    public void customToast(int icon, String text) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,
                findViewById(R.id.customToastLayout));

        ImageView toastImageView = layout.findViewById(R.id.toastImageView);
        TextView toastTextView = layout.findViewById(R.id.toastTextView);

        toastImageView.setImageResource(icon);
        toastTextView.setText(text);

        Toast toast = new Toast(EntrepreneurAdmin.this);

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other request codes, cancelled picks and empty intents are ignored, leaving
        // any earlier photo and encoding in place.
        if (requestCode == ENTREPRENEUR_REQ && resultCode == RESULT_OK && data != null) {
            entrepreneurPhotoUri = data.getData();

            try {
                // The picked content URI is read through the ContentResolver; a URI that cannot be
                // opened throws FileNotFoundException, which the IOException catch below handles.
                InputStream entrepreneurImageStream = getContentResolver().openInputStream(entrepreneurPhotoUri);
                bitmapEntrepreneur = BitmapFactory.decodeStream(entrepreneurImageStream);
                // decodeStream returns null for data that is not a decodable image; throwing here
                // routes that case to the same retry toast as a failed open.
                if (bitmapEntrepreneur == null) {
                    throw new IOException("Image could not be decoded");
                }
                entrepreneurPhotoIV.setImageBitmap(bitmapEntrepreneur);

                //To optimize and shrink User Selected Image
                encodeBitmapImage(bitmapEntrepreneur);
            } catch (IOException e) {
                Toast.makeText(
                        EntrepreneurAdmin.this,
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

        imageByteEntrepreneur = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output; this text is what getParams sends as
        // photoUrl.
        entrepreneurDownloadImageUrl = Base64.encodeToString(imageByteEntrepreneur, Base64.DEFAULT);
    }

    /*region upload to database*/
    private void uploadToDatabase() {
        // Re-reads the EditTexts so the request carries their current text.
        getAllData();

        //load user_phone from loginInfo shared preferences
        SharedPreferences loadNumberSharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Falls back to an empty string when no number is stored, so user_number is never null.
        String user_number = loadNumberSharedPreferences.getString("number", "");

        //load userInfo from shared preferences
        SharedPreferences saveNumberSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Both profile values may be null; getParams replaces null with an empty string.
        String profileUserName = saveNumberSharedPreferences.getString("name", null);
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", null);


        if (isUploading) {
            // The loading dialog is not cancelable, so it stays up until the response or error
            // handler dismisses it.
            loadingAlertDialog.show();
            String BASEURL = getResources().getString(R.string.BASE_URL);
            // One endpoint serves several entry kinds; the "action" parameter set in getParams
            // tells the server this is an entrepreneur entry.
            final String url = BASEURL + "ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Only the exact body "successful" counts as success; any other text, even with
                // extra whitespace, takes the failure toast.
                if (response.equals("successful")) {

                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;

                } else {
                    Toast.makeText(EntrepreneurAdmin.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }
            }, error -> {
                // Network and HTTP failures land here; the OK action dismisses the snackbar
                // through the field assigned on this line.
                snackbar = Snackbar
                        .make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG)
                        .setAction("OK", view -> snackbar.dismiss())
                        .setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();

                loadingAlertDialog.dismiss();
            }) {
                // Volley calls this when it builds the POST body, so the field values and the
                // spinner's selection are read at send time.
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    params.put("action", "entrepreneur");
                    params.put("name", name);
                    params.put("pageName", pageName);
                    params.put("pageLink", pageLink);
                    params.put("products", products);
                    params.put("number", number);
                    // Sends the selected label's text, not its index.
                    params.put("upazila", upazilaSpinner.getSelectedItem().toString());
                    params.put("photoUrl", entrepreneurDownloadImageUrl);

                    params.put("user_name", profileUserName != null ? profileUserName : "");
                    params.put("user_photo", profileUserPhoto != null ? profileUserPhoto : "");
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

    // Success Dialog
    private void successDialog() {
        //Success Dialog
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(EntrepreneurAdmin.this);
        View successView = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(successView);
        successAlertDialog = successAlertDialogBuilder.create();
        // Not cancelable, so the home button below is the only way out of the dialog.
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = successView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(v -> {

            // Finishing this activity keeps back from returning to the form that was already
            // submitted.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }

    //end region


    private void upazilaAdapter() {
            // Fills the spinner from the satkhira_upazila_string array; checkValidation treats the
            // first entry as the unselected placeholder.
            ArrayAdapter<String> upazilaAdapter = new ArrayAdapter<>(
                    EntrepreneurAdmin.this,
                    R.layout.spinner_item,
                    R.id.spinnerTV,
                    getResources().getStringArray(R.array.satkhira_upazila_string));
            upazilaSpinner.setAdapter(upazilaAdapter);
    }
}

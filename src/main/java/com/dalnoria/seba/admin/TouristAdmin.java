/*
 * Collects a tourist-place entry (photo, name, upazila from a spinner and seven text fields) and
 * posts it to the server as one form request. The photo picked through the system chooser is
 * decoded in onActivityResult and turned into Base64 JPEG text, held in touristDownloadImageUrl
 * until submit. Tapping submit runs checkValidation, which reads every field through getAllData
 * and calls uploadToDatabase only once every check passes. uploadToDatabase sends a Volley POST,
 * shows a blocking loading dialog while it runs, and swaps it for a success dialog whose button
 * returns to MainActivity.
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
import android.view.ViewGroup;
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
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TouristAdmin extends AppCompatActivity {

    private RelativeLayout mainLayout;
    private ImageView touristPhotoIV;
    private EditText touristNameET, touristDetailsET, touristVisitingPlaceET, touristHowToGoET,
            touristEntryFeeET, touristTimetableET, touristWarningET, touristNumberET;
    private TextView touristSubmit;
    private Spinner touristUpazilaSpinner;
    /**
     * touristDownloadImageUrl holds the Base64 text of the compressed photo, not a link; the other
     * plain-named strings are filled by getAllData and read later by getParams.
     */
    private String touristNameString, touristDetailsString, touristVisitingPlaceString,
            touristHowToGoString, touristEntryFeeString, touristTimetableString, touristWarningString,
            touristNumberString, touristDownloadImageUrl, touristName, touristUpazila, touristDetails,
            touristVisitingPlace, touristHowToGo, touristEntryFee, touristTimetable, touristWarning,
            touristNumber;
    private String[] narayanganjUpazilaString;

    private AlertDialog loadingAlertDialog, successAlertDialog;
    LinearLayout backToHomeSuccess;

    private Snackbar snackbar;

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult, so results
     * from other requests are ignored.
     */
    private final int TOURIST_REQ = 1;
    private CardView touristLogoUploadCV;
    private Uri touristPhotoUri;
    private Bitmap bitmapTourist;
    private byte[] imageByteTourist;
    private boolean isUploading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_tourist);

        // init must run first, because the adapter, dialog and listener setup below all use the
        // views it looks up.
        init();
        uploadingDialog();
        touristAdapter();
        successDialog();

        // for logo and image upload
        touristLogoUploadCV.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The chooser lets the user pick any app that returns image content; the result
            // arrives in onActivityResult with this request code.
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), TOURIST_REQ);
        });

        // for submitting form
        touristSubmit.setOnClickListener(v -> checkValidation());

    }

    private void init() {

        touristLogoUploadCV = findViewById(R.id.touristLogoUploadCV);
        touristPhotoIV = findViewById(R.id.touristPhotoIV);
        touristNameET = findViewById(R.id.touristNameET);
        touristUpazilaSpinner = findViewById(R.id.touristUpazilaSpinner);
        touristDetailsET = findViewById(R.id.touristDetailsET);
        touristVisitingPlaceET = findViewById(R.id.touristVisitingPlaceET);
        touristHowToGoET = findViewById(R.id.touristHowToGoET);
        touristEntryFeeET = findViewById(R.id.touristEntryFeeET);
        touristTimetableET = findViewById(R.id.touristTimetableET);
        touristWarningET = findViewById(R.id.touristWarningET);
        touristNumberET = findViewById(R.id.touristNumberET);
        touristSubmit = findViewById(R.id.touristSubmit);
        mainLayout = findViewById(R.id.mainLayout);

    }

    /**
     * Reads the current text of each field and the spinner's selected label into fields, so later
     * steps work on one snapshot rather than the live views.
     */
    private void getAllData() {
        touristName = touristNameET.getText().toString();
        touristUpazila = touristUpazilaSpinner.getSelectedItem().toString();
        touristDetails = touristDetailsET.getText().toString();
        touristVisitingPlace = touristVisitingPlaceET.getText().toString();
        touristHowToGo = touristHowToGoET.getText().toString();
        touristEntryFee = touristEntryFeeET.getText().toString();
        touristTimetable = touristTimetableET.getText().toString();
        touristWarning = touristWarningET.getText().toString();
        touristNumber = touristNumberET.getText().toString();
    }

    /**
     * Checks run in form order and stop at the first failure, so each tap reports exactly one
     * problem: the photo, then the name, then the upazila, then each text field.
     */
    private void checkValidation() {
        getAllData();

        int upazilaSpinnerPosition = touristUpazilaSpinner.getSelectedItemPosition();

        if (touristPhotoUri == null) {
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        } else if (touristName.isEmpty()) {
            touristNameET.setError("খালি রাখা যাবে না");
            touristNameET.requestFocus();
        } else if (upazilaSpinnerPosition < 1) {
            customToast(R.drawable.ic_division, "উপজেলা সিলেক্ট করুন");
        } else if (touristDetails.isEmpty()) {
            touristDetailsET.setError("খালি রাখা যাবে না");
            touristDetailsET.requestFocus();
        } else if (touristVisitingPlace.isEmpty()) {
            touristVisitingPlaceET.setError("খালি রাখা যাবে না");
            touristVisitingPlaceET.requestFocus();
        } else if (touristHowToGo.isEmpty()) {
            touristHowToGoET.setError("খালি রাখা যাবে না");
            touristHowToGoET.requestFocus();
        } else if (touristEntryFee.isEmpty()) {
            touristEntryFeeET.setError("খালি রাখা যাবে না");
            touristEntryFeeET.requestFocus();
        } else if (touristTimetable.isEmpty()) {
            touristTimetableET.setError("খালি রাখা যাবে না");
            touristTimetableET.requestFocus();
        } else if (touristWarning.isEmpty()) {
            touristWarningET.setError("খালি রাখা যাবে না");
            touristWarningET.requestFocus();
        } else if (touristNumber.isEmpty()) {
            touristNumberET.setError("খালি রাখা যাবে না");
            touristNumberET.requestFocus();
        } else {
            // Reached only when a photo is set, the spinner is past position 0 and every text
            // field is non-empty.
            uploadToDatabase();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a result without data leaves any earlier photo in place.
        if (requestCode == TOURIST_REQ && resultCode == RESULT_OK && data != null) {
            touristPhotoUri = data.getData();

            try {
                InputStream inputStream = getContentResolver().openInputStream(touristPhotoUri);
                bitmapTourist = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null for content that is not a readable image; clearing the
                // URI makes validation ask for a photo again, and the thrown IOException reuses
                // the catch below to show the retry toast.
                if (bitmapTourist == null) {
                    touristPhotoUri = null;
                    throw new IOException();
                }
                touristPhotoIV.setImageBitmap(bitmapTourist);
                // Encoding happens here, once per pick, so submit does not have to recompress the
                // bitmap.
                encodeBitmapImage(bitmapTourist);
            } catch (IOException ex) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 60 and stores the Base64 text for the upload; for
     * example 30,000 JPEG bytes become 40,000 characters, and Base64.DEFAULT also inserts a line
     * break every 76 characters.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        imageByteTourist = byteArrayOutputStream.toByteArray();
        touristDownloadImageUrl = Base64.encodeToString(imageByteTourist, Base64.DEFAULT);
    }

    private void uploadToDatabase() {
        // Reads the fields again so the request carries what is on screen at submit time.
        getAllData();

        //Get the user Number from Shared Preferences
        SharedPreferences preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        // The number saved under loginInfo is sent as user_number to tie the post to the logged-in
        // user.
        String user_number = preferences.getString("number", "");

        // Only true until the first successful upload. After that, this method shows no dialog
        // and sends nothing.
        if (isUploading) {
            loadingAlertDialog.show();
            //URL php file
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            //request to php file
            StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
                //on getting response from php file check
                if (response.equals("successful")) {
                    loadingAlertDialog.dismiss(); //dismiss alert dialog
                    successAlertDialog.show();
                    // Clearing the flag after the success dialog opens stops a further tap from
                    // sending a duplicate post.
                    isUploading = false;
                } else { //error
                    // The snackbar is stored in a field so its own OK action can dismiss it.
                    snackbar = Snackbar.make(mainLayout, "FAILED! PLEASE TRY AGAIN!!", BaseTransientBottomBar.LENGTH_LONG)
                            .setAction("OK", view -> snackbar.dismiss())
                            .setActionTextColor(getResources().getColor(R.color.white));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();
                    loadingAlertDialog.dismiss();
                }
            }, error -> {
                snackbar = Snackbar.make(mainLayout, "Something went wrong...", BaseTransientBottomBar.LENGTH_LONG)
                        .setAction("OK", view -> snackbar.dismiss())
                        .setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
                loadingAlertDialog.dismiss();
            }) {
                //send data to php file
                @Override
                protected Map<String, String> getParams() {
                    //existing key is key used in server side(php)
                    HashMap<String, String> map = new HashMap<>();
                    // The action value tells the shared upload script which kind of record the
                    // other parameters describe.
                    map.put("action", "tourist");
                    map.put("touristName", touristName);
                    map.put("touristUpazila", touristUpazila);
                    map.put("touristDetails", touristDetails);
                    map.put("touristVisitingPlace", touristVisitingPlace);
                    map.put("touristHowToGo", touristHowToGo);
                    map.put("touristEntryFee", touristEntryFee);
                    map.put("touristTimetable", touristTimetable);
                    map.put("touristWarning", touristWarning);
                    map.put("touristNumber", touristNumber);
                    map.put("touristPhotoUrl", touristDownloadImageUrl);
                    map.put("user_number", user_number);
                    //Time
                    long timeMilli = new Date().getTime();
                    String time = String.valueOf(timeMilli);
                    map.put("post_time", time);

                    return map;
                }
            };

            // HurlStack hands this timeout to the connection, where zero means no time limit; with
            // a negative retry count the first retry attempt is refused, so the request is sent
            // only once.
            int SOCKET_TIMEOUT = 0;
            RetryPolicy policy = new DefaultRetryPolicy(SOCKET_TIMEOUT, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);

            // A new queue is built on each submission, using the application context.
            RequestQueue requestQueue = Volley.newRequestQueue(this.getApplicationContext(), new HurlStack());
            requestQueue.add(request);
        }
    }

    //creating custom dialog for Uploading
    private void uploadingDialog() {
        //Uploading dialog show
        AlertDialog.Builder uploadingAlertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because the dialog supplies its own window.
        View view = inflater.inflate(R.layout.uploading_dialog, null);
        uploadingAlertDialogBuilder.setView(view);

        ImageView logoIV = view.findViewById(R.id.logoIV);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        // The loading animation starts on the view before the dialog is shown, so it is already
        // running when the dialog appears.
        logoIV.startAnimation(animation);

        // Not cancelable, so the user cannot dismiss it while the request is pending; only the
        // response or error callbacks close it.
        uploadingAlertDialogBuilder.setCancelable(false);
        loadingAlertDialog = uploadingAlertDialogBuilder.create();
    }

    //creating success dialog
    private void successDialog() {
        //Success dialog show
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater successInflater = getLayoutInflater();
        View successLayout = successInflater.inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(successLayout);
        successAlertDialog = successAlertDialogBuilder.create();
        // Not cancelable, so the home button is the only way out after a successful post.
        successAlertDialog.setCancelable(false);
        //find all views
        backToHomeSuccess = successLayout.findViewById(R.id.backToHomeSuccess);
        //onclick HOME button of success dialog
        backToHomeSuccess.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            // Finishing this activity keeps back navigation from returning to the
            // already-submitted form.
            finish();
        });
    }


    //custom toast
    public void customToast(int image, String text) {
        //custom toast show
        LayoutInflater toastInflater = getLayoutInflater();
        // The customToastLayout view looked up in this activity is passed as the root for
        // inflation.
        View toastLayout = toastInflater.inflate(R.layout.toast_layout,
                (ViewGroup) findViewById(R.id.customToastLayout));

        //find all views
        ImageView toastImageView = toastLayout.findViewById(R.id.toastImageView);
        TextView toastTextView = toastLayout.findViewById(R.id.toastTextView);

        //initially image & text set in UI
        toastImageView.setImageResource(image);
        toastTextView.setText(text);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastLayout);
        toast.show();
    }

    /**
     * Has the single View parameter that a click handler needs and hands off to the standard back
     * handling.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    //spinner adapter
    private void touristAdapter() {
        // The array loaded here fills the spinner; its first entry is the one checkValidation
        // rejects.
        narayanganjUpazilaString = getResources().getStringArray(R.array.satkhira_upazila_string);
        //Tourist Adapter
        ArrayAdapter<String> touristAdapter = new ArrayAdapter<>(this, R.layout.spinner_item,
                R.id.spinnerTV, narayanganjUpazilaString);
        touristUpazilaSpinner.setAdapter(touristAdapter);

    }



}

/*
 * Lets a user register a diagnostic center by picking a photo, filling in name, number, upazila
 * and address, and sending it all to a server as one form POST. onCreate finds the views, builds
 * both dialogs and fills the spinner before it wires the photo and submit clicks. A picked image
 * goes through onActivityResult, which decodes it, previews it and keeps a Base64 JPEG string in a
 * field. Submit runs checkValidation, and only when every check passes does it call
 * uploadToDatabase. The upload adds the saved profile data, shows the loading dialog, and on the
 * exact reply "successful" switches to the success dialog.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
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

public class DiagnosticadminActivity extends AppCompatActivity {
    private CardView diagnosticLogoUploadCV;
    private ImageView diagnosticPhotoIV;
    private EditText diagnosticNameET;
    private EditText diagnosticNumberET;
    private Spinner diagnosticUpazilaSpinner;
    private EditText diagnosticAddressET;
    private TextView submitDiagnostic;
    private String[] narayanganjUpazilaString;
    private RelativeLayout mainLayout;
    private LinearLayout backToHomeSuccess;
    private Snackbar snackbar;
    private AlertDialog loadingAlertDialog, successAlertDialog;
    private String diagnosticName, diagnosticNumber, diagnosticUpazila, diagnosticAddress;
    private String diagnosticNameString, diagnosticNumberString, diagnosticAddressString;
    /**
     * onActivityResult uses this request code to tell the photo chooser's result apart from any
     * other result this activity receives.
     */
    private final int DIAGNOSTIC_REQ = 1;
    private Bitmap bitmapDiagnostic;
    private byte[] imageByteDiagnostic;
    private Uri diagnosticPhotoUri;
    /**
     * Holds the Base64 text of the compressed JPEG, not a link, and is sent as the
     * diagnosticPhotoUrl form field.
     */
    private String diagnosticPhotoUrl;
    /**
     * Starts true and becomes false only after the server replies "successful", so any later call
     * to uploadToDatabase sends nothing.
     */
    private boolean isUploading = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosticadmin);

        // Views must be found before the adapter and listeners use them, and both dialogs must
        // exist before any upload can show or dismiss them.
        init();
        uploadingDialog();
        diagnosticAdapter();
        successDialog();

        diagnosticLogoUploadCV.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Wrapping the GET_CONTENT intent in a chooser lets the user pick which app supplies
            // the image, and the result comes back with DIAGNOSTIC_REQ.
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), DIAGNOSTIC_REQ);
        });

        submitDiagnostic.setOnClickListener(view -> {
            checkValidation();
        });
    }

    private void init() {
        diagnosticLogoUploadCV = findViewById(R.id.diagnosticLogoUploadCV);
        diagnosticPhotoIV = findViewById(R.id.diagnosticPhotoIV);
        diagnosticNameET = findViewById(R.id.diagnosticNameET);
        diagnosticNumberET = findViewById(R.id.diagnosticNumberET);
        diagnosticUpazilaSpinner = findViewById(R.id.diagnosticUpazilaSpinner);
        diagnosticAddressET = findViewById(R.id.diagnosticAddressET);
        submitDiagnostic = findViewById(R.id.submitDiagnostic);
        mainLayout = findViewById(R.id.mainLayout);
    }

    /**
     * Reads the form a second time into the fields that getParams sends, so the values posted are
     * those on screen when the upload starts.
     */
    private void getAllData() {
        diagnosticName = diagnosticNameET.getText().toString();
        diagnosticNumber = diagnosticNumberET.getText().toString();
        diagnosticUpazila = diagnosticUpazilaSpinner.getSelectedItem().toString();
        diagnosticAddress = diagnosticAddressET.getText().toString();
    }

    private void checkValidation() {
        diagnosticNameString = diagnosticNameET.getText().toString();
        diagnosticNumberString = diagnosticNumberET.getText().toString();
        diagnosticAddressString = diagnosticAddressET.getText().toString();
        // Position 0 is the first entry of the upazila array, and it counts as no choice, as does
        // -1 when nothing is selected.
        int upazilaSpinnerPosition = diagnosticUpazilaSpinner.getSelectedItemPosition();

        // Checks run in a fixed order, so only the first failing one is reported: photo, name,
        // number, upazila, then address.
        if (diagnosticPhotoUri == null) {
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        } else if (diagnosticNameString.isEmpty()) {
            diagnosticNameET.setError("খালি রাখা যাবে না");
            diagnosticNameET.requestFocus();
        } else if (diagnosticNumberString.isEmpty()) {
            diagnosticNumberET.setError("খালি রাখা যাবে না");
            diagnosticNumberET.requestFocus();
        } else if (upazilaSpinnerPosition < 1) {
            customToast(R.drawable.ic_division, "উপজেলা সিলেক্ট করুন");
        } else if (diagnosticAddressString.isEmpty()) {
            diagnosticAddressET.setError("খালি রাখা যাবে না");
            diagnosticAddressET.requestFocus();
        } else {
            uploadToDatabase();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result code other than RESULT_OK, or null data, and both
        // leave the previous photo in place.
        if (requestCode == DIAGNOSTIC_REQ && resultCode == RESULT_OK && null != data) {
            diagnosticPhotoUri = data.getData();
            try {
                InputStream iS = getContentResolver().openInputStream(diagnosticPhotoUri);
                // decodeStream returns null for content it cannot decode as an image, which the
                // next check handles with a toast.
                bitmapDiagnostic = BitmapFactory.decodeStream(iS);
                if (bitmapDiagnostic == null) {
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                diagnosticPhotoIV.setImageBitmap(bitmapDiagnostic);
                encodeBitmapImage(bitmapDiagnostic);
            }catch (IOException e){
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void encodeBitmapImage(Bitmap bitmapPostImage){
        ByteArrayOutputStream bOs = new ByteArrayOutputStream();
        // JPEG at quality 50 shrinks the upload, and the result replaces any photo encoded
        // earlier.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG,50, bOs);
        imageByteDiagnostic = bOs.toByteArray();

        // Base64.DEFAULT turns every 3 bytes into 4 characters and adds line breaks, so a
        // 30,000-byte JPEG becomes at least 40,000 characters.
        diagnosticPhotoUrl = Base64.encodeToString(imageByteDiagnostic,Base64.DEFAULT);
    }

    private void uploadToDatabase() {
        getAllData();
        // A missing login number, profile name or photo is sent as an empty string.
        String user_number = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("number","");

        SharedPreferences saveNumberSharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String profileUserName = saveNumberSharedPreferences.getString("name","");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo","");

        // When isUploading is false, after a successful upload, the method returns without showing
        // a dialog or sending a request.
        if (isUploading) {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, response -> {
                // Only the exact body "successful" counts as success, and any other text, even
                // with extra whitespace, shows the failure snackbar.
                if (response.equals("successful")) {
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;
                } else {
                    snackbar = Snackbar.make(mainLayout, "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG)
                            .setAction("OK", view -> {
                                // The click reads the snackbar field, which holds the most
                                // recently made snackbar.
                                snackbar.dismiss();
                            })
                            .setActionTextColor(getResources().getColor(R.color.white));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();
                    loadingAlertDialog.dismiss();
                }
            },error -> {
                snackbar = Snackbar.make(mainLayout, "Something went wrong...", Snackbar.LENGTH_LONG)
                        .setAction("OK", view -> {
                            snackbar.dismiss();
                        })
                        .setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
                loadingAlertDialog.dismiss();
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map=new HashMap<>();
                    map.put("action","diagnostic");
                    map.put("diagnosticName",diagnosticName);
                    map.put("diagnosticNumber",diagnosticNumber);
                    map.put("diagnosticUpazila",diagnosticUpazila);
                    map.put("diagnosticAddress",diagnosticAddress);
                    map.put("diagnosticPhotoUrl",diagnosticPhotoUrl);
                    // The name and photo read from "userInfo" are empty strings when never saved.
                    map.put("user_name",profileUserName);
                    map.put("user_photo",profileUserPhoto);
                    map.put("user_number",user_number);
                    // The post time is the device clock in milliseconds since the Unix epoch, so a
                    // device with a wrong clock sends a wrong time.
                    map.put("post_time",String.valueOf(new Date().getTime()));
                    return map;
                }
            };
            // A zero timeout lets the connection wait with no time limit, and a max retry count of
            // -1 means a failed request is never retried.
            DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(0, -1, 1.0f);
            stringRequest.setRetryPolicy(defaultRetryPolicy);
            // A new request queue with a HurlStack is created on each upload, and the application
            // context keeps the queue from holding this activity.
            Volley.newRequestQueue(getApplicationContext(),new HurlStack()).add(stringRequest);
        }
    }

    private void uploadingDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        alertDialogBuilder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);

        // The loading dialog cannot be dismissed by the user, so it stays up until the response or
        // error callback dismisses it.
        alertDialogBuilder.setCancelable(false);
        loadingAlertDialog = alertDialogBuilder.create();
    }

    private void successDialog(){
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.success_dialog,null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        // The user cannot cancel the success dialog, so its back-to-home button is the only way
        // out of it.
        successAlertDialog.setCancelable(false);

        backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view1 -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            // Finishing this activity keeps the submitted form off the back stack after the user
            // goes to MainActivity.
            finish();
        });
    }

    public void customToast(int icon, String text) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // The toast layout is inflated with customToastLayout looked up in this activity's layout
        // as its root.
        View view = layoutInflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));
        ImageView imageView = view.findViewById(R.id.toastImageView);
        TextView textView = view.findViewById(R.id.toastTextView);
        imageView.setImageResource(icon);
        textView.setText(text);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The toast is centered on screen with no offset, instead of at the default bottom
        // position.
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setView(view);
        toast.show();
    }

    /**
     * Has the public void method(View) form that a layout's android:onClick attribute requires,
     * and it behaves like the system back button.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    private void diagnosticAdapter(){
        // The spinner's entries come from this string array, and its first entry is the one
        // checkValidation rejects as no choice.
        narayanganjUpazilaString = getResources().getStringArray(R.array.satkhira_upazila_string);
        ArrayAdapter<String> adapterCyberCrimeType = new ArrayAdapter<>(this,
                R.layout.spinner_item, R.id.spinnerTV,narayanganjUpazilaString);
        // Each row uses spinner_item and shows its text in spinnerTV, so those ids must exist in
        // that layout.
        diagnosticUpazilaSpinner.setAdapter(adapterCyberCrimeType);
    }
}

/*
 * Collects a mechanic's photo, type, name, number, experience and upazila on an admin form and
 * posts them together with the signed-in user's stored name, photo and number. Picking a photo
 * goes through onActivityResult, which decodes it, shows a preview and keeps a Base64 JPEG string
 * for the request. Submitting runs checkValidation and then uploadToDatabase; getAllData copies
 * the text fields into member strings that getParams reads when Volley builds the body. A loading
 * dialog covers the request, a "successful" reply opens a success dialog that leads back to
 * MainActivity, and after that the isUploading flag stops any further send.
 */
package com.dalnoria.seba.admin;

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

public class MechanicAdmin extends AppCompatActivity {

    private CardView mechanicLogoUploadCV;
    private ImageView mechanicPhotoIV;
    private EditText mechanicTypeET;
    private EditText mechanicNameET;
    private EditText mechanicNumberET;
    private EditText mechanicExperienceET;
    /**
     * A TextView used as the submit button; its click listener starts validation.
     */
    private TextView mechanicSubmit;
    private Spinner upazilaSpinner;
    private RelativeLayout mainLay;

    private AlertDialog loadingAlertDialog;
    private AlertDialog successAlertDialog;
    private Snackbar snackbar;

    /**
     * Set whenever the picker returns data; checkValidation treats any non-null value as a chosen
     * photo.
     */
    private Uri mechanicPhotoUri;
    private Bitmap bitmapMechanic;
    private byte[] imageByteMechanic;
    /**
     * Holds the Base64 text of the compressed JPEG, not a link, and is sent as mechanicPhotoUrl.
     */
    private String mechanicDownloadImageUrl;

    private String mechanicType;
    private String mechanicName;
    private String mechanicNumber;
    private String mechanicExperience;

    /**
     * Request code passed to startActivityForResult and checked in onActivityResult.
     */
    private final int MECHANIC_REQ = 1;
    /**
     * Set false after the first "successful" reply. A later submit then shows no dialog and
     * sends nothing.
     */
    private boolean isUploading = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_mechanic);

        // init must come before upazilaAdapter and the listeners, which use the views it finds;
        // the dialogs are created once and reused for every submit.
        init();
        uploadingDialog();
        successDialog();
        upazilaAdapter();

        mechanicLogoUploadCV.setOnClickListener(view -> {
            // Opens the gallery picker for images on external storage; the reply arrives in
            // onActivityResult with MECHANIC_REQ.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, MECHANIC_REQ);
        });

        mechanicSubmit.setOnClickListener(view -> checkValidation());
    }

    private void init(){
        mechanicLogoUploadCV = findViewById(R.id.mechanicLogoUploadCV);
        mechanicPhotoIV = findViewById(R.id.mechanicPhotoIV);
        mechanicTypeET = findViewById(R.id.mechanicTypeET);
        mechanicNameET = findViewById(R.id.mechanicNameET);
        mechanicNumberET = findViewById(R.id.mechanicNumberET);
        mechanicExperienceET = findViewById(R.id.mechanicExperienceET);
        mechanicSubmit = findViewById(R.id.mechanicSubmit);
        upazilaSpinner = findViewById(R.id.upazilaSpinner);
        mainLay = findViewById(R.id.mainLay);
    }

    private void getAllData(){
        mechanicType = mechanicTypeET.getText().toString();
        mechanicName = mechanicNameET.getText().toString();
        mechanicNumber = mechanicNumberET.getText().toString();
        mechanicExperience = mechanicExperienceET.getText().toString();
    }

    private void checkValidation() {
        getAllData();
        // The position is -1 when nothing is selected and 0 for the first entry; both fail the "<
        // 1" test below, so position 0 asks for a thana while position 1 passes.
        int upazilaSpinnerPosition = upazilaSpinner.getSelectedItemPosition();

        // The first failing check wins: photo, then type, name, number and experience (each given
        // an error and focus), then the spinner. Text made only of spaces counts as filled.
        if (mechanicPhotoUri == null){
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        } else if (mechanicType.isEmpty()){
            mechanicTypeET.setError("খালি রাখা যাবে না");
            mechanicTypeET.requestFocus();
        } else if (mechanicName.isEmpty()){
            mechanicNameET.setError("খালি রাখা যাবে না");
            mechanicNameET.requestFocus();
        } else if (mechanicNumber.isEmpty()){
            mechanicNumberET.setError("খালি রাখা যাবে না");
            mechanicNumberET.requestFocus();
        } else if (mechanicExperience.isEmpty()){
            mechanicExperienceET.setError("খালি রাখা যাবে না");
            mechanicExperienceET.requestFocus();
        } else if(upazilaSpinnerPosition < 1){
            customToast(R.drawable.ic_division, "থানা সিলেক্ট করুন");
        } else {
            uploadToDatabase();
        }
    }

    public void customToast(int icon, String text) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with the root found by id in the current layout; icon and text are set on the
        // inflated view before it becomes the toast.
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
     * Has a View parameter so it fits a click-handler signature; it just calls onBackPressed.
     */
    public void goBack(View view){
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so an earlier photo and its encoded
        // string stay in place.
        if (requestCode == MECHANIC_REQ &&
                resultCode == RESULT_OK &&
                data != null){
            mechanicPhotoUri = data.getData();
            try {
                // If opening the stream throws, the catch below shows the retry toast.
                InputStream inputStream = getContentResolver().openInputStream(mechanicPhotoUri);
                // decodeStream returns null for non-image data; that case shows a toast and
                // does not reach encodeBitmapImage.
                bitmapMechanic = BitmapFactory.decodeStream(inputStream);
                if (bitmapMechanic == null) {
                    Toast.makeText(MechanicAdmin.this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                mechanicPhotoIV.setImageBitmap(bitmapMechanic);
                encodeBitmapImage(bitmapMechanic);
            } catch (IOException ioException) {
                Toast.makeText(MechanicAdmin.this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void encodeBitmapImage(Bitmap bitmapPostImage){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 50, and Base64 with DEFAULT flags then inserts line breaks
        // into the encoded text.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteMechanic = byteArrayOutputStream.toByteArray();
        mechanicDownloadImageUrl = Base64.encodeToString(imageByteMechanic,Base64.DEFAULT);
    }

    /**
     * Re-reads the form and the stored user details, then posts everything to BASE_URL plus
     * ads_upload.php; only the exact reply "successful" is treated as success.
     */
    private void uploadToDatabase() {
        getAllData();
        // An empty string is the default when no login number, name or photo is stored.
        String user_number = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("number", "");
        // The number comes from the "loginInfo" preferences, while name and photo come from
        // "userInfo"; all three are read before the request is built and captured by getParams.
        SharedPreferences saveNumberSharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String profileUserName = saveNumberSharedPreferences.getString("name", "");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        // After a successful upload this flag is false, so later submits pass validation and then
        // do nothing, with no dialog and no request.
        if (isUploading) {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    url,
                    response -> {
                        // Any other body, including a server message, shows a generic toast and
                        // leaves isUploading true so the user can submit again.
                        if (response.equals("successful")){
                            loadingAlertDialog.dismiss();
                            successAlertDialog.show();
                            isUploading =false;
                        } else {
                            Toast.makeText(MechanicAdmin.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                            loadingAlertDialog.dismiss();
                        }
                    },
                    error -> {
                        // On a network or HTTP error the submit view is enabled, a snackbar is
                        // shown and the loading dialog closes; isUploading stays true.
                        mechanicSubmit.setEnabled(true);
                        // The snackbar is stored in a field so the OK action inside it can dismiss
                        // it.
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
                    params.put("action", "mechanic");
                    params.put("mechanicType", mechanicType);
                    params.put("mechanicName",  mechanicName);
                    params.put("mechanicNumber", mechanicNumber);
                    params.put("mechanicExperience", mechanicExperience);
                    // Sends the text of the selected spinner entry; checkValidation has already
                    // required a position of 1 or more.
                    params.put("mechanicUpazila", upazilaSpinner.getSelectedItem().toString());
                    params.put("mechanicPhotoUrl",  mechanicDownloadImageUrl);

                    params.put("user_name", profileUserName);
                    params.put("user_photo", profileUserPhoto);
                    params.put("user_number", user_number);
                    // Milliseconds since the epoch, taken when the body is built, not when the
                    // submit button was tapped.
                    params.put("time", String.valueOf(new Date().getTime()));
                    return params;
                }
            };
            int socketTimeOut = 0;
            // A timeout of 0 ms gives HurlStack no connect or read timeout, and a retry count of
            // -1 leaves no retry, so the request is sent once and can wait indefinitely.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, -1, 1);
            stringRequest.setRetryPolicy(retryPolicy);
            // Each submit that reaches here creates its own request queue.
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
        // The animation is started on the dialog's logo once, when the dialog is built in
        // onCreate.
        imageView.startAnimation(animation);

        // The dialog cannot be cancelled by the user; only the response or error callback
        // dismisses it.
        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    private void successDialog(){
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View successDialogView = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(successDialogView);
        successAlertDialog = successAlertDialogBuilder.create();
        // Non-cancelable, so the home link is the only way out; it opens MainActivity and finishes
        // this activity.
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = successDialogView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }

    private void upazilaAdapter(){
        // Each spinner row uses spinner_item with its text in spinnerTV, filled from the
        // satkhira_upazila_string array.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                this,
                R.layout.spinner_item,
                R.id.spinnerTV,
                getResources().getStringArray(R.array.satkhira_upazila_string)
        );
        upazilaSpinner.setAdapter(arrayAdapter);
    }
}

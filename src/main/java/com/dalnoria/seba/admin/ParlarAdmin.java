/*
 * Admin screen for a parlar listing that posts a photo, name, number, an upazila chosen from a
 * spinner, address, service and opening time with action "parlar". onCreate finds the views,
 * builds the loading dialog, the spinner adapter and the success dialog, and then wires the photo
 * card and the submit button. A picked image is decoded, shown and kept as Base64 JPEG text. On
 * submit, the code reads all inputs and checks them in order. When all checks pass, it adds the
 * saved user name, user photo and login number from SharedPreferences, plus a post time, to the
 * form. isUploading blocks further sends once the server replies "successful".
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
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ParlarAdmin extends AppCompatActivity {
    private CardView parlarLogoUploadCV;
    private ImageView parlarPhotoIV;
    private EditText parlarNameET, parlarNumberET,  parlarAddressET, parlarServiceET, parlarOpenET;
    private Spinner parlarUpazilaSpinner;
    private TextView parlarSubmit;

    /**
     * Upazila names that parlarAdapter loads from R.array.satkhira_upazila_string. The spinner
     * shows them in array order, and checkValidation treats index 0 as no choice.
     */
    private String[] narayanganjUpazilaString;
    /**
     * Snapshot of the inputs taken by getAllData; parlarUpazila holds the text of the selected
     * spinner row, not its position.
     */
    private String parlarName, parlarNumber, parlarUpazila, parlarAddress, parlarService, parlarOpen;
    /**
     * Becomes false after a "successful" reply. From then on, pressing submit shows no dialog
     * and sends no request.
     */
    private boolean isUploading = true;

    /**
     * Request code that links the picker started from the photo card to the branch in
     * onActivityResult.
     */
    private final int PARLAR_REQ = 1;
    /**
     * Set by the picker and cleared when decoding fails; checkValidation reads null as no photo.
     */
    private Uri parlarPhotoUri;
    private Bitmap bitmapParlar;
    private byte[] imageByteParlar;
    /**
     * Base64 text of the compressed JPEG, which getParams sends as photoUrl.
     */
    private String parlarDownloadImageUrl;

    private AlertDialog loadingAlertDialog;
    private Snackbar snackbar;
    private AlertDialog successAlertDialog;
    private LinearLayout backToHomeSuccess;
    private RelativeLayout mainLayout;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_parlar);

        // init runs first because parlarAdapter sets the adapter on the spinner that init finds.
        // Both dialogs are built before the listeners, so a submit never meets them unset.
        init();
        uploadingDialog();
        parlarAdapter();
        successDialog();

        parlarLogoUploadCV.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent,"Select Photo"),PARLAR_REQ);
        });
        parlarSubmit.setOnClickListener(view -> {
            checkValidation();
        });
    }



    /*===================================================================<
                        INITIALIZATION
      =================================================================>*/

    private void init() {
        parlarLogoUploadCV = findViewById(R.id.restaurantLogoUploadCV);
        parlarPhotoIV = findViewById(R.id.restaurantPhotoIV);

        parlarNameET = findViewById(R.id.nameET);
        parlarNumberET = findViewById(R.id.numberET);
        parlarUpazilaSpinner = findViewById(R.id.upazilaSpinner);
        parlarAddressET = findViewById(R.id.addressET);
        parlarServiceET = findViewById(R.id.serviceET);
        parlarOpenET = findViewById(R.id.timeET);

        parlarSubmit = findViewById(R.id.restaurantSubmit);
        mainLayout = findViewById(R.id.mainLayout);
    }



    /*===================================================================<
                        GET ALL DATA FROM ALL EDIT TEXT
      =================================================================>*/
    private void getAllData() {
        parlarName = parlarNameET.getText().toString();
        parlarNumber = parlarNumberET.getText().toString();
        // Takes the text of the selected row. When row 0 is selected this is the first array
        // entry, and checkValidation rejects that case by position.
        parlarUpazila = parlarUpazilaSpinner.getSelectedItem().toString();
        parlarAddress = parlarAddressET.getText().toString();
        parlarService = parlarServiceET.getText().toString();
        parlarOpen = parlarOpenET.getText().toString();
    }



    /*===================================================================<
                        CHECK VALIDATION
     =================================================================>*/
    private void checkValidation(){
        getAllData();

        // Position 0 counts as unselected, so only positions 1 and above pass as a chosen upazila.
        int upazilaSpinnerPosition = parlarUpazilaSpinner.getSelectedItemPosition();

        if(parlarPhotoUri == null){
            customToast(R.drawable.ic_add_image,"ফটো সিলেক্ট করুন");
        }else if(parlarName.isEmpty()){
            parlarNameET.setError("খালি রাখা যাবে না");
            parlarNameET.requestFocus();
        }else if(parlarNumber.isEmpty()){
            parlarNumberET.setError("খালি রাখা যাবে না");
            parlarNumberET.requestFocus();
        }else if(upazilaSpinnerPosition < 1){
            customToast(R.drawable.ic_division,"উপজেলা সিলেক্ট করুন");
        }else if(parlarAddress.isEmpty()){
            parlarAddressET.setError("খালি রাখা যাবে না");
            parlarAddressET.requestFocus();
        }else if(parlarService.isEmpty()){
            parlarServiceET.setError("খালি রাখা যাবে না");
            parlarServiceET.requestFocus();
        }else if(parlarOpen.isEmpty()){
            parlarOpenET.setError("খালি রাখা যাবে না");
            parlarOpenET.requestFocus();
        }else{
            uploadToDatabase();
        }
    }



    /*===================================================================================================================================
                        IMAGE UPLOAD
     ===================================================================================================================================*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for PARLAR_REQ that carries an Intent is handled; a cancelled
        // pick keeps the earlier Uri and encoded text.
        if(requestCode == PARLAR_REQ && resultCode == RESULT_OK && data != null)
        {
            parlarPhotoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(parlarPhotoUri);
                // A null bitmap means the data could not be decoded as an image; the Uri is then
                // cleared so validation asks for a photo again.
                bitmapParlar = BitmapFactory.decodeStream(inputStream);
                if (bitmapParlar == null) {
                    parlarPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                parlarPhotoIV.setImageBitmap(bitmapParlar);
                // Encoding at pick time means a submit only sends the stored string.
                encodeBitmapImage(bitmapParlar);

            }catch (IOException e){
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    // Compress Bitmap to JPEG and encode it as Base64
    private void encodeBitmapImage(Bitmap bitmapPostImage){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG quality 50 out of 100 keeps the form body smaller than full quality would.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG,50,byteArrayOutputStream);
        imageByteParlar = byteArrayOutputStream.toByteArray();
        // Each 3 bytes become 4 Base64 characters, and DEFAULT also inserts a line break every 76
        // characters, so a 30,000-byte JPEG grows to 40,000 characters plus the breaks.
        parlarDownloadImageUrl = android.util.Base64.encodeToString(imageByteParlar,Base64.DEFAULT);
    }
    /*===================================================================================================================================
                        IMAGE UPLOAD END
     ===================================================================================================================================*/



    /*===================================================================================================================================
                        UPLOAD TO DATABASE
     ===================================================================================================================================*/
    private void uploadToDatabase(){
        // The profile name and photo default to an empty string when they were never saved. They
        // are then put into the form map as empty values.
        SharedPreferences saveNumberSharedPreferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        String profileUserName = saveNumberSharedPreferences.getString("name","");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo","");
        // Read again here so that getParams sends the inputs as they were when this submit
        // started.
        getAllData();

        // Get Current user's data
        SharedPreferences shrdLoginInfo = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // The login number defaults to an empty string when none is stored, and it is then sent as
        // an empty user_number.
        String user_number = shrdLoginInfo.getString("number", "");

        if(isUploading){
            loadingAlertDialog.show();
            // Posts to the same ads_upload.php path that PallibidyutAdmin uses; the action value
            // "parlar" marks which form this is.
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Only the exact reply "successful" counts. Anything else dismisses the loading
                // dialog with a toast and leaves isUploading true, so the form can be sent again.
                if(response.equals("successful")){
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;
                }else {
                    Toast.makeText(ParlarAdmin.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }
            }, error -> {
                    // The message appends the Volley error's toString to the fixed text, so what
                    // the user sees depends on the kind of failure; the OK action dismisses it
                    // through the snackbar field.
                    snackbar = Snackbar.make(mainLayout, "SERVER ERROR" + error.toString(), Snackbar.LENGTH_LONG)
                            .setAction("OK", view -> snackbar.dismiss())
                            .setActionTextColor(getResources().getColor(R.color.white));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();

                loadingAlertDialog.dismiss();
            }){
                // Volley calls getParams while it builds the POST body and form-encodes the map,
                // so every value, including the user data captured above, is read at send time.
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> hashMap = new HashMap<>();
                    hashMap.put("action","parlar");
                    hashMap.put("name", parlarName);
                    hashMap.put("number", parlarNumber);
                    hashMap.put("upazila", parlarUpazila);
                    hashMap.put("address", parlarAddress);
                    hashMap.put("service", parlarService);
                    hashMap.put("time", parlarOpen);
                    hashMap.put("photoUrl", parlarDownloadImageUrl);
                    hashMap.put("user_number", user_number);
                    // Milliseconds since the epoch, taken when Volley builds the body rather than
                    // when submit was pressed.
                    hashMap.put("post_time", String.valueOf(new Date().getTime()));
                    hashMap.put("user_name", profileUserName);
                    hashMap.put("user_photo", profileUserPhoto);

                    return hashMap;
                }
            };
            // HurlStack passes the timeout of 0 to HttpURLConnection, where 0 means no time limit.
            // A retry count of -1 makes the first failure final, so the error callback runs once
            // and the listing is not posted twice.
            DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(0, -1, 1.0f);
            stringRequest.setRetryPolicy(defaultRetryPolicy);

            // Each submit creates a new RequestQueue backed by HurlStack.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(),new HurlStack());
            requestQueue.add(stringRequest);



        }

    }
    /*===================================================================================================================================
                        UPLOAD TO DATABASE END
     ===================================================================================================================================*/



    /*===================================================================<
                        UPLOADING DIALOG
     =================================================================>*/
    private void uploadingDialog(){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        // The layout is inflated with a null parent because the dialog supplies its own container.
        // Making the dialog not cancelable keeps back presses and outside taps from closing it
        // while the request runs.
        final View dialog = inflater.inflate(R.layout.uploading_dialog,null);
        alertDialog.setView(dialog);

        ImageView imageView = dialog.findViewById(R.id.logoIV);
        Animation rotate  = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        // The rotation starts once, when the dialog is built, so it is already running each time
        // the dialog is shown.
        imageView.startAnimation(rotate);

        alertDialog.setCancelable(false);
        loadingAlertDialog = alertDialog.create();

    }



    /*===================================================================<
                        SUCCESS DIALOG
     =================================================================>*/
    private void successDialog(){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View successDialog =  getLayoutInflater().inflate(R.layout.success_dialog,null);

        alertDialog.setView(successDialog);
        successAlertDialog = alertDialog.create();
        // Back presses and outside taps cannot close this dialog, so backToHomeSuccess is the way
        // out: it opens MainActivity and finishes this screen.
        successAlertDialog.setCancelable(false);

        backToHomeSuccess = successDialog.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }



    /*===================================================================<
                        CUSTOM TOAST
     =================================================================>*/
    public void customToast(int icon,String text){
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflates toast_layout with the activity's customToastLayout view as parent, then shows
        // it as a short custom-view toast in the centre of the screen.
        View view = layoutInflater.inflate(R.layout.toast_layout,findViewById(R.id.customToastLayout));

        ImageView imageView = view.findViewById(R.id.toastImageView);
        TextView textView = view.findViewById(R.id.toastTextView);

        imageView.setImageResource(icon);
        textView.setText(text);
        Toast toast = new Toast(ParlarAdmin.this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setView(view);
        toast.show();
    }



    /*===================================================================<
                        GO BACK
     =================================================================>*/
    public void goBack(View view) {
        // Matches the public void method(View) shape that an XML onClick attribute needs; the view
        // is ignored and the normal back action runs.
        onBackPressed();
    }



    /*===================================================================<
                        PARLAR Spinner ADAPTER
     =================================================================>*/

    private void parlarAdapter(){
        // Loads the array into the spinner, using spinner_item as the row layout and spinnerTV as
        // its text view. The array order fixes the positions that checkValidation tests.
        narayanganjUpazilaString = getResources().getStringArray(R.array.satkhira_upazila_string);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(ParlarAdmin.this, R.layout.spinner_item, R.id.spinnerTV, narayanganjUpazilaString);
        parlarUpazilaSpinner.setAdapter(adapter);
    }
}

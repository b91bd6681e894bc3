/*
 * Admin screen that collects a photo, a name and a number and posts them as one form with action
 * "pallibidyut". The image picker returns through onActivityResult, which decodes the image, shows
 * it and keeps a Base64 JPEG string in a field. The submit button runs checkValidation, which
 * reads the text fields and calls uploadToDatabase only when every check passes. The loading and
 * success dialogs are built once in onCreate and are shown or dismissed from the Volley callbacks.
 * isUploading stops further sends after a successful reply.
 */
package com.dalnoria.seba.admin;

import android.content.Intent;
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
import java.util.HashMap;
import java.util.Map;

public class PallibidyutAdmin extends AppCompatActivity {
    private CardView emergencyLogoUploadCV;
    private ImageView PallibidyutPhotoIV;
    private EditText PallibidyutNameET, PallibidyutNumberET;
    private TextView PallibidyutSubmit;
    private RelativeLayout mainLay ;

    private Snackbar snackbar;
    /**
     * Request code that links the picker started from the logo card to the branch in
     * onActivityResult; results under any other code are ignored there.
     */
    private final int PALLIBIDYUT_REQ = 1;
    /**
     * Set by the picker result and cleared when the image cannot be decoded; checkValidation uses
     * null here to mean no photo was chosen.
     */
    private Uri PallibidyutPhotoUri;
    private Bitmap bitmapPallibidyut;
    private byte[] imageByteEmergency;
    /**
     * Holds the Base64 text of the compressed JPEG, which getParams sends as the pallibidyutPhoto
     * value.
     */
    private String emergencyDownloadImageUrl;

    private AlertDialog loadingAlertDialog, successAlertDialog;
    private LinearLayout backToHomeSuccess;

    /**
     * Filled from the edit texts by getAllData on each submit; getParams reads them later, when
     * Volley builds the request body.
     */
    private String pallibidyutName, pallibidyutNumber;
    /**
     * Starts true and turns false after the server answers "successful", so later submits in the
     * same activity show no dialog and send nothing.
     */
    private boolean isUploading = true;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_pallibidyut);

        init();
        setTitle("ইমার্জেন্সি নাম্বার");

        // Both dialogs are created before the click listeners are set, so loadingAlertDialog and
        // successAlertDialog already exist when a submit shows them.
        uploadingDialog();
        successDialog();

        emergencyLogoUploadCV.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent,"Select Photo"),PALLIBIDYUT_REQ);
        });
        PallibidyutSubmit.setOnClickListener(view -> {
            checkValidation();
        });
    }



    private void init() {
        emergencyLogoUploadCV = findViewById(R.id.emergencyLogoUploadCV);
        PallibidyutPhotoIV = findViewById(R.id.emergencyPhotoIV);

        PallibidyutNameET = findViewById(R.id.emergencyNameET);
        PallibidyutNumberET = findViewById(R.id.emergencyNumberET);

        PallibidyutSubmit = findViewById(R.id.emergencySubmit);

        mainLay = findViewById(R.id.mainLay);
    }



    // ALL EDIT TEXT
    private void getAllData() {
        pallibidyutName = PallibidyutNameET.getText().toString();
        pallibidyutNumber = PallibidyutNumberET.getText().toString();

    }


    /**
     * Checks run in a fixed order and stop at the first failure: photo, then name, then number.
     * For example, with a photo picked, name "A" and an empty number, only the number field gets
     * an error and focus, and nothing is sent.
     */
    private void checkValidation(){
        getAllData();

        // Checks the Uri rather than the encoded string; a pick that cannot be decoded clears it.
        if(PallibidyutPhotoUri == null){
            customToast(R.drawable.ic_add_image,"ফটো সিলেক্ট করুন");
        }else if(pallibidyutName.isEmpty()){
            PallibidyutNameET.setError("খালি রাখা যাবে না");
            PallibidyutNameET.requestFocus();
        }else if(pallibidyutNumber.isEmpty()){
            PallibidyutNumberET.setError("খালি রাখা যাবে না");
            PallibidyutNumberET.requestFocus();
        }else{
            uploadToDatabase();
        }
    }

    // CUSTOM TOAST
    public void customToast(int icon,String text){
        // Inflates the toast layout with the activity's customToastLayout view as parent, then
        // shows it as a short custom-view toast in the centre of the screen.
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.toast_layout,findViewById(R.id.customToastLayout));

        ImageView imageView = view.findViewById(R.id.toastImageView);
        TextView textView = view.findViewById(R.id.toastTextView);

        imageView.setImageResource(icon);
        textView.setText(text);
        Toast toast = new Toast(PallibidyutAdmin.this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setView(view);
        toast.show();
    }

    /**
     * Has the public void method(View) shape that an XML onClick attribute needs; it ignores the
     * view and runs the normal back action.
     */
    public void goBack(View view) {
        onBackPressed();
    }


    /*==============================================================================================
    IMAGE UPLOAD
    -------------------------------------------------------------------------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code that carries an Intent is handled; a
        // cancelled pick leaves any earlier Uri, bitmap and encoded string as they were.
        if(requestCode == PALLIBIDYUT_REQ && resultCode == RESULT_OK && data != null)
        {
            PallibidyutPhotoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(PallibidyutPhotoUri);
                // decodeStream returns null for data it cannot read as an image; clearing the Uri
                // then makes checkValidation ask for a photo again.
                bitmapPallibidyut = BitmapFactory.decodeStream(inputStream);
                if(bitmapPallibidyut == null){
                    PallibidyutPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                PallibidyutPhotoIV.setImageBitmap(bitmapPallibidyut);
                // Encoding happens once, right after the pick, so a submit only sends the stored
                // string and does not read the image again.
                encodeBitmapImage(bitmapPallibidyut);

            }catch (IOException e){
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    // Compress Bitmap to JPEG and encode it as Base64
    private void encodeBitmapImage(Bitmap bitmapPostImage){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 50 on the 0 to 100 JPEG scale trades detail for a smaller form body.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG,50,byteArrayOutputStream);
        imageByteEmergency = byteArrayOutputStream.toByteArray();
        // Every 3 bytes become 4 Base64 characters, and the DEFAULT flag also inserts line breaks
        // every 76 characters, so a 30,000-byte JPEG becomes 40,000 characters plus those breaks.
        emergencyDownloadImageUrl = android.util.Base64.encodeToString(imageByteEmergency,Base64.DEFAULT);
    }
    /*==============================================================================================
     IMAGE UPLOAD
     -------------------------------------------------------------------------------*/



    private void uploadToDatabase(){
        // Reads the fields again, so getParams sends the text as it stands at the moment of
        // sending.
        getAllData();

        if(isUploading){
            loadingAlertDialog.show();
            // The URL is BASE_URL from the string resources with ads_upload.php appended.
            // ParlarAdmin posts to the same path with a different action value.
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Only the exact reply "successful" counts. Any other body, even one with extra
                // whitespace, dismisses the loading dialog and shows a generic toast, and
                // isUploading stays true so the form can be sent again.
                if(response.equals("successful")){
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;
                }else {
                    Toast.makeText(PallibidyutAdmin.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }
            }, error -> {
                // Network and HTTP failures end here. A long snackbar appears on mainLay, its OK
                // action dismisses it through the snackbar field, and the loading dialog is closed
                // so the screen can be used again.
                snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG)
                        .setAction("OK", view -> snackbar.dismiss())
                        .setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
                loadingAlertDialog.dismiss();
            }){
                // Volley calls getParams while it builds the POST body and form-encodes the map,
                // so the values are read from the fields at that moment.
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> hashMap = new HashMap<>();
                    hashMap.put("action","pallibidyut");
                    hashMap.put("pallibidyutName",pallibidyutName);
                    hashMap.put("pallibidyutNumber",pallibidyutNumber);
                    hashMap.put("pallibidyutPhoto",emergencyDownloadImageUrl);

                    return hashMap;
                }
            };
            // A timeout of 0 reaches HttpURLConnection through HurlStack, where 0 means no time
            // limit. A retry count of -1 makes the first failure final, so the error callback
            // fires once and the form is not sent twice.
            DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(0, -1, 1.0f);
            stringRequest.setRetryPolicy(defaultRetryPolicy);

            // Each submit creates a new RequestQueue backed by HurlStack.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(),new HurlStack());
            requestQueue.add(stringRequest);
        }

    }



    /*===================================================================================================================
            Uploading Dialog Start
     ================================================================================================================*/
    private void uploadingDialog(){
        // The layout is inflated with a null parent because the dialog supplies its own container.
        // setCancelable(false) stops back presses and outside taps from closing the dialog while a
        // request runs.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialog = inflater.inflate(R.layout.uploading_dialog,null);
        alertDialog.setView(dialog);

        ImageView imageView = dialog.findViewById(R.id.logoIV);
        Animation rotate  = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        // The rotation starts here, once, so it is already running whenever the dialog is shown.
        imageView.startAnimation(rotate);

        alertDialog.setCancelable(false);
        loadingAlertDialog = alertDialog.create();

    }
    /*===================================================================================================================
            Uploading Dialog End
     ================================================================================================================*/


    /*===================================================================================================================
         Success Dialog Start
     ================================================================================================================*/
    private void successDialog(){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View successDialog =  getLayoutInflater().inflate(R.layout.upload_success_dialog,null);

        alertDialog.setView(successDialog);
        successAlertDialog = alertDialog.create();
        // Back presses and outside taps cannot close this dialog, so the backToHomeSuccess button
        // is the way out: it opens MainActivity and finishes this screen.
        successAlertDialog.setCancelable(false);

        backToHomeSuccess = successDialog.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }

}

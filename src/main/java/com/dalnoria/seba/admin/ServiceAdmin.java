/*
 * Collects a service listing (type, name, number, experience, upazila and a photo) and posts it to
 * the server as a form. Tapping the card opens the gallery, and onActivityResult decodes the
 * chosen image, previews it and keeps it as Base64 JPEG text. Submit runs checkValidation, which
 * calls uploadToDatabase only once every check passes. The upload shows a loading dialog. A
 * "successful" reply opens the success dialog and turns later uploads off, and any other outcome
 * shows an error. onCreate builds the views, dialogs and spinner adapter once, in that order.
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

public class ServiceAdmin extends AppCompatActivity {

    /**
     * Set from the picker result. checkValidation treats null as "no photo chosen", and a failed
     * decode resets it to null.
     */
    private Uri servicePhotoUri;
    /**
     * Request code that onActivityResult matches, so it handles only this picker's result.
     */
    private final int SERVICE_REQ=1;
    private Bitmap bitmapService;
    private byte[] imageByteService;
    private CardView serviceLogoUploadCV;
    private ImageView servicePhotoIV;
    /**
     * Holds the Base64 text of the picked image's JPEG bytes and is sent as servicePhotoUrl. It
     * stays null until a photo decodes.
     */
    private String serviceDownloadImageUrl;
    private EditText serviceTypeET,serviceNameET,serviceNumberET,serviceExperienceET;
    private Spinner upazilaSpinner;
    /**
     * Copies of the text fields. getAllData refreshes them before validation and again before
     * upload.
     */
    private String serviceType,serviceName,serviceNumber,serviceExperience;
    private RelativeLayout mainLay;
    /**
     * Kept as a field so the snackbar's own OK action can refer to it and dismiss it.
     */
    private Snackbar snackbar;
    private AlertDialog loadingAlertDialog,successAlertDialog;
    /**
     * Stays true until the server answers "successful". After that, uploadToDatabase shows no
     * dialog and sends nothing.
     */
    private boolean isUploading=true;
    private TextView serviceSubmit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_service);

        // init must run first, because the dialog builders and the adapter below use the views it
        // finds.
        init();
        uploadingDialog();
        successDialog();
        upazilaAdapter();

        serviceLogoUploadCV.setOnClickListener(view ->
        {
            Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // The result comes back through onActivityResult with SERVICE_REQ as the request code.
            startActivityForResult(intent,SERVICE_REQ);

        });
        serviceSubmit.setOnClickListener(view ->
        {
            checkValidation();

        });
    }
    private void init()
    {
        serviceLogoUploadCV=findViewById(R.id.mechanicLogoUploadCV);
        servicePhotoIV=findViewById(R.id.mechanicPhotoIV);
        serviceTypeET=findViewById(R.id.serviceTypeET);
        serviceNameET=findViewById(R.id.serviceNameET);
        serviceNumberET=findViewById(R.id.serviceNumberET);
        serviceExperienceET=findViewById(R.id.serviceExperienceET);
        serviceSubmit=findViewById(R.id.serviceSubmit);
        upazilaSpinner=findViewById(R.id.serviceUpazilaSpinner);
        mainLay=findViewById(R.id.mainLay);
    }

    /**
     * An empty field gives an empty string, so the isEmpty checks work. A field holding only
     * spaces is not empty and passes.
     */
    private void getAllData()
    {
        serviceType=serviceTypeET.getText().toString();
        serviceName=serviceNameET.getText().toString();
        serviceNumber=serviceNumberET.getText().toString();
        serviceExperience=serviceExperienceET.getText().toString();
    }


    /**
     * Checks run in a fixed order and stop at the first failure, so each click shows one message.
     * With no photo and an empty name, only the photo toast appears.
     */
    private void checkValidation()
    {
        getAllData();
        int upazilaSpinnerPosition=upazilaSpinner.getSelectedItemPosition();
        if(servicePhotoUri==null)
        {
            customToast(R.drawable.ic_add_image,"ফটো সিলেক্ট করুন");
        }
        else if(serviceType.isEmpty())
        {
            serviceTypeET.setError("খালি রাখা যাবে না");
            serviceTypeET.requestFocus();
        }

        else if(serviceName.isEmpty())
        {
            serviceNameET.setError("খালি রাখা যাবে না");
            serviceNameET.requestFocus();
        }
        else if(serviceNumber.isEmpty())
        {
            serviceNumberET.setError("খালি রাখা যাবে না");
            serviceNumberET.requestFocus();
        }
        else if(serviceExperience.isEmpty())
        {
            serviceExperienceET.setError("খালি রাখা যাবে না");
            serviceExperienceET.requestFocus();
        }
        else if(upazilaSpinnerPosition<1)
        {
            customToast(R.drawable.ic_division, "থানা সিলেক্ট করুন");
        }
        else {
            uploadToDatabase();
        }
    }


    /**
     * Builds a short toast from toast_layout, centred on screen, showing the given icon and text.
     */
    public void customToast(int icon, String text) {
        final LayoutInflater inflater = getLayoutInflater();
        final View toastLayout = inflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));

        final ImageView imageView = toastLayout.findViewById(R.id.toastImageView);
        final TextView textView = toastLayout.findViewById(R.id.toastTextView);

        imageView.setImageResource(icon);
        textView.setText(text);

        final Toast toast = new Toast(ServiceAdmin.this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastLayout);
        toast.show();
    }


    /**
     * Takes a View so it fits a click-handler signature. It only performs a back press.
     */
    public void goBack(View view)
    {
        onBackPressed();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //=======photo selecting code start======//
        if(requestCode == SERVICE_REQ && resultCode == RESULT_OK && data != null)
        {
            servicePhotoUri = data.getData(); // return the uri of selected file
            try
            {
                InputStream inputStream = getContentResolver().openInputStream(servicePhotoUri);
                // Decodes the whole image at full size, with no sampling.
                bitmapService = BitmapFactory.decodeStream(inputStream);
                if (bitmapService == null)
                {
                    // Resetting the Uri makes validation keep asking for a photo after a decode
                    // that produced no bitmap.
                    servicePhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // set image to View
                servicePhotoIV.setImageBitmap(bitmapService);
                // Refreshes serviceDownloadImageUrl only after the preview is set.
                encodeBitmapImage(bitmapService);

            } catch (IOException e)
            {
                // After an IOException the new Uri stays set, while the preview and the Base64
                // text keep what they held before (null on a first pick).
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }

        }
        //======photo selecting code end=========//

    }
    private void encodeBitmapImage(Bitmap bitmapPostImage)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality, so the bytes can be large.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG , 100 , byteArrayOutputStream);
        imageByteService = byteArrayOutputStream.toByteArray();
        // Base64 turns every 3 bytes into 4 characters, so a 300,000-byte JPEG becomes 400,000
        // characters. DEFAULT also inserts line breaks.
        serviceDownloadImageUrl = Base64.encodeToString(imageByteService,Base64.DEFAULT);

    }

    private void uploadToDatabase()
    {
        getAllData();

        if(isUploading)
        {
            // Shown only when a request is sent, so the non-cancelable dialog is always dismissed.
            loadingAlertDialog.show();
            // BASE_URL is joined straight onto the script name, so the resource must carry its own
            // trailing separator.
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                // An exact match is required. Any other text, even "successful" with surrounding
                // whitespace, takes the else branch.
                if (response.equals("successful"))
                {
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    // Turning the flag off here stops the next submit from sending a second copy.
                    isUploading = false;
                }
                else
                {
                    Toast.makeText(ServiceAdmin.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }

            }, error ->
            {
                // this method is called when any error while executing the above url
                snackbar= Snackbar.make(mainLay,"SERVER ERROR...",Snackbar
                        .LENGTH_LONG)
                        .setAction("OK", view -> snackbar.dismiss()).setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
                loadingAlertDialog.dismiss();

            })
            {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> map = new HashMap<>();
                    map.put("action", "service");
                    map.put("serviceType", serviceType);
                    map.put("serviceName", serviceName);
                    map.put("serviceNumber",serviceNumber);
                    map.put("serviceExperience",serviceExperience);
                    // Sends the selected item's text, not its position.
                    map.put("serviceUpazila", upazilaSpinner.getSelectedItem().toString());
                    // Form URL encoding escapes the Base64 characters +, / and = and the line
                    // breaks.
                    map.put("servicePhotoUrl",serviceDownloadImageUrl);

                    return map;
                }
            };
            // HurlStack passes this 0 ms timeout to HttpURLConnection, where zero means waiting
            // without a limit.
            int socketTimeout = 0;
            // A negative retry count leaves no retry attempts, so a failed send goes straight to
            // the error callback.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            stringRequest.setRetryPolicy(policy);

            // Creates a new request queue on each upload, using the application context rather
            // than the activity.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            requestQueue.add(stringRequest);

        }
    }
    /**
     * Built once in onCreate. Because it is not cancelable, back presses cannot hide it, and only
     * the two request callbacks dismiss it.
     */
    private void uploadingDialog()
    {
        // Create the object of
        // AlertDialog Builder class
        AlertDialog.Builder dialogAlertDa = new AlertDialog.Builder(ServiceAdmin.this);

        LayoutInflater inflater = getLayoutInflater();
        View view=inflater.inflate(R.layout.uploading_dialog,null);

        dialogAlertDa.setView(view);
        ImageView logoIV=view.findViewById(R.id.logoIV);
        Animation anim= AnimationUtils.loadAnimation(ServiceAdmin.this,R.anim.loading_logo);

        // The animation starts when the dialog is built, before the dialog is ever shown.
        logoIV.startAnimation(anim);

        dialogAlertDa.setCancelable(false);

        // Create the Alert dialog

        loadingAlertDialog = dialogAlertDa.create();

    }

    /**
     * Not cancelable. Its button opens MainActivity and finishes this screen.
     */
    private void successDialog()
    {

        AlertDialog.Builder successAlertDialogBuilder=new AlertDialog.Builder(ServiceAdmin.this);
        View view=getLayoutInflater().inflate(R.layout.upload_success_dialog,null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog=successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess=view.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view1 ->
        {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });

    }


    /**
     * Fills the spinner from satkhira_upazila_string, using spinner_item with spinnerTV as the
     * text view for each row.
     */
    private void upazilaAdapter()
    {
        //======Upazila Adapter=======//
        ArrayAdapter<String> upazilaAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item,
                R.id.spinnerTV,
                getResources().getStringArray(R.array.satkhira_upazila_string));
        upazilaSpinner.setAdapter(upazilaAdapter);
    }

}

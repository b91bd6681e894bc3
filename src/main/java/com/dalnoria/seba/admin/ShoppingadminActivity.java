/*
 * Collects a shopping ad (title, description, address, price, contact number and a photo) and
 * posts it to the server together with the logged-in user's stored details. Tapping the card opens
 * a chooser for any image content, and onActivityResult decodes, previews and Base64-encodes the
 * image. Submit runs checkValidation, which calls shoppingUpload only when every field is filled.
 * shoppingUpload reads SharedPreferences, shows the loading dialog and posts the form. A
 * "successful" reply opens the success dialog and disables further uploads, and any other reply or
 * error shows a snackbar.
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

public class ShoppingadminActivity extends AppCompatActivity {

    private CardView logoUploadCV;
    private ImageView photoIV;
    /**
     * Request code that onActivityResult matches to recognise the chooser's result.
     */
    private final int PIC_REQ=1;
    private EditText titleET,desET,addressET,priceET,numberET;
    private String titleString,desString,addressString,priceString,numberString;
    private TextView submit;
    private Uri photoUri;
    private RelativeLayout mainLayout;
    private Bitmap bitmapShopping;
    private byte[] imageByteShopping;
    /**
     * A field, so the OK action built inside the same expression can dismiss this snackbar.
     */
    private Snackbar snackbar;
    /**
     * Set to false only on a "successful" reply. Any later submit shows no dialog and sends
     * nothing.
     */
    private boolean isUploading=true;
    /**
     * Both dialogs are created once in onCreate and reused for every submit.
     */
    private AlertDialog loadingAlertDialog,successAlertDialog;
    private LinearLayout backToHomeSuccess;
    /**
     * Base64 text of the compressed JPEG, sent as the "photo" form value. It is null until an
     * image decodes.
     */
    private String downloadImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingadmin);

        // init must run before the dialogs are built and before the listeners are attached to its
        // views.
        init();
        uploadingDialog();
        successDialog();

        logoUploadCV.setOnClickListener(view ->
        {
            Intent intent=new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent,"Select Photo"),PIC_REQ);
        });

        submit.setOnClickListener(view ->
                checkValidation());
    }

    private void init()
    {
        logoUploadCV=findViewById(R.id.logoUploadCV);
        photoIV=findViewById(R.id.photoIV);
        titleET=findViewById(R.id.titleET);
        desET=findViewById(R.id.desET);
        addressET=findViewById(R.id.addressET);
        priceET=findViewById(R.id.priceET);
        numberET=findViewById(R.id.numberET);
        submit=findViewById(R.id.submit);
        mainLayout=findViewById(R.id.mainLayout);
    }

    /**
     * Empty fields give empty strings. Text made only of spaces counts as filled.
     */
    private void getAllData()
    {
        titleString=titleET.getText().toString();
        desString=desET.getText().toString();
        addressString=addressET.getText().toString();
        priceString=priceET.getText().toString();
        numberString=numberET.getText().toString();
    }
    /**
     * Only the first failing check is reported: photo, then title, description, address, price and
     * number. No upazila is checked here.
     */
    private void checkValidation()
    {
        getAllData();
        if(photoUri==null)
        {
            customToast(R.drawable.ic_add_image,"ফটো সিলেক্ট করুন");
        }
        else if(titleString.isEmpty())
        {
            titleET.setError("খালি রাখা যাবে না");
            titleET.requestFocus();
        }
        else if(desString.isEmpty())
        {
            desET.setError("খালি রাখা যাবে না");
            desET.requestFocus();
        }
        else if(addressString.isEmpty())
        {
            addressET.setError("খালি রাখা যাবে না");
            addressET.requestFocus();
        }
        else if(priceString.isEmpty())
        {
            priceET.setError("খালি রাখা যাবে না");
            priceET.requestFocus();
        }
        else if(numberString.isEmpty())
        {
            numberET.setError("খালি রাখা যাবে না");
            numberET.requestFocus();
        }
        else {
            shoppingUpload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //=======photo selecting code start======//
        if (requestCode == PIC_REQ && resultCode == RESULT_OK && data != null) {
            // The Uri is stored before decoding, so it stays set even when the decode below fails.
            photoUri = data.getData(); // return the uri of selected file
            try {
                InputStream inputStream = getContentResolver().openInputStream(photoUri);
                bitmapShopping = BitmapFactory.decodeStream(inputStream);
                // On a null bitmap the method returns before the preview and Base64 text change,
                // so they keep their earlier values.
                if (bitmapShopping == null) {
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // set image to View
                photoIV.setImageBitmap(bitmapShopping);
                encodeBitmapImage(bitmapShopping);

            } catch (IOException e) {
                // Reached when the content resolver cannot open the chosen Uri.
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }

        }
        //======photo selecting code end=========//
    }
    private void encodeBitmapImage(Bitmap bitmapPostImage)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 60 trades detail for size. Base64 then grows the bytes by a third, so 90,000
        // bytes become 120,000 characters.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG , 60 , byteArrayOutputStream);
        imageByteShopping = byteArrayOutputStream.toByteArray();
        // DEFAULT flags add line breaks, which form encoding then escapes with the other
        // characters.
        downloadImageUrl = Base64.encodeToString(imageByteShopping,Base64.DEFAULT);

    }

    /**
     * Same toast as elsewhere: the toast_layout view with the icon and text, centred, shown
     * briefly.
     */
    public void customToast(int icon, String text) {
        final LayoutInflater inflater = getLayoutInflater();
        final View toastLayout = inflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));

        final ImageView imageView = toastLayout.findViewById(R.id.toastImageView);
        final TextView textView = toastLayout.findViewById(R.id.toastTextView);

        imageView.setImageResource(icon);
        textView.setText(text);

        final Toast toast = new Toast(ShoppingadminActivity.this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastLayout);
        toast.show();
    }

    /**
     * Takes a View so it can serve as a click handler. It only performs a back press.
     */
    public void goBack(View view)
    {
        onBackPressed();
    }
    /**
     * Not cancelable, so the loading state ends only when one of the request callbacks dismisses
     * it.
     */
    private void uploadingDialog()
    {
        // Create the object of
        // AlertDialog Builder class
        AlertDialog.Builder dialogAlertDa = new AlertDialog.Builder(ShoppingadminActivity.this);

        LayoutInflater inflater = getLayoutInflater();
        View view=inflater.inflate(R.layout.uploading_dialog,null);

        dialogAlertDa.setView(view);
        ImageView logoIV=view.findViewById(R.id.logoIV);
        Animation anim= AnimationUtils.loadAnimation(ShoppingadminActivity.this,R.anim.loading_logo);

        // The loading animation starts at build time, not each time the dialog is shown.
        logoIV.startAnimation(anim);

        dialogAlertDa.setCancelable(false);

        // Create the Alert dialog

        loadingAlertDialog= dialogAlertDa.create();

    }
    /**
     * This uses success_dialog, unlike the service screen's upload_success_dialog. The
     * backToHomeSuccess button opens MainActivity and finishes this activity.
     */
    private void successDialog()
    {

        AlertDialog.Builder successAlertDialogBuilder=new AlertDialog.Builder(ShoppingadminActivity.this);
        View view=getLayoutInflater().inflate(R.layout.success_dialog,null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog=successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        backToHomeSuccess=view.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view1 ->
        {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });



    }
    /**
     * Sends the ad. The user fields come from SharedPreferences: a missing "number", "name" or
     * "photo" is sent as an empty string.
     */
    private void shoppingUpload()
    {
        getAllData();
        // The user number is read from "loginInfo", while the name and photo come from "userInfo".
        SharedPreferences loginInfo=getSharedPreferences("loginInfo",MODE_PRIVATE);
        String user_number=loginInfo.getString("number","");

        SharedPreferences saveNumberSharedPreferences=getSharedPreferences("userInfo",MODE_PRIVATE);
        String profileUserName=saveNumberSharedPreferences.getString("name","");
        String profileUserPhoto=saveNumberSharedPreferences.getString("photo","");


        // After a success this branch is skipped and no loading dialog is shown.
        if(isUploading)
        {
            loadingAlertDialog.show();
            // BASE_URL is joined directly with the script name, so the resource needs its own
            // trailing separator.
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                // Only the exact text "successful" counts, so extra whitespace or other text shows
                // the FAILED snackbar.
                if (response.equals("successful"))
                {
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    // After this, any submit passes validation but does nothing.
                    isUploading = false;
                }
                else
                {
                    snackbar= Snackbar.make(mainLayout,"FAILED! PLEASE TRY AGAIN!!",Snackbar
                            .LENGTH_LONG)
                            .setAction("OK", view -> snackbar.dismiss()).setActionTextColor(getResources().getColor(R.color.white));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();
                    loadingAlertDialog.dismiss();
                }

            }, error ->
            {
                // this method is called when any error while executing the above url
                snackbar= Snackbar.make(mainLayout,"Something went wrong...",Snackbar
                        .LENGTH_LONG)
                        .setAction("OK", view -> snackbar.dismiss()).setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
                loadingAlertDialog.dismiss();

            }) {
                @Override
                protected Map<String, String> getParams()
                {

                    Map<String, String> map = new HashMap<>();
                    map.put("action","shopping");
                    map.put("title",titleString);
                    map.put("des",desString);
                    map.put("address",addressString);
                    map.put("price",priceString);
                    map.put("number",numberString);
                    map.put("photo",downloadImageUrl);
                    map.put("user_name",profileUserName);
                    map.put("user_photo",profileUserPhoto);
                    map.put("user_number",user_number);
                    // The time is sent as milliseconds since the epoch, taken from the device
                    // clock when the body is built.
                    map.put("time", String.valueOf(new Date().getTime()));

                    return map;
                }
            };

            // A 0 ms timeout reaches HttpURLConnection through HurlStack, where zero means no time
            // limit.
            int socketTimeout = 0;
            // A negative retry count leaves no retry attempts, so the first failure goes to the
            // error callback.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            stringRequest.setRetryPolicy(policy);

            // Each upload builds and starts a new request queue on the application context.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            requestQueue.add(stringRequest);

        }

    }

}

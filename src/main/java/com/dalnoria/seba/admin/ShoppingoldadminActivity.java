/*
 * Lets an admin pick a photo, fill in five text fields and post them as a "shoppingold" ad to the
 * server's ads_upload.php endpoint. onCreate binds the views, builds both dialogs and wires two
 * buttons. The picker result decodes the chosen image and keeps it as Base64 JPEG text in a field.
 * Submit runs validation, which reaches the upload only when a photo is set and every field is
 * non-empty. The upload reads the form again, adds the poster's number, name and photo from shared
 * preferences, and sends everything in one POST. The exact reply string decides between the
 * success dialog and a retry snackbar.
 */
package com.dalnoria.seba.admin;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class ShoppingoldadminActivity extends AppCompatActivity {

    private CardView logoUploadCV;
    private TextView submit;
    private ImageView photoIV;
    private RelativeLayout mainLayout;
    private Snackbar snackbar;
    private EditText titleET, desET, addressET, priceET, numberET;
    /**
     * Compressed JPEG bytes of the last photo that decoded; replaced on each such pick.
     */
    private byte[] imageByteShopping;
    /**
     * Stays null until a pick decodes, and is reset to null when decoding fails, so validation
     * reads null as "no photo chosen".
     */
    private Uri photoUri;
    /**
     * Snapshot of the form taken by getAllData; the request's getParams reads these fields when
     * the body is built, not when submit is pressed.
     */
    private String titleString, desString, addressString, priceString, numberString;
    private Bitmap bitmapShopping;
    /**
     * Request code sent with the picker intent and checked again in onActivityResult, so other
     * results are ignored.
     */
    private final int PIC_REQ = 1;
    /**
     * Starts true and is set false only after a "successful" reply, so each screen instance sends
     * at most one successful upload; later submits show no dialog and send nothing.
     */
    private boolean isUploading = true;
    private LinearLayout backToHomeSuccess;
    /**
     * Holds the Base64 text of the compressed photo, which is sent as the "photo" parameter; null
     * until a photo decodes.
     */
    private String downloadImageUrl;
    /**
     * Built once in onCreate and reused for every submit; the upload shows and dismisses them, so
     * they must exist before the first click.
     */
    private AlertDialog loadingAlertDialog, successAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingoldadmin);

        // Views must be bound before the listeners below and before the dialogs can be shown by an
        // upload.
        init();
        uploadingDialog();
        successDialog();

        // Opens the system chooser for any image type; the answer arrives in onActivityResult with
        // PIC_REQ.
        logoUploadCV.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), PIC_REQ);
        });

        submit.setOnClickListener(v -> checkValidation());
    }

    private void init() {
        logoUploadCV = findViewById(R.id.logoUploadCV);
        photoIV = findViewById(R.id.photoIV);
        titleET = findViewById(R.id.titleET);
        desET = findViewById(R.id.desET);
        addressET = findViewById(R.id.addressET);
        priceET = findViewById(R.id.priceET);
        numberET = findViewById(R.id.numberET);
        submit = findViewById(R.id.submit);
        mainLayout = findViewById(R.id.mainLayout);
    }

    /**
     * Copies the raw text without trimming, so a field holding only spaces counts as filled.
     */
    private void getAllData() {
        titleString = titleET.getText().toString();
        desString = desET.getText().toString();
        addressString = addressET.getText().toString();
        priceString = priceET.getText().toString();
        numberString = numberET.getText().toString();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, photo first. With a photo chosen
     * but title and price both empty, only the title gets the error and focus; a second submit
     * then flags the price.
     */
    private void checkValidation() {
        getAllData();

        if (photoUri == null) {
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        } else if (titleString.isEmpty()) {
            titleET.setError("খালি রাখা যাবে না");
            titleET.requestFocus();
        } else if (desString.isEmpty()) {
            desET.setError("খালি রাখা যাবে না");
            desET.requestFocus();
        } else if (addressString.isEmpty()) {
            addressET.setError("খালি রাখা যাবে না");
            addressET.requestFocus();
        } else if (priceString.isEmpty()) {
            priceET.setError("খালি রাখা যাবে না");
            priceET.requestFocus();
        } else if (numberString.isEmpty()) {
            numberET.setError("খালি রাখা যাবে না");
            numberET.requestFocus();
        } else {
            ShoppingInfoUpload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request code leaves the previous photo, bitmap and
        // Base64 text as they were.
        if (requestCode == PIC_REQ && resultCode == Activity.RESULT_OK && data != null) {
            // The new URI is stored before decoding so the null check below can clear it if the
            // data is not an image.
            photoUri = data.getData();
            try {
                InputStream is = getContentResolver().openInputStream(photoUri);
                // If the stream cannot be decoded this yields null; the pick is then dropped and the
                // user is asked to try again.
                Bitmap decodedBitmap = BitmapFactory.decodeStream(is);
                if (decodedBitmap == null) {
                    photoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                bitmapShopping = decodedBitmap;
                photoIV.setImageBitmap(bitmapShopping);

                //convert bitmap to byte array
                encodeBitmapImage(bitmapShopping);

            } catch (IOException e) {
                // Reached when the content resolver cannot open the stream; only the retry toast
                // is shown.
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Re-encodes the full decoded bitmap as JPEG at quality 60 in memory. Base64.DEFAULT breaks
     * the output into lines, so the text sent to the server contains newline characters.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //compress the image quality
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        imageByteShopping = baos.toByteArray();

        //convert byte array into a string
        downloadImageUrl = Base64.encodeToString(imageByteShopping, Base64.DEFAULT);
    }

    /**
     * Shows a short, centred toast built from toast_layout with the given icon and message;
     * validation uses it for the missing-photo case.
     */
    public void customToast(int imageResource, String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));
        ImageView imageView = layout.findViewById(R.id.toastImageView);
        TextView textView = layout.findViewById(R.id.toastTextView);

        imageView.setImageResource(imageResource);
        textView.setText(message);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Delegates to the normal back handling; the View parameter gives it the signature Android
     * expects for click handlers named in layout XML.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Prepares the non-cancelable loading dialog with a rotating logo; the back key cannot close
     * it, so only the request callbacks dismiss it.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // get the layout inflater
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);

        // Set the custom layout as the view for the dialog
        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);

        builder.setCancelable(false);

        // Create the dialog
        loadingAlertDialog = builder.create();
    }

    /**
     * The success dialog is also non-cancelable; its only exit is the back-to-home button.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        // Starts MainActivity and finishes this screen, so back does not return to the filled-in
        // form.
        backToHomeSuccess.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        });
    }

    /**
     * Sends the ad once validation has passed. getAllData is called again so the values reflect
     * the fields at this moment. The three profile values are read here and captured by getParams
     * below.
     */
    private void ShoppingInfoUpload() {
        getAllData();

        //get user number, name and photo from loginInfo and userInfo SharedPreferences
        SharedPreferences loginInfoSharedPreferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        // Missing login number, name or photo becomes an empty string.
        String user_number = loginInfoSharedPreferences.getString("number", "");
        SharedPreferences saveNumberSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String profileUserName = saveNumberSharedPreferences.getString("name", "");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        // When the flag is false no request is made and no loading dialog is shown.
        if (isUploading) {
            loadingAlertDialog.show();
            // The endpoint is built from the BASE_URL string resource.
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Success needs the exact body "successful"; any other text, including one with a
                // trailing newline, takes the failure branch.
                if (response.equals("successful")) {
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    // Clearing the flag after success means later submits on this screen send
                    // nothing.
                    isUploading = false;
                } else {
                    // Display a snackbar
                    snackbar = Snackbar.make(mainLayout, "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG)
                            .setAction("OK", view -> {
                                // Handle the action
                                snackbar.dismiss();
                            })
                            .setActionTextColor(getResources().getColor(R.color.white));
                    // Set the background color and text color
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    // Show the snackbar
                    snackbar.show();
                    // The loading dialog is closed on failure too, so the user can edit the form
                    // and submit again.
                    loadingAlertDialog.dismiss();
                }
            }, error -> {
                // Display a snackbar
                snackbar = Snackbar.make(mainLayout, "Something went wrong...", Snackbar.LENGTH_LONG)
                        .setAction("OK", view -> {
                            // Handle the action
                            snackbar.dismiss();
                        })
                        .setActionTextColor(getResources().getColor(R.color.white));
                // Set the background color and text color
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                // Show the snackbar
                snackbar.show();
                // Network and HTTP errors reach this branch instead; the loading dialog is
                // dismissed and the flag stays true, so a retry is possible.
                loadingAlertDialog.dismiss();
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it encodes the POST body, so the map carries the form
                    // snapshot, the Base64 photo and the three profile values.
                    Map<String, String> param = new HashMap<>();
                    param.put("action", "shoppingold");
                    param.put("title", titleString);
                    param.put("des", desString);
                    param.put("address", addressString);
                    param.put("price", priceString);
                    param.put("number", numberString);
                    param.put("photo", downloadImageUrl);
                    param.put("user_name", profileUserName);
                    param.put("user_photo", profileUserPhoto);
                    param.put("user_number", user_number);
                    // Milliseconds since the epoch at the moment the body is built.
                    String time = String.valueOf(new Date().getTime());
                    param.put("time", time);
                    return param;
                }
            };
            // A timeout of 0 is passed to HurlStack's connect and read timeouts, where
            // HttpURLConnection treats 0 as no time limit.
            int socketTimeOut = 0;
            // With a maximum retry count of -1, Volley's DefaultRetryPolicy allows no retry after
            // the first failure, so a failed upload goes straight to the error callback.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeOut, -1, 1f);
            stringRequest.setRetryPolicy(policy);
            // A fresh request queue is created for each upload and uses HurlStack for the
            // connection.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }
    }
}

/*
 * Lets an admin compose a notification from a title, a description, the text of a TextClock and a
 * photo picked from the gallery, and posts them to the server. The picked image is decoded in
 * onActivityResult and kept as Base64 JPEG text in a field that the upload request reads later.
 * Submit runs checkValidation, then uploadToDatabase. A "successful" reply chains
 * retrieveNotification, which passes the first list entry to sendOneSignalNotification. The
 * loading and success dialogs are built once in onCreate and are shown or dismissed by the request
 * callbacks.
 */
package com.dalnoria.seba.admin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdmin extends AppCompatActivity {

    /**
     * Form values copied from the views by getAllData. notificationDownloadImageUrl holds Base64
     * JPEG text, not a URL, and stays null until a photo has been decoded.
     */
    private String notificationTitle, notificationDes, notificationDate, notificationDownloadImageUrl;
    /**
     * Request code that onActivityResult matches to tell the gallery pick apart from other
     * results.
     */
    private final int NOTIFICATION_REQ = 1;
    private CardView notificationLogoUploadCV;
    private ImageView notificationPhotoIV;
    private EditText notificationTitleET, notificationDesET;
    private TextClock notiDateTC;
    private Button notificationSubmit;
    private Bitmap bitmapNotification;
    private Uri notificationPhotoUri;
    /**
     * Compressed JPEG bytes of the picked photo, kept alongside their Base64 form.
     */
    private byte[] imageByteNotification;
    /**
     * While this is true, submit sends the form; after one "successful" reply it stays false, so
     * later submits show no dialog and send nothing.
     */
    private boolean isUploading = true; // cleared after a successful upload so it is not sent again
    private AlertDialog successAlertDialog, loadingAlertDialog;
    private LinearLayout backToHomeSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_notification);
        // Views must be bound and both dialogs built before the listeners below can fire, since
        // the upload callbacks show and dismiss these dialogs.
        init();
        uploadingDialog();
        successDialog();
        notificationLogoUploadCV.setOnClickListener(v -> {
            // ACTION_PICK over the external image store; the chosen item's URI comes back in
            // onActivityResult under NOTIFICATION_REQ.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, NOTIFICATION_REQ);
        });
        notificationSubmit.setOnClickListener(v -> {
            checkValidation();
        });
    }

    private void init(){
        notificationLogoUploadCV = findViewById(R.id.notificationLogoUploadCV);
        notificationPhotoIV = findViewById(R.id.notificationPhotoIV);
        notificationTitleET = findViewById(R.id.notificationTitleET);
        notificationDesET = findViewById(R.id.notificationDesET);
        notificationSubmit = findViewById(R.id.notificationSubmit);
        notiDateTC = findViewById(R.id.notiDateTC);
    }

    /**
     * Snapshots the current text of the views into fields. It is called again at upload time, so
     * text edited after validation is still what gets sent.
     */
    private void getAllData(){
        notificationTitle = notificationTitleET.getText().toString();
        notificationDes = notificationDesET.getText().toString();
        notificationDate = notiDateTC.getText().toString();
    }

    /**
     * Checks title, then description, then photo, and stops at the first failure so only one error
     * shows at a time; only when all three pass does the upload start. Text made only of spaces
     * counts as filled, because only isEmpty is tested.
     */
    private void checkValidation(){
        getAllData();
        if(notificationTitle.isEmpty()){
            notificationTitleET.setError("খালি রাখা যাবে না");
            notificationTitleET.requestFocus();
        } else if(notificationDes.isEmpty()){
            notificationDesET.setError("খালি রাখা যাবে না");
            notificationDesET.requestFocus();
        } else if (notificationPhotoUri == null){
            Toast.makeText(this, "Select Photo", Toast.LENGTH_SHORT).show();
        } else {
            uploadToDatabase();
        }
    }

    /**
     * Shows a short, centered toast built from a custom layout that holds the given drawable
     * resource and text.
     */
    public void customToast(int image, String textString) {
        LayoutInflater inflater = getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));
        ImageView imageView = toastLayout.findViewById(R.id.toastImageView);
        TextView textView = toastLayout.findViewById(R.id.toastTextView);
        imageView.setImageResource(image);
        textView.setText(textString);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastLayout);
        toast.show();
    }

    /**
     * Has the one-View signature that an XML onClick handler needs, and behaves like the back
     * button.
     */
    public void goBack(View view){
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and results without data.
        if(requestCode == NOTIFICATION_REQ && resultCode == RESULT_OK && data != null){
            notificationPhotoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(notificationPhotoUri);
                // decodeStream returns null rather than throwing when the content cannot be
                // decoded, hence the null check below.
                bitmapNotification = BitmapFactory.decodeStream(inputStream);
                if (bitmapNotification == null) {
                    // Clearing the URI makes checkValidation refuse to submit until a readable
                    // photo is chosen.
                    notificationPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                notificationPhotoIV.setImageBitmap(bitmapNotification);
                // Encodes at once so the upload request finds the Base64 text ready.
                encodeBitmapImage(bitmapNotification);
            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 60 and stores both the bytes and their Base64 text.
     * Base64.DEFAULT inserts line breaks, which are sent as part of the parameter.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        imageByteNotification = byteArrayOutputStream.toByteArray();
        notificationDownloadImageUrl = Base64.encodeToString(imageByteNotification, Base64.DEFAULT);
    }

    private void uploadToDatabase(){
        getAllData();
        if(isUploading){
            loadingAlertDialog.show();
            // The notification goes to the same ads_upload endpoint as other uploads; the action
            // value notification selects the record type.
            String postUploadUrl = getResources().getString(R.string.BASE_URL)+"ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, postUploadUrl,
                    response -> {
                        Toast.makeText(NotificationAdmin.this, response, Toast.LENGTH_SHORT).show();
                        Log.d("Milo", response);
                        // Only the exact body "successful" counts as success. Any other text takes
                        // the failure branch and leaves isUploading true, so the admin can submit
                        // again.
                        if(response.equals("successful")) {
                            loadingAlertDialog.dismiss();
                            successAlertDialog.show();
                            isUploading = false;
                            // Fetching the stored entry happens only after the server has
                            // confirmed the insert.
                            retrieveNotification();
                        } else {
                            Toast.makeText(NotificationAdmin.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                            loadingAlertDialog.dismiss();
                        }
                    },
                    error -> {
                        Toast.makeText(NotificationAdmin.this, "SERVER ERROR...", Toast.LENGTH_SHORT).show();
                        loadingAlertDialog.dismiss();
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("action", "notification");
                    parameters.put("notificationTitle", notificationTitle);
                    parameters.put("notificationDes", notificationDes);
                    parameters.put("notificationDate", notificationDate);
                    parameters.put("notificationPhotoUrl", notificationDownloadImageUrl);
                    return parameters;
                }
            };
            // A zero timeout, which HttpURLConnection treats as no limit, and a negative retry
            // count, under which DefaultRetryPolicy allows no retry. A failed post therefore
            // reaches the error callback once and is not resent.
            int socketTime = 0;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTime, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);
            // A new queue is created for this request, using HurlStack, the
            // HttpURLConnection-based stack.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Builds, but does not show, a non-cancelable dialog with a rotating logo. Back presses and
     * outside touches cannot close it, so each response and error path must dismiss it.
     */
    private void uploadingDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(view);
        ImageView logoIV = view.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        logoIV.startAnimation(rotateAnimation);
        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    /**
     * Builds the non-cancelable success dialog. Its only way out is the back-to-home row, which
     * starts MainActivity and finishes this activity so back does not return to the filled form.
     */
    private void successDialog(){
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View successView = getLayoutInflater().inflate(R.layout.upload_success_dialog, null);
        successAlertDialogBuilder.setView(successView);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);
        backToHomeSuccess = successView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(v -> {
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(mainIntent);
            finish();
        });
    }

    /**
     * Calls the superclass back handling directly.
     */
    public void userCancelLay(View view) {
        super.onBackPressed();
    }

    /**
     * Asks the server for its latest notification with the action lastNotification. It expects a
     * JSON array whose first object has the des, photo and title strings.
     */
    private void retrieveNotification(){
        String postListUrl = getResources().getString(R.string.BASE_URL)+"ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, postListUrl,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // An empty array or a missing key throws JSONException, which is only
                        // logged, so no push is sent in that case.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String notificationDes = jsonObject.getString("des");
                        String notificationPhotoUrl = jsonObject.getString("photo");
                        String notificationTitle = jsonObject.getString("title");

                        // Caps the push text: a 150-character description becomes its first 100
                        // characters plus three dots, 103 in all, and one of 100 or fewer passes
                        // unchanged.
                        if(notificationDes.length() > 100) {
                            notificationDes = notificationDes.substring(0, 100) + "...";
                        }
                        sendOneSignalNotification(notificationTitle, notificationDes, notificationPhotoUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {}) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "lastNotification");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a send_notification request. Inside getParams the parameter names shadow the fields of
     * the same name, so the values sent are the ones passed in from the stored entry, not the
     * form.
     */
    private void sendOneSignalNotification(String notificationTitle, String notificationDes, String notificationPhotoUrl){
        getAllData();
        String notificationUrl = getResources().getString(R.string.BASE_URL) + "notify.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, notificationUrl,
                response -> {
                    // Any body other than exactly "Notification Sent" is reported as a failure;
                    // success shows nothing.
                    if(!response.equals("Notification Sent")){
                        Toast.makeText(NotificationAdmin.this, "Notification send failed", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(NotificationAdmin.this, "SERVER ERROR...", Toast.LENGTH_SHORT).show()){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("action", "send_notification");
                parameters.put("title", notificationTitle);
                parameters.put("des", notificationDes);
                // The image link is BASE_URL, then photos/notification_photos/, then the photo
                // value the server returned.
                parameters.put("image", getResources().getString(R.string.BASE_URL)+"photos/notification_photos/"+notificationPhotoUrl);
                return parameters;
            }
        };
        int socketTime = 0;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTime,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
        requestQueue.add(stringRequest);
    }
}

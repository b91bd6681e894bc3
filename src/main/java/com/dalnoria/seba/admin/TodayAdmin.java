/*
 * Lets an admin post a news item to ads_upload.php with action "news": a photo, a title, a
 * description and the date text shown by a TextClock. The picker result keeps the photo as Base64
 * JPEG text, and validation gates uploadToDatabase. A "successful" reply shows the success dialog
 * and calls retrieveNotification. That method asks ads_list.php for the latest news entry and
 * passes its title, shortened description and photo name to sendOneSignalNotification, which posts
 * them to notify.php. The notification steps run only after an upload succeeds, and their outcome
 * never changes the success dialog already shown.
 */
package com.dalnoria.seba.admin;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayAdmin extends AppCompatActivity {
    private CardView newsLogoUploadCV;
    private Button newsSubmit;
    private ImageView newsPhotoIV;
    private RelativeLayout mainLayout;
    private Snackbar snackbar;
    private EditText newsTitleET, newsDesET;
    /**
     * Supplies the news date as whatever text the clock widget displays when getAllData runs.
     */
    private TextClock newsDateTC;
    private byte[] imageByteNews;
    /**
     * Null until a picked image decodes; validation treats null as "no photo".
     */
    private Uri newsPhotoUri;
    private String newsTitle, newsDes, newsDate;
    private Bitmap bitmapNews;
    private final int NEWS_REQ = 1;
    /**
     * True until the server answers "successful"; after that, uploadToDatabase does nothing, so
     * one screen instance posts a news item at most once.
     */
    private boolean isUploading = true;
    /**
     * Base64 text of the compressed photo, sent as "newsPhotoUrl"; null until a photo decodes.
     */
    private String newsDownloadImageUrl;
    /**
     * Created in onCreate before any submit so the request callbacks can show and dismiss them.
     */
    private AlertDialog loadingAlertDialog, successAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_today);

        init();
        uploadingDialog();
        successDialog();

        // Opens the system image chooser; the result comes back to onActivityResult tagged with
        // NEWS_REQ.
        newsLogoUploadCV.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), NEWS_REQ);
        });

        // Submit only validates; the upload starts from checkValidation when every check passes.
        newsSubmit.setOnClickListener(v -> checkValidation());
    }

    private void init() {
        newsLogoUploadCV = findViewById(R.id.newsLogoUploadCV);
        newsPhotoIV = findViewById(R.id.newsPhotoIV);
        newsTitleET = findViewById(R.id.newsTitleET);
        newsDesET = findViewById(R.id.newsDesET);
        newsSubmit = findViewById(R.id.newsSubmit);
        newsDateTC = findViewById(R.id.newsDateTC);
        mainLayout = findViewById(R.id.mainLayout);
    }

    /**
     * Reads the edit texts untrimmed and the clock's current text, so the date is taken at submit
     * time.
     */
    private void getAllData() {
        newsTitle = newsTitleET.getText().toString();
        newsDes = newsDesET.getText().toString();
        newsDate = newsDateTC.getText().toString();
    }

    /**
     * Checks stop at the first failure, photo first, then title, then description. The date needs
     * no check because the clock always supplies text.
     */
    private void checkValidation() {
        getAllData();

        if (newsPhotoUri == null) {
            customToast(R.drawable.ic_add_image, "ছবি যুক্ত করুন");
        } else if (newsTitle.isEmpty()) {
            newsTitleET.setError("খালি রাখা যাবে না");
            newsTitleET.requestFocus();
        } else if (newsDes.isEmpty()) {
            newsDesET.setError("খালি রাখা যাবে না");
            newsDesET.requestFocus();
        } else {
            uploadToDatabase();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the previous photo state unchanged.
        if (requestCode == NEWS_REQ && resultCode == Activity.RESULT_OK && data != null) {
            newsPhotoUri = data.getData();
            try {
                InputStream is = getContentResolver().openInputStream(newsPhotoUri);
                // A null result means the data could not be decoded as an image; the URI is then
                // cleared so validation asks for a photo again.
                bitmapNews = BitmapFactory.decodeStream(is);
                if (bitmapNews == null) {
                    newsPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                newsPhotoIV.setImageBitmap(bitmapNews);

                //convert bitmap to byte array
                encodeBitmapImage(bitmapNews);

            } catch (IOException e) {
                // Shown when the stream cannot be opened.
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * JPEG at quality 60, then Base64 with the DEFAULT flag, which inserts line breaks into the
     * text.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //compress the image quality
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        imageByteNews = baos.toByteArray();

        //convert byte array into a string
        newsDownloadImageUrl = Base64.encodeToString(imageByteNews, Base64.DEFAULT);
    }

    /**
     * Builds a centred short toast from toast_layout with the given icon and message.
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
     * Same back behaviour as the system back key; the View parameter suits a click handler named
     * in layout XML.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Refreshes the form snapshot and, when allowed, posts the news item.
     */
    private void uploadToDatabase() {
        getAllData();

        // Loading dialog is shown only inside this check, so once the flag is false nothing is shown.
        if (isUploading) {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            // Here the loading dialog is closed first for every server reply, success or not.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                loadingAlertDialog.dismiss();
                if (response.equals("successful")) {
                    successAlertDialog.show();
                    // Clearing the flag blocks repeat posts; the notification chain starts only on
                    // this exact "successful" reply.
                    isUploading = false;

                    //News Notification Upload
                    retrieveNotification();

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
                // Transport errors leave the flag true, so the admin can submit again.
                loadingAlertDialog.dismiss();
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Built by Volley when the body is encoded, so it sends the field values
                    // current at that moment.
                    Map<String, String> param = new HashMap<>();
                    param.put("action", "news");
                    param.put("newsTitle", newsTitle);
                    param.put("newsDes", newsDes);
                    param.put("newsDate", newsDate);
                    param.put("newsPhotoUrl", newsDownloadImageUrl);
                    return param;
                }
            };
            // Timeout 0 reaches HurlStack as an unlimited connect and read timeout, and -1 retries
            // means a failure is reported after the first attempt.
            int socketTimeOut = 0;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeOut, -1, 1f);
            stringRequest.setRetryPolicy(policy);
            // A new queue backed by HurlStack is created for each upload.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }
    }

    /**
     * The loading dialog cannot be cancelled by the user; only the upload callbacks close it.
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
     * Uses the upload_success_dialog layout, and the dialog cannot be cancelled.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.upload_success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        // Opens MainActivity without finishing this screen, so it stays on the back stack beneath
        // it.
        backToHomeSuccess.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Calls the superclass back handling directly, skipping any onBackPressed override in this
     * class.
     */
    public void userCancelLay(View view) {
        super.onBackPressed();
    }

    /**
     * Runs after a successful upload. It asks ads_list.php for the latest news entry, shortens its
     * text and hands the entry to sendOneSignalNotification. Network errors are ignored, and no
     * notification is sent then.
     */
    private void retrieveNotification() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                // The reply must be a JSON array. An empty array, a non-array body or a missing
                // key throws JSONException, which is caught below, and no notification is sent.
                JSONArray jsonArray = new JSONArray(response);
                // take the first entry of the array
                JSONObject newsKit = jsonArray.getJSONObject(0);
                String title = newsKit.getString("news_title");
                //get news description from news list page api
                String newsDescription1 = newsKit.getString("news_des");
                String newsDescription2;

                //trim the description
                int givenLength = 100;
                // Keeps at most 100 characters and marks the cut. A 250-character description
                // becomes its first 100 characters plus "...", 103 in all, while an 80-character
                // one passes unchanged.
                if (newsDescription1.length() > givenLength) {
                    newsDescription2 = newsDescription1.substring(0, givenLength) + "...";
                } else {
                    newsDescription2 = newsDescription1;
                }

                // Taken as a file name relative to the news photo folder, as shown by how
                // sendOneSignalNotification builds the image URL.
                String photoUrl = newsKit.getString("news_photo");

                sendOneSignalNotification(title, newsDescription2, photoUrl);

            } catch (JSONException e) {
                // Parse failures are only printed to the log; the upload already succeeded and
                // nothing is shown to the user.
                e.printStackTrace();
            }
        }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Asks the server for the most recent news entry for this notification.
                param.put("action", "lastNotification_today");
                return param;
            }
        };
        // This request uses the default network stack and Volley's default retry policy, unlike
        // the upload and notify requests.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);

    }

    /**
     * Posts the notification title, text and image URL to notify.php and shows a toast only when
     * something goes wrong.
     */
    private void sendOneSignalNotification(String title, String newsDescription0, String photoUrl0) {
        getAllData();
        //SEND NOTIFICATION
        String url = getResources().getString(R.string.BASE_URL) + "notify.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // Any reply other than exactly "Notification Sent" counts as a failure.
            if (!response.equals("Notification Sent")) {
                Toast.makeText(this, "Notification send failed", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            // Network or HTTP errors produce a separate server-error toast.
            Toast.makeText(this, "SERVER ERROR...", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("action", "send_notification");
                param.put("title", title);
                param.put("des", newsDescription0);
                // Builds a full image URL from the returned name; a photo name of "a.jpg" gives
                // BASE_URL followed by "photos/news_photos/a.jpg".
                param.put("image", getResources().getString(R.string.BASE_URL) + "photos/news_photos/" + photoUrl0);
                return param;
            }
        };
        // Same policy as the upload: no time limit and no retry after a failure.
        int socketTimeOut = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeOut, -1, 1f);
        stringRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
        requestQueue.add(stringRequest);
    }
}

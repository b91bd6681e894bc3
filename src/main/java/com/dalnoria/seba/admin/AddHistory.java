/*
 * An admin form that collects a photo, a title and a description, along with the text currently
 * shown by a TextClock. It checks them and posts them with action "history" as form fields to the
 * server's ads_upload.php. Picking a photo decodes it, shows it as a preview and stores it as
 * Base64 JPEG text, which is later sent in that post. A reply of exactly "successful" shows a
 * non-cancellable success dialog and blocks further uploads. It also starts a chain: fetch the
 * newest entry from ads_list.php, then post its title, shortened description and photo address to
 * notify.php. Each of the three requests goes through its own newly created Volley queue.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddHistory extends AppCompatActivity {

    /**
     * Request code for the photo chooser; onActivityResult acts only on results carrying this
     * code.
     */
    private final int NEWS_REQ = 1;
    private CardView newsLogoUploadCV;
    private ImageView newsPhotoIV;
    private EditText newsTitleET, newsDesET;
    private TextClock newsDateTC;
    private Button newsSubmit;

    /**
     * Set only once a picked image has decoded; checkValidation treats null as no photo chosen.
     */
    private Uri newsPhotoUri;
    private Bitmap bitmapNews;
    /**
     * Compressed JPEG bytes of the last decoded photo; newsDownloadImageUrl holds their Base64
     * text, not an address, and is sent as the photo field.
     */
    private byte[] imageByteNews;
    private String newsDownloadImageUrl;
    private String newsTitle, newsDes, newsDate;
    private RelativeLayout mainLayout;
    /**
     * Kept in a field so each OK action, which reads it when tapped, dismisses the snackbar
     * currently held here.
     */
    private Snackbar snackbar;
    private AlertDialog loadingAlertDialog, successAlertDialog;
    /**
     * Starts true and is cleared only after a "successful" reply, so once one entry is stored
     * further submits show no dialog and send nothing.
     */
    private boolean isUploading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_history);

        // Views must be bound and both dialogs built before any listener can fire, because the
        // upload path shows those dialogs.
        init();
        uploadingDialog();
        successDialog();

        newsLogoUploadCV.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The chooser's result comes back to onActivityResult under NEWS_REQ.
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), NEWS_REQ);
        });

        newsSubmit.setOnClickListener(view -> {
            checkValidation();
        });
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
     * Copies the two inputs and the clock text into fields; it runs again before upload and
     * notification, so the values getParams reads match the screen at that moment.
     */
    private void getAllData() {
        newsTitle = newsTitleET.getText().toString();
        newsDes = newsDesET.getText().toString();
        newsDate = newsDateTC.getText().toString();
    }

    /**
     * Checks run in the order photo, title, description and stop at the first gap, so one problem
     * is flagged per tap; for example, with no photo and an empty title only the photo toast
     * appears. The date is not checked.
     */
    private void checkValidation() {
        getAllData();

        if (newsPhotoUri == null) customToast(R.drawable.ic_add_image, "ছবি যুক্ত করুন");
        else if (newsTitle.isEmpty()) {
            newsTitleET.setError("খালি রাখা যাবে না");
            newsTitleET.requestFocus();
        }
        else if (newsDes.isEmpty()) {
            newsDesET.setError("খালি রাখা যাবে না");
            newsDesET.requestFocus();
        }
        else uploadToDatabase();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the current photo as it was.
        if (requestCode == NEWS_REQ && resultCode == RESULT_OK && data != null) {
            Uri pickedUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(pickedUri);
                // decodeStream returns null for data it cannot decode; such a pick is rejected and
                // any earlier photo stays in place.
                Bitmap decoded = BitmapFactory.decodeStream(inputStream);
                if (decoded == null) {
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // These fields change only after decoding works, so the URI, the preview and the
                // Base64 text are replaced together.
                newsPhotoUri = pickedUri;
                bitmapNews = decoded;
                newsPhotoIV.setImageBitmap(bitmapNews);
                encodeBitmapImage(bitmapNews);
            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Encoding happens once at pick time, so submit needs no image work. JPEG quality 60 keeps the
     * post small. Base64 gives 4 characters per 3 bytes, so 30,000 bytes become 40,000 characters,
     * and the DEFAULT flag also adds line breaks.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStreamNews = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStreamNews);
        imageByteNews = byteArrayOutputStreamNews.toByteArray();
        newsDownloadImageUrl = Base64.encodeToString(imageByteNews, Base64.DEFAULT);
    }

    /**
     * Builds a short toast, centred on screen, from toast_layout with the given icon and text;
     * checkValidation uses it for the missing-photo message.
     */
    public void customToast(int icon, String message) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));
        ImageView toastImageView = view.findViewById(R.id.toastImageView);
        TextView toastTextView = view.findViewById(R.id.toastTextView);

        toastImageView.setImageResource(icon);
        toastTextView.setText(message);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    /**
     * Public and taking a View, the shape a layout onClick attribute calls; it simply runs the
     * normal back handling.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * After a failure or network error, isUploading stays true, so the user can submit the form
     * again.
     */
    private void uploadToDatabase() {
        getAllData();

        if (isUploading) {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                loadingAlertDialog.dismiss();
                // Only the exact body "successful" counts; any other text, even with surrounding
                // whitespace, goes to the failure snackbar.
                if (response.equals("successful")) {
                    successAlertDialog.show();
                    isUploading = false;
                    // The notification chain starts only after a successful store and never on
                    // failure.
                    retrieveNotification();
                }
                else {
                    snackbar = Snackbar.make(mainLayout, "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG)
                            .setAction("OK", view -> {
                                snackbar.dismiss();
                            })
                            .setActionTextColor(getResources().getColor(R.color.white));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();
                }
            }, error -> {
                snackbar = Snackbar.make(mainLayout, "Something went wrong...", Snackbar.LENGTH_LONG)
                        .setAction("OK", view -> {
                            snackbar.dismiss();
                        })
                        .setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
                loadingAlertDialog.dismiss();
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "history");
                    params.put("title", newsTitle);
                    params.put("des", newsDes);
                    params.put("date", newsDate);
                    params.put("photo", newsDownloadImageUrl);
                    return params;
                }
            };

            // A zero timeout lets the HttpURLConnection used by HurlStack wait without limit. A
            // negative retry count sends the first failure straight to the error listener, so a
            // large photo post is neither cut short nor sent twice.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            Volley.newRequestQueue(getApplicationContext(), new HurlStack()).add(stringRequest);
        }
    }

    /**
     * Built once in onCreate and reused for every upload. Because it is not cancellable, it stays
     * up until a listener dismisses it. The logo animation is started on the view before the
     * dialog is shown.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView logoIV = dialogView.findViewById(R.id.logoIV);
        Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        logoIV.startAnimation(logoAnimation);

        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }
    /**
     * Not cancellable, so its home button is the way on; that button starts MainActivity without
     * finishing this screen.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View successDialogView = getLayoutInflater().inflate(R.layout.upload_success_dialog, null);
        successAlertDialogBuilder.setView(successDialogView);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = successDialogView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        });
    }

    public void userCancelLay(View view) {
        super.onBackPressed();
    }

    /**
     * Asks ads_list.php for action lastNotification_today and expects a JSON array whose first
     * object holds news_title, news_des and news_photo.
     */
    private void retrieveNotification() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                String shortDes = jsonObject.getString("news_des");
                // Descriptions over 100 characters are cut to 100 characters plus "...", so a
                // 150-character text becomes 103 characters; 100 or fewer pass through unchanged.
                if (shortDes.length() > 100) shortDes = shortDes.substring(0, 100) + "...";

                sendOneSignalNotification(
                        jsonObject.getString("news_title"),
                        shortDes,
                        jsonObject.getString("news_photo")
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Need nothing
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "lastNotification_today");
                return params;
            }
        };

        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Posts the title, the short description and a full image address; only the exact reply
     * "Notification Sent" avoids a toast, and a network error shows a different one.
     */
    private void sendOneSignalNotification(final String title, final String shortDes, final String newsPhoto) {
        getAllData();

        String url = getResources().getString(R.string.BASE_URL) + "notify.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            if (!response.equals("Notification Sent")) {
                Toast.makeText(this, "Notification send failed", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            Toast.makeText(this, "SERVER ERROR...", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "send_notification");
                params.put("title", title);
                params.put("des", shortDes);
                // The image address is BASE_URL, then photos/news_photos/, then the photo value
                // from the list reply.
                params.put("image", getResources().getString(R.string.BASE_URL) + "photos/news_photos/" + newsPhoto);
                return params;
            }
        };

        // Same no-time-limit, no-retry policy as the upload.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
        requestQueue.add(stringRequest);
    }
}

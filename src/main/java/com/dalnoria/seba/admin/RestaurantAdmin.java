/*
 * Lets a signed-in user post a restaurant entry, made of a photo picked from the device plus seven
 * form values, sent as one form POST. onCreate looks up the views, builds the loading and success
 * dialogs and fills the upazila spinner before any click can happen. The photo card opens a
 * content chooser, and its result is decoded, previewed and turned into Base64 JPEG text. The
 * submit button runs checkValidation, which stops at the first missing value and otherwise calls
 * uploadToDatabase. The form values, the encoded photo and the isUploading flag are shared fields
 * that these steps fill and read in turn.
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

public class RestaurantAdmin extends AppCompatActivity {

    /**
     * Root view that the server-error snackbar is attached to.
     */
    private RelativeLayout mainLayout;
    private CardView restaurantLogoUploadCV;
    private ImageView restaurantPhotoIV;
    private EditText restaurantNameET, restaurantNumberET, restaurantAddressET,
            restaurantMenuET, restaurantServiceET, restaurantOpenET;
    private Spinner restaurantUpazilaSpinner;
    private TextView restaurantSubmit;

    /**
     * Request code that onActivityResult checks to tell the photo pick apart from any other
     * result.
     */
    private final int RESTAURANT_REQ = 1;
    private Uri restaurantPhotoUri;
    private Bitmap bitmapRestaurant;
    /**
     * JPEG bytes of the last decoded photo; restaurantDownloadImageUrl holds the same bytes as
     * Base64 text, and that text is what the upload sends.
     */
    private byte[] imageByteRestaurant;
    private String[] narayanganjUpazilaString;

    /**
     * Snapshot of the form taken by getAllData; the request's getParams reads these fields, not
     * the views.
     */
    private String restaurantName, restaurantNumber, restaurantUpazila, restaurantAddress,
            restaurantMenu, restaurantService, restaurantOpen, restaurantDownloadImageUrl;

    private AlertDialog loadingAlertDialog, successAlertDialog;
    /**
     * Starts true and is set false once the server answers "successful"; uploadToDatabase sends
     * only while it is true.
     */
    private boolean isUploading = true;
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.admin_restaurant);

        init();

        // The dialogs must exist before a submit or a server reply tries to show or dismiss them,
        // and the spinner needs its adapter before getAllData reads its selected item.
        uploadingDialog();
        restaurantAdapter();
        successDialog();


        // ACTION_GET_CONTENT with an image MIME filter lets any installed picker return a content
        // Uri; the answer arrives in onActivityResult under RESTAURANT_REQ.
        restaurantLogoUploadCV.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), RESTAURANT_REQ);
        });

        restaurantSubmit.setOnClickListener(view -> {
            checkValidation();
        });
    }

    private void init() {
        restaurantLogoUploadCV = findViewById(R.id.restaurantLogoUploadCV);
        restaurantPhotoIV = findViewById(R.id.restaurantPhotoIV);
        restaurantNameET = findViewById(R.id.restaurantNameET);
        restaurantNumberET = findViewById(R.id.restaurantNumberET);
        restaurantUpazilaSpinner = findViewById(R.id.restaurantUpazilaSpinner);
        restaurantAddressET = findViewById(R.id.restaurantAddressET);
        restaurantMenuET = findViewById(R.id.restaurantMenuET);
        restaurantServiceET = findViewById(R.id.restaurantServiceET);
        restaurantOpenET = findViewById(R.id.restaurantOpenET);
        restaurantSubmit = findViewById(R.id.restaurantSubmit);

        mainLayout = findViewById(R.id.mainLayout);
    }

    /**
     * Copies each field's current text and the spinner's selected label into the string fields;
     * text is taken as typed, without trimming, so a value of only spaces counts as filled.
     */
    private void getAllData() {
        restaurantName = restaurantNameET.getText().toString();
        restaurantNumber = restaurantNumberET.getText().toString();
        restaurantUpazila = restaurantUpazilaSpinner.getSelectedItem().toString();
        restaurantAddress = restaurantAddressET.getText().toString();
        restaurantMenu = restaurantMenuET.getText().toString();
        restaurantService = restaurantServiceET.getText().toString();
        restaurantOpen = restaurantOpenET.getText().toString();
    }

    /**
     * Checks in a fixed order and reports only the first problem: photo, name, number, upazila,
     * address, menu, service, opening time. For example, with a photo chosen, the name empty and
     * the upazila unset, only the name field gets the error and focus. The upload starts only when
     * every check passes.
     */
    private void checkValidation() {
        getAllData();

        int upazilaSpinnerPosition = restaurantUpazilaSpinner.getSelectedItemPosition();

        if (restaurantPhotoUri == null) {
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        }

        else if (restaurantName.isEmpty()) {
            restaurantNameET.setError("খালি রাখা যাবে না");
            restaurantNameET.requestFocus();
        }

        else if (restaurantNumber.isEmpty()) {
            restaurantNumberET.setError("খালি রাখা যাবে না");
            restaurantNumberET.requestFocus();
        }

        // position 0 is the spinner's placeholder entry
        else if (upazilaSpinnerPosition < 1) {
            customToast(R.drawable.ic_division, "উপজেলা সিলেক্ট করুন");
        }

        else if (restaurantAddress.isEmpty()) {
            restaurantAddressET.setError("খালি রাখা যাবে না");
            restaurantAddressET.requestFocus();
        }

        else if (restaurantMenu.isEmpty()) {
            restaurantMenuET.setError("খালি রাখা যাবে না");
            restaurantMenuET.requestFocus();
        }

        else if (restaurantService.isEmpty()) {
            restaurantServiceET.setError("খালি রাখা যাবে না");
            restaurantServiceET.requestFocus();
        }

        else if (restaurantOpen.isEmpty()) {
            restaurantOpenET.setError("খালি রাখা যাবে না");
            restaurantOpenET.requestFocus();
        }

        else {
            uploadToDatabase();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns a result code other than RESULT_OK and is ignored, so any
        // earlier photo stays in place.
        if (requestCode == RESTAURANT_REQ && resultCode == RESULT_OK && data != null) {
            restaurantPhotoUri = data.getData();

            try {
                InputStream inputStream = getContentResolver().openInputStream(restaurantPhotoUri);
                // decodeStream returns null for content it cannot decode; the selection is then
                // dropped so a photo must be chosen again.
                bitmapRestaurant = BitmapFactory.decodeStream(inputStream);
                // Runs before the null check, so a failed decode also clears the preview.
                restaurantPhotoIV.setImageBitmap(bitmapRestaurant);

                if (bitmapRestaurant == null) {
                    restaurantPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                } else {
                    encodeBitmapImage(bitmapRestaurant);
                }

            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Compresses to JPEG at quality 50, then Base64-encodes with the DEFAULT flag, which breaks
     * the text into lines. The receiver gets this text in the restaurantPhotoUrl parameter, so
     * despite that name it is image data, not a web address.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteRestaurant = byteArrayOutputStream.toByteArray();

        restaurantDownloadImageUrl = Base64.encodeToString(imageByteRestaurant, Base64.DEFAULT);
    }

    private void uploadToDatabase() {
        getAllData();

        // The poster's number comes from the "loginInfo" preferences; if it was never stored, the
        // request carries an empty user_number.
        SharedPreferences preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String user_number = preferences.getString("number", "");


        // isUploading turns false only after a "successful" reply, so once a restaurant is saved,
        // further submits show no dialog and send nothing.
        if (isUploading) {
            loadingAlertDialog.show();

            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            // Only the exact body "successful" counts as success; any other reply, even one with
            // extra whitespace, leaves isUploading true so the user can submit again.
            StringRequest request = new StringRequest(Request.Method.POST, url, response -> {

                if (response.equals("successful")) {
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;
                }
                else {
                    Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }

            }, error -> {
                Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show();
                snackbar = Snackbar.make(mainLayout, "SERVER ERROR", Snackbar.LENGTH_LONG).setAction("OK", view -> snackbar.dismiss()).setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
                loadingAlertDialog.dismiss();
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "restaurant");
                    map.put("restaurantName", restaurantName);
                    map.put("restaurantNumber", restaurantNumber);
                    map.put("restaurantUpazila", restaurantUpazila);
                    map.put("restaurantAddress", restaurantAddress);
                    map.put("restaurantMenu", restaurantMenu);
                    map.put("restaurantService", restaurantService);
                    map.put("restaurantOpen", restaurantOpen);
                    map.put("restaurantPhotoUrl", restaurantDownloadImageUrl);
                    map.put("user_number", user_number);
                    map.put("post_time", String.valueOf(new Date().getTime()));

                    return map;
                }
            };

            // A zero initial timeout is passed down to HurlStack, where HttpURLConnection treats
            // zero as no time limit. A max retry count of -1 means the first failure is reported
            // without a retry.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(0, -1, 1.0f);
            request.setRetryPolicy(policy);

            // A new queue is created for each upload; it sends through HurlStack over
            // HttpURLConnection.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            requestQueue.add(request);
        }
    }

    /**
     * Builds, but does not show, a dialog with an animated logo. Because it is not cancellable,
     * only the response or error handler closes it.
     */
    private void uploadingDialog() {
        AlertDialog.Builder loadingAlertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.uploading_dialog, null);

        loadingAlertDialogBuilder.setView(view);

        ImageView imageView = view.findViewById(R.id.logoIV);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        imageView.startAnimation(animation);

        loadingAlertDialogBuilder.setCancelable(false);
        loadingAlertDialog = loadingAlertDialogBuilder.create();
    }

    /**
     * The success dialog cannot be cancelled, so its back-to-home control is the way out: it
     * starts MainActivity and finishes this screen.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);

        backToHomeSuccess.setOnClickListener(view1 -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }

    /**
     * Shows a short, centred toast built from an icon-and-text layout; checkValidation uses it for
     * the photo and upazila checks, which have no text field to mark.
     */
    public void customToast(int icon, String text) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));

        ImageView toastImageView = view.findViewById(R.id.toastImageView);
        TextView toastTextView = view.findViewById(R.id.toastTextView);

        toastImageView.setImageResource(icon);
        toastTextView.setText(text);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    /**
     * Behaves the same as pressing the system Back button.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Fills the spinner from the satkhira_upazila_string array. checkValidation treats entry 0 as
     * the unselected placeholder, so that entry must stay first in the array.
     */
    private void restaurantAdapter() {
        narayanganjUpazilaString = getResources().getStringArray(R.array.satkhira_upazila_string);
        ArrayAdapter<String> narayanganjUpazilaAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, R.id.spinnerTV, narayanganjUpazilaString);
        restaurantUpazilaSpinner.setAdapter(narayanganjUpazilaAdapter);
    }
}

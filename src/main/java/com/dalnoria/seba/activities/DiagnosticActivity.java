/*
 * Shows a list of diagnostic entries loaded from a server, with live text search, a banner image
 * slider at the top, and admin controls for adding and deleting banners. onCreate wires the views,
 * builds the reusable loading and success dialogs, starts the banner, admin-check and list
 * requests, and installs listeners. Every network call is a Volley form POST whose callback runs
 * on the main thread and updates fields shared with the rest of the activity. Adding a banner goes
 * from showAddDialog through the gallery picker into onActivityResult, which decodes and
 * Base64-encodes the image; checkValidation and uploadBanner then post it. The add button goes
 * through packageStatusCheck, and possibly checkPurchase, before opening either the admin screen
 * or the pricing screen.
 */
package com.dalnoria.seba.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.DiagnosticAdapter;
import com.dalnoria.seba.adapters.DiagnosticsliderAdapter;
import com.dalnoria.seba.admin.DiagnosticadminActivity;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.DiagnosticModel;
import com.dalnoria.seba.models.SliderModel;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosticActivity extends AppCompatActivity {
    /**
     * recyclerViewIS and bannerShimmerIS belong to the delete-banner dialog and are reassigned
     * each time that dialog is built, so retrieveBanner must run only after deleteBannerDialog has
     * looked them up.
     */
    private RecyclerView recyclerViewIS, diagnosticRecyclerView;
    private FloatingActionButton addBannerFAB, diagnosticAddButton, deleteBannerFAB;
    private RelativeLayout mainLayout;
    private List<SliderModel> sliderList;
    private ShimmerFrameLayout bannerShimmerIS, hospitalShimmer;
    private DiagnosticsliderAdapter sliderAdapter;
    /**
     * Request code passed to the gallery picker and matched in onActivityResult, so that results
     * of other requests are ignored.
     */
    private final int BANNER_REQ = 1;
    /**
     * addImageSliderDialog is shared by the add and delete banner dialogs and always holds
     * whichever was opened last; the add dialog's cancel button dismisses that stored dialog.
     * loadingAlertDialog and successAlertDialog are built once in onCreate and reused.
     */
    private AlertDialog addImageSliderDialog, loadingAlertDialog, addAlertDialog, successAlertDialog;
    /**
     * Set by onActivityResult and reset to null when the picked file cannot be decoded;
     * checkValidation uses it as the signal that a usable image is ready.
     */
    private Uri bannerPhotoUri;
    private ImageView adBannerIV;
    private CardView adBannerCV;
    private TextView adBannerCancel, adBannerSubmit;
    private Bitmap bitmapAd;
    private SearchView diagnosticSearchView;
    private List<DiagnosticModel> diagnosticList;
    private ImageSlider diagnosticImageSlider;
    private DiagnosticAdapter diagnosticAdapter;
    private Snackbar snackbar;
    /**
     * Holds the JPEG bytes of the picked image. bannerDownloadImageUrl holds their Base64 text,
     * which is what uploadBanner sends, not a link.
     */
    private byte[] imageByteBanner;
    private String bannerDownloadImageUrl;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostic);

        // Admob.setBanner receives the container that hosts the ad and the application context.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.showBanner);
        Admob.setBanner(linearLayout, getApplicationContext());

        hospitalShimmer = (ShimmerFrameLayout) findViewById(R.id.hospitalShimmer);
        diagnosticSearchView = (SearchView) findViewById(R.id.diagnosticSearchView);
        diagnosticRecyclerView = (RecyclerView) findViewById(R.id.diagnosticRecyclerView);
        diagnosticImageSlider = (ImageSlider) findViewById(R.id.diagnosticImageSlider);
        diagnosticAddButton = (FloatingActionButton) findViewById(R.id.diagnosticAddButton);
        addBannerFAB = (FloatingActionButton) findViewById(R.id.addBannerFAB);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        deleteBannerFAB = (FloatingActionButton) findViewById(R.id.deleteBannerFAB);

        // Both dialogs are created once here, so uploadBanner can show and dismiss the same
        // loading dialog and show the success dialog without rebuilding them.
        uploadingDialog();
        successDialog();
        setBannerAd();

        // These listeners are set unconditionally; the only place here that makes the two buttons
        // visible is the admin-check callback below.
        addBannerFAB.setOnClickListener(v -> showAddDialog());
        deleteBannerFAB.setOnClickListener(v -> deleteBannerDialog());

        // Both values default to null when no login has been stored, and in that case null goes
        // into the request map.
        SharedPreferences loginSP = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);

        String url = getResources().getString(R.string.ADMIN_CHECK);

        // The admin check compares the reply with the stored number written twice followed by the
        // stored password written twice. For number "01" and password "ab" the expected reply is
        // "0101abab". Any other reply, or a network error, leaves the buttons as they were.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            if (response.equals(loginNumber + loginNumber+loginPassword + loginPassword)){
                addBannerFAB.setVisibility(View.VISIBLE);
                deleteBannerFAB.setVisibility(View.VISIBLE);
            }
        }, error -> {
            Log.d("adminCheck", error.toString());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "action");
                map.put("number", loginNumber);
                map.put("password", loginPassword);
                return map;
            }
        };
        // Each request here builds its own queue from the application context, so no queue is
        // shared between requests.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(stringRequest);


        // DIAGNOSTIC RECYCLERVIEW //
        diagnosticRecyclerView.setHasFixedSize(true);
        diagnosticList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // reverseLayout together with stackFromEnd puts the last element of the list at the top of
        // the screen, so the last row appended from the server shows first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        diagnosticRecyclerView.setLayoutManager(linearLayoutManager);
        // retrieveData is called only here, so diagnosticList is filled once per activity instance
        // and never cleared.
        retrieveData();

        //========= SEARCH ACTION =========//
        diagnosticSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on every keystroke below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every change, including clearing the box. The empty string
                // matches every item, which restores the full list.
                filteredText(newText);
                return true;
            }
        });

        diagnosticAddButton.setOnClickListener(view -> {
            packageStatusCheck();
        });

    }

    /**
     * Builds a fresh list from the full diagnosticList each time, so the master list is never
     * narrowed. The match is case-insensitive and checks name, then upazila, then address. The
     * else-if chain adds an item at most once even when several fields match; for example, a query
     * "dha" that matches both the name and the address still yields one entry.
     */
    private void filteredText(String text) {
        List<DiagnosticModel> filteredDiagnosticList = new ArrayList<>();
        for (DiagnosticModel item : diagnosticList) {
            if (item.getDiagnosticName().toLowerCase().contains(text.toLowerCase())){
                filteredDiagnosticList.add(item);
            } else if (item.getDiagnosticUpazila().toLowerCase().contains(text.toLowerCase())){
                filteredDiagnosticList.add(item);
            } else if (item.getDiagnosticAddress().toLowerCase().contains(text.toLowerCase())){
                filteredDiagnosticList.add(item);
            }
        }
        // The adapter exists only after retrieveData's success callback, so typing before the list
        // has loaded changes nothing.
        if (diagnosticAdapter != null) {
            diagnosticAdapter.getFilteredList(filteredDiagnosticList);
        }
    }

    private void showAddDialog() {
        //=========== CREATE ADD BANNER DIALOG ==========//
        AlertDialog.Builder builderVideo = new AlertDialog.Builder(this);
        // The dialog view is inflated without a parent because the AlertDialog supplies its own
        // container.
        View viewVideo = getLayoutInflater().inflate(R.layout.imageslider_dialog, null);
        builderVideo.setView(viewVideo);

        // These views are kept in fields because onActivityResult later writes the picked image
        // into adBannerIV.
        adBannerIV = (ImageView) viewVideo.findViewById(R.id.adBannerIV);
        adBannerCV = (CardView) viewVideo.findViewById(R.id.adBannerCV);
        adBannerCancel = (TextView) viewVideo.findViewById(R.id.isCancel);
        adBannerSubmit = (TextView) viewVideo.findViewById(R.id.isSubmit);

        adBannerCV.setOnClickListener(view -> {
            //------ PICK IMAGE FROM GALLERY ------//
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The result comes back through onActivityResult tagged with BANNER_REQ, while this
            // dialog stays open underneath.
            startActivityForResult(intent, BANNER_REQ);
        });

        adBannerCancel.setOnClickListener(view -> addImageSliderDialog.dismiss());

        // Submitting only shows a toast until a decodable image has been picked.
        adBannerSubmit.setOnClickListener(view -> checkValidation());

        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();
    }

    private void checkValidation() {
        if (bannerPhotoUri == null){
            Toast.makeText(getApplicationContext(), "Select Photo", Toast.LENGTH_SHORT).show();
        } else {
            uploadBanner();
        }
    }

    // ************** Picked Banner Image ************** //
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed: the request code filters out other results, RESULT_OK skips
        // a cancelled pick, and a null intent has no Uri to read.
        if (requestCode == BANNER_REQ && resultCode == RESULT_OK && data != null){
            bannerPhotoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(bannerPhotoUri);
                // decodeStream returns null for data that is not a decodable image. The Uri is
                // cleared in that case, so checkValidation keeps blocking the upload.
                bitmapAd = BitmapFactory.decodeStream(inputStream);
                if (bitmapAd == null) {
                    bannerPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                adBannerIV.setImageBitmap(bitmapAd);
                // Encoding happens right after picking, so the Base64 text is ready before the
                // user presses submit.
                encodeBitmapImage(bitmapAd);
            } catch (IOException e){
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //------- IMAGE ENCODE --------//
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 50 on the 0 to 100 JPEG scale trades image detail for a smaller upload body.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteBanner = byteArrayOutputStream.toByteArray();
        // Base64 turns every 3 input bytes into 4 characters, and DEFAULT also inserts line
        // breaks. A 30,000-byte JPEG therefore becomes about 40,000 characters plus the line
        // breaks.
        bannerDownloadImageUrl = Base64.encodeToString(imageByteBanner, Base64.DEFAULT);
    }

    //------------ CUSTOM TOAST -----------//
    public void customToast(int logo, String msg) {
        //------- CUSTOM TOAST ------//
        LayoutInflater inflater = getLayoutInflater();
        // Shows a short toast centred on screen, built from toast_layout, with the given drawable
        // resource as the icon and msg as the text.
        View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.customToastLayout));
        ImageView toastImageView = (ImageView) layout.findViewById(R.id.toastImageView);
        TextView toastTextView = (TextView) layout.findViewById(R.id.toastTextView);
        toastImageView.setImageResource(logo);
        toastTextView.setText(msg);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    //----------- UPLOADING ANIMATION ----------//
    private void uploadingDialog() {
        // Built once and kept in loadingAlertDialog. setCancelable(false) means only the upload
        // callbacks can close it.
        AlertDialog.Builder loadingDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();

        View layout = inflater.inflate(R.layout.uploading_dialog, null);
        loadingDialog.setView(layout);
        ImageView imageView = (ImageView) layout.findViewById(R.id.logoIV);
        // The rotation starts on the logo view when the dialog is built, before the dialog is
        // first shown.
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);
        loadingDialog.setCancelable(false);
        loadingAlertDialog = loadingDialog.create();
    }

    //----------- SUCCESS DIALOG UI -----------//
    private void successDialog() {
        // The success dialog cannot be dismissed with back or outside taps. Its only exit is the
        // button below, which opens MainActivity and finishes this activity.
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.upload_success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = (LinearLayout) view.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        });
    }

    //-------- UPLOAD BANNER PHOTO ---------//
    private void uploadBanner() {
        // The non-cancellable loading dialog is shown before the request is queued, and every
        // callback path dismisses it, so the user waits until the server answers.
        loadingAlertDialog.show();
        String url = getResources().getString(R.string.BANNER_UPLOAD);

        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            // Only the exact reply "successful" counts as success. Any other body, including an
            // error message from the server, shows the failure toast.
            if (response.equals("successful")){
                loadingAlertDialog.dismiss();
                successAlertDialog.show();
            } else {
                Toast.makeText(this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();
            }
        }, error -> {
            Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            loadingAlertDialog.dismiss();
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> map = new HashMap<>();
                map.put("action", "diagnostic");
                map.put("photo", bannerDownloadImageUrl);
                return  map;
            }
        };
        //---------- REQUEST QUEUE ----------//
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(request);
    }

    //------- SET BANNER AD --------//
    private void setBannerAd() {
        // The callback captures this list and grows it as rows are parsed. Each photo name is
        // appended to BASE_URL plus "photos/diagnostic_banner/" to form its image address, shown
        // with FIT scaling.
        ArrayList<SlideModel> imageList = new ArrayList<>();
        String url = getResources().getString(R.string.BANNER_LIST);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    imageList.add(new SlideModel(getResources().getString(R.string.BASE_URL)
                            + "photos/diagnostic_banner/" + jsonObject.getString("photo"), ScaleTypes.FIT));
                    // The slider receives the list so far after each row, so it holds every banner
                    // once the loop completes.
                    diagnosticImageSlider.setImageList(imageList, ScaleTypes.FIT);
                }
            } catch (JSONException e){
                // A malformed reply, or a row without "photo", stops parsing; banners already
                // added stay in the slider.
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(this, "SERVER ERROR!", Toast.LENGTH_SHORT).show();
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "diagnostic");
                return map;
            }
        };
        //------ REQUEST QUEUE -----//
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(stringRequest);
    }

    //---------- RETRIEVE DATA FROM ADS TABLE -----------//
    private void retrieveData() {
        // Rows come from ads_list.php with action "diagnostic". Each JSON object must carry all
        // eleven string fields read below, and a missing key throws JSONException.
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // DIAGNOSTIC DATA //
                    diagnosticList.add(new DiagnosticModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("diagnostic_name"),
                            jsonObject.getString("diagnostic_number"),
                            jsonObject.getString("diagnostic_upazila"),
                            jsonObject.getString("diagnostic_address"),
                            jsonObject.getString("diagnostic_photo"),
                            jsonObject.getString("user_name"),
                            jsonObject.getString("user_photo"),
                            jsonObject.getString("user_number"),
                            jsonObject.getString("post_time"),
                            jsonObject.getString("status")
                    ));
                }
            } catch (JSONException e){
                // If parsing fails midway, the rows read before the failure are kept and the
                // adapter below is still created, so a partial list is shown.
                e.printStackTrace();
            }

            // ADD TO DIAGNOSTIC RECYCLERVIEW //
            diagnosticAdapter = new DiagnosticAdapter(diagnosticList);
            diagnosticRecyclerView.setAdapter(diagnosticAdapter);

            // The shimmer placeholder is swapped for the list only on success; the error path
            // keeps the shimmer visible and the list hidden.
            hospitalShimmer.setVisibility(View.GONE);
            diagnosticRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            // The snackbar is kept in a field so that its own OK action can dismiss it. The
            // message has Volley's error text appended.
            snackbar = Snackbar.make(mainLayout, "FAILED! PLEASE TRY AGAIN!!" + error.toString(), Snackbar.LENGTH_LONG).
                    setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    }).setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();
            hospitalShimmer.setVisibility(View.VISIBLE);
            diagnosticRecyclerView.setVisibility(View.GONE);
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "diagnostic");
                return map;
            }
        };
        //---------------- REQUEST QUEUE ------------------//
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    //------------------------ DELETE BANNER DIALOG ----------------------//
    private void deleteBannerDialog() {
        //=========== CREATE BANNER LIST DIALOG ==========//
        AlertDialog.Builder builderVideo = new AlertDialog.Builder(this);
        // Inflated without a parent, like the add dialog. The views looked up here must be stored
        // in fields before retrieveBanner runs, because its callback reads them.
        View viewVideo = getLayoutInflater().inflate(R.layout.slider_dialog, null);
        builderVideo.setView(viewVideo);

        recyclerViewIS = (RecyclerView) viewVideo.findViewById(R.id.recyclerViewIS);
        bannerShimmerIS = (ShimmerFrameLayout) viewVideo.findViewById(R.id.bannerShimmerIS);

        // The request starts before the dialog is shown, and the callback fills the dialog's list
        // whenever the reply arrives.
        retrieveBanner();

        // Reuses addImageSliderDialog, replacing any add-dialog reference held there.
        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();
    }

    //----------------- RETRIEVE BANNER -------------------//
    private void retrieveBanner() {
        // A new list is made on every call, so reopening the dialog does not duplicate banners.
        sliderList = new ArrayList<>();
        LinearLayoutManager layoutManagerCircle = new LinearLayoutManager(getApplicationContext());
        layoutManagerCircle.setReverseLayout(true);
        layoutManagerCircle.setStackFromEnd(true);
        recyclerViewIS.setLayoutManager(layoutManagerCircle);
        // Rows come from banner_list.php and carry an id and a photo name, which are handed to
        // DiagnosticsliderAdapter.
        String url = getResources().getString(R.string.BASE_URL) + "banner_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    sliderList.add(new SliderModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("photo")
                    ));
                }
            } catch (JSONException e){
                e.printStackTrace();
            }

            // ADD IN ADAPTER //
            sliderAdapter = new DiagnosticsliderAdapter(sliderList);
            recyclerViewIS.setAdapter(sliderAdapter);
            // HIDE SHIMMER //
            bannerShimmerIS.setVisibility(View.GONE);
            // VISIBLE RECYCLERVIEW //
            recyclerViewIS.setVisibility(View.VISIBLE);
        },  error -> {
            Toast.makeText(getApplicationContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
            bannerShimmerIS.setVisibility(View.VISIBLE);
            bannerShimmerIS.setVisibility(View.GONE);
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "diagnostic");
                return map;
            }
        };
        RequestQueue requestQueue1 = Volley.newRequestQueue(getApplicationContext());
        requestQueue1.add(stringRequest);
    }

    /**
     * Chooses between the admin screen and PricingActivity from the stored purchase record.
     * Missing login values default to empty strings, and the request carries the stored number.
     */
    public void checkPurchase(){
        SharedPreferences sharedPreferencesLogin = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String number = sharedPreferencesLogin.getString("number", "");
        String password = sharedPreferencesLogin.getString("password", "");

        String url =  getResources().getString(R.string.BASE_URL) + "check_purchase.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // The literal reply "Not Purchase" means no package. Any other reply is parsed as a
            // JSON array whose first object is the current purchase.
            if (response.equals("Not Purchase")){
                //------------- INTENT TO PRICING ACTIVITY ---------------//
                Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), PricingActivity.class));
            } else {
                try {
                    JSONArray jsonArray1 = new JSONArray(response);
                    if (jsonArray1.length() > 0) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(0);

                        String id = jsonObject.getString("id");
                        String user_name = jsonObject.getString("user_name");
                        String user_number = jsonObject.getString("user_number");
                        String priceId = jsonObject.getString("number");
                        String expireTime = jsonObject.getString("time");
                        // "time" is taken as the purchase moment in epoch milliseconds, since it
                        // is subtracted from Date.getTime below; "package" is the package length
                        // in days.
                        long t = Long.parseLong(expireTime);
                        int days = Integer.parseInt(jsonObject.getString("package"));
                        String packageInfo = jsonObject.getString("package_info");
                        String price = jsonObject.getString("price");

                        // Converting timestamp to age in days //
                        Date date = new Date();
                        long timeMili2 = date.getTime();
                        // Elapsed time is cut down step by step to whole minutes, hours and days,
                        // and each step truncates. For example, 36 hours is 129,600,000 ms, which
                        // gives 2160 minutes, 36 hours and an age of 1 day.
                        long rec = timeMili2 - t;
                        long mins = TimeUnit.MILLISECONDS.toMinutes(rec);
                        long hour = TimeUnit.MINUTES.toHours(mins);
                        long age = TimeUnit.HOURS.toDays(hour);

                        // The comparison includes the boundary. With a 30-day package, an age of
                        // exactly 30 whole days still opens the admin screen, while 31 goes to
                        // pricing.
                        if (age <= days) {
                            startActivity(new Intent(getApplicationContext(), DiagnosticadminActivity.class));
                        } else {
                            Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                        }
                    } else {
                        // An empty array is treated the same as no purchase.
                        Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, so the user stays on this screen with no
                    // message.
                    e.printStackTrace();
                }
            }
        }, error -> {
            // A network failure only shows a toast; no screen is opened.
            Toast.makeText(getApplicationContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> map = new HashMap<>();
                map.put("action", "action");
                map.put("number", number);
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the server whether package checks are on. Only the exact reply "true" leads to
     * checkPurchase; any other reply opens DiagnosticadminActivity without a purchase check.
     */
    private void packageStatusCheck() {
        try {
            String url3 =  getResources().getString(R.string.BASE_URL) + "package_update.php";

            StringRequest stringRequest3 = new StringRequest(Request.Method.POST, url3, response -> {
                if (response.equals("true")){
                    checkPurchase();
                } else {
                    startActivity(new Intent(getApplicationContext(), DiagnosticadminActivity.class));
                }
            }, error-> {
                Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
            }){
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> hashMap3 = new HashMap<>();
                    hashMap3.put("action", "package_status");
                    return hashMap3;
                }
            };

            RequestQueue requestQueue3 = Volley.newRequestQueue(getApplicationContext());
            requestQueue3.add(stringRequest3);
        } catch (Exception ex){
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}

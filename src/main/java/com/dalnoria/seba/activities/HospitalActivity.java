/*
 * Lists hospitals fetched from the server in a searchable RecyclerView, shows a banner image
 * slider, and lets admins add or remove banners. onCreate loads the slider and the list with
 * Volley POST requests, and asks the server whether the stored login belongs to an admin. The
 * banner buttons appear only when that reply matches. Adding a banner runs from the gallery result
 * through JPEG compression and Base64 encoding into shared fields, which uploadBanner later sends,
 * so an image must be picked before submit works. The add button goes through packageStatusCheck
 * and possibly checkPurchase, whose server replies choose between a pricing screen and
 * HospitaladminActivity.
 */
package com.dalnoria.seba.activities;

import android.app.ProgressDialog;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.HospitalAdapter;
import com.dalnoria.seba.adapters.HospitalsliderAdapter;
import com.dalnoria.seba.admin.HospitaladminActivity;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.HospitalModel;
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

/**
 * Volley delivers responses on the main thread, so every response handler here touches views and
 * fields directly; each request builds its own queue from the application context.
 */
public class HospitalActivity extends AppCompatActivity {
    /**
     * loadingAlertDialog and successAlertDialog are rebuilt each time showAddDialog runs and are
     * shown or dismissed by uploadBanner; addImageSliderDialog points to whichever add or delete
     * dialog was opened last, and the Cancel button dismisses that one.
     */
    private AlertDialog loadingAlertDialog, successAlertDialog, addAlertDialog, addImageSliderDialog;
    private ImageView adBannerIV;
    private CardView adBannerCV;
    private TextView adBannerCancel, adBannerSubmit;
    /**
     * Picker state: bannerPhotoUri gates submission in checkValidation, imageByteBanner holds the
     * compressed JPEG bytes, and bannerDownloadImageUrl holds their Base64 text, which is what
     * uploadBanner posts as "photo".
     */
    private Bitmap bitmapAd;
    private byte[] imageByteBanner;
    private Uri bannerPhotoUri;
    /**
     * Request code passed to startActivityForResult for the gallery picker and matched again in
     * onActivityResult.
     */
    private final int BANNER_REQ = 1;
    private String bannerDownloadImageUrl;
    private RecyclerView recyclerViewIS;
    /**
     * Backing data for the delete-banner dialog, refilled by retrieveBanner every time that dialog
     * opens.
     */
    private List<SliderModel> sliderList;
    private HospitalsliderAdapter sliderAdapter;
    private ShimmerFrameLayout bannerShimmerIS;
    /**
     * Kept as a field so the Snackbar's own OK action can reach it and dismiss it.
     */
    private Snackbar snackbar;
    private ProgressDialog progressDialog;
    private RecyclerView hospitalRecyclerView;
    /**
     * Full list of fetched hospitals; filteredText always filters from this list, not from the
     * adapter's current subset, so deleting characters from the query widens the results again.
     */
    private List<HospitalModel> hospitalList;
    private HospitalAdapter hospitalAdapter;
    private ShimmerFrameLayout hospitalShimmer;
    private ImageSlider hospitalImageSlider;
    private FloatingActionButton hospitalAddButton;
    private SearchView hospitalSearchView;
    private RelativeLayout mainLayout;
    /**
     * Made visible only by the admin check in onCreate when the server reply matches.
     */
    private FloatingActionButton addBannerFAB, deleteBannerFAB;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital);

        hospitalShimmer = findViewById(R.id.hospitalShimmer);
        hospitalSearchView = findViewById(R.id.hospitalSearchView);
        hospitalRecyclerView = findViewById(R.id.hospitalRecyclerView);
        hospitalImageSlider = findViewById(R.id.hospitalImageSlider);
        hospitalAddButton = findViewById(R.id.hospitalAddButton);
        mainLayout = findViewById(R.id.mainLayout);
        addBannerFAB = findViewById(R.id.addBannerFAB);
        deleteBannerFAB = findViewById(R.id.deleteBannerFAB);

        // setBannerAd fills hospitalImageSlider from its response, so it has to run after the
        // findViewById calls above.
        setBannerAd();
        Admob.setBanner(findViewById(R.id.showBanner), getApplicationContext());
        addBannerFAB.setOnClickListener(v -> showAddDialog());
        deleteBannerFAB.setOnClickListener(v -> deleteBannerDialog());

        // Credentials saved by the login flow; both come back as null when nothing is stored.
        SharedPreferences loginSP = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);

        // The server echoes a specific combination of the credentials when the user is an admin
        String url = getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // Example: number "0123" and password "pw" match only a reply of exactly
                    // "01230123pwpw"; any other reply, including an error text, leaves the banner
                    // buttons as they are.
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                        addBannerFAB.setVisibility(View.VISIBLE);
                        deleteBannerFAB.setVisibility(View.VISIBLE);
                    }
                },
                error -> Log.d("adminCheck", error.toString())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "action");
                map.put("number", loginNumber);
                map.put("password", loginPassword);
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

        hospitalRecyclerView.setHasFixedSize(true);
        hospitalList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout draws position 0 at the bottom, so the last element of the server
        // response appears at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        hospitalRecyclerView.setLayoutManager(linearLayoutManager);

        // hospitalList must already exist here, because the response handler appends to it.
        retrieveData();

        hospitalSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; returning true marks the change as handled, while
                // submit returns false so SearchView's default submit handling still runs.
                filteredText(newText);
                return true;
            }
        });
        hospitalAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                packageStatusCheck();
            }
        });
    }
    /**
     * Case-insensitive substring match on name, then upazila, then address; the else-if chain adds
     * an item once even when several fields match. An empty query keeps every item, because every
     * string contains "". Example: "dha" keeps a hospital named "Dhaka Medical" through the first
     * test alone. Before the adapter exists the subset is dropped, so typing before the list loads
     * has no effect.
     */
    private void filteredText(String text) {
        List<HospitalModel> filteredHospitalList = new ArrayList<>();
        for (HospitalModel item : hospitalList) {
            if (item.getHospitalName().toLowerCase().contains(text.toLowerCase())) {
                filteredHospitalList.add(item);
            } else if (item.getHospitalUpazila().toLowerCase().contains(text.toLowerCase())) {
                filteredHospitalList.add(item);
            } else if (item.getHospitalAddress().toLowerCase().contains(text.toLowerCase())) {
                filteredHospitalList.add(item);
            }
        }
        if (hospitalAdapter != null) {
            hospitalAdapter.getFilteredList(filteredHospitalList);
        }

    }
    /**
     * Builds the add-banner dialog, and also creates the loading and success dialogs here so that
     * uploadBanner can show them.
     */
    private void showAddDialog() {
        AlertDialog.Builder builderVideo = new AlertDialog.Builder(HospitalActivity.this);
        View viewVideo = getLayoutInflater().inflate(R.layout.imageslider_dialog, null);
        builderVideo.setView(viewVideo);
        adBannerIV = viewVideo.findViewById(R.id.adBannerIV);
        adBannerCV = viewVideo.findViewById(R.id.adBannerCV);
        adBannerCancel = viewVideo.findViewById(R.id.isCancel);
        adBannerSubmit = viewVideo.findViewById(R.id.isSubmit);
        // These must exist before Submit can be pressed, since uploadBanner shows
        // loadingAlertDialog and later successAlertDialog without creating them.
        uploadingDialog();
        successDialog();
        adBannerCV.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The chosen image comes back through onActivityResult under BANNER_REQ.
            startActivityForResult(intent, BANNER_REQ);
        });

        adBannerCancel.setOnClickListener(view -> {
            addImageSliderDialog.dismiss();
        });

        adBannerSubmit.setOnClickListener(view -> {
            checkValidation();
        });

        // Overwrites the shared reference, so Cancel dismisses this dialog.
        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();
    }

    /**
     * Only the URI is checked; the Base64 payload was already produced in onActivityResult when
     * the picked image decoded.
     */
    private void checkValidation() {
        if(bannerPhotoUri == null) {
            Toast.makeText(getApplicationContext(), "Select Photo", Toast.LENGTH_SHORT).show();
        } else {
            uploadBanner();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results with no intent.
        if (requestCode == BANNER_REQ && resultCode == RESULT_OK && data != null) {
            bannerPhotoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(bannerPhotoUri);
                bitmapAd = BitmapFactory.decodeStream(inputStream);
                // A URI that does not decode to a bitmap is cleared, so checkValidation keeps
                // blocking submission, and a retry toast is shown.
                if (bitmapAd == null) {
                    bannerPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                adBannerIV.setImageBitmap(bitmapAd);
                // The preview and the payload come from the same bitmap, so the shown image is the
                // one that will be uploaded, before JPEG compression.
                encodeBitmapImage(bitmapAd);
            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 50 and stores both the bytes and their Base64 text;
     * Base64.DEFAULT wraps the output with line breaks, and that text is posted unchanged.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteBanner = byteArrayOutputStream.toByteArray();
        bannerDownloadImageUrl = Base64.encodeToString(imageByteBanner, Base64.DEFAULT);
    }

    /**
     * Shows a short, centered toast built from toast_layout with the given icon resource and text.
     */
    public void customToast(int icon, String text){
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.toast_layout, (ViewGroup)findViewById(R.id.customToastLayout));
        ImageView imageView = (ImageView) view.findViewById(R.id.toastImageView);
        TextView textView = (TextView) view.findViewById(R.id.toastTextView);
        imageView.setImageResource(icon);
        textView.setText(text);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.setView(view);
        toast.show();
    }

    /**
     * Creates but does not show a dialog with a rotating logo; uploadBanner shows it, and each of
     * its response handlers dismisses it.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HospitalActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);
        // Not cancelable, so a back press cannot hide it while the upload is pending.
        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    /**
     * The success dialog is not cancelable, so its back-to-home button is the only way out; that
     * button opens MainActivity and finishes this activity.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(HospitalActivity.this);
        View view = getLayoutInflater().inflate(R.layout.upload_success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);
        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view1 -> {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        });
    }

    /**
     * Posts the Base64 image under action "hospital". Only an exact "successful" reply counts as
     * success. Any other reply, or a network error, dismisses the loading dialog with a failure
     * toast.
     */
    private void uploadBanner() {
        loadingAlertDialog.show();
        String url = getResources().getString(R.string.BANNER_UPLOAD);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    if(response.equals("successful")) {
                        loadingAlertDialog.dismiss();
                        successAlertDialog.show();
                    } else {
                        Toast.makeText(this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                        loadingAlertDialog.dismiss();
                    }
                },
                error -> {
                    Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "hospital");
                // getParams runs when Volley sends the request, so it reads the field's value at
                // that moment.
                map.put("photo", bannerDownloadImageUrl);
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Fetches hospital banner file names and builds each image URL as BASE_URL +
     * "photos/hospital_banner/" + photo; for a photo "a.jpg" the URL ends in
     * "photos/hospital_banner/a.jpg".
     */
    private void setBannerAd() {
        ArrayList<SlideModel> imageList = new ArrayList<>();
        String url = getResources().getString(R.string.BANNER_LIST);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for(int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            imageList.add(new SlideModel(getResources().getString(R.string.BASE_URL) + "photos/hospital_banner/" + jsonObject.getString("photo"), ScaleTypes.FIT));
                            // Resets the slider after every entry with the growing list, so the
                            // last call shows all banners. An empty array never touches the
                            // slider, and a bad entry stops the loop with the earlier banners
                            // already shown.
                            hospitalImageSlider.setImageList(imageList,ScaleTypes.FIT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Toast.makeText(this, "SERVER ERROR!", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "hospital");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Loads all hospitals with action "hospital" and appends them to hospitalList; each object
     * must carry all eleven keys, or parsing stops at that object. The adapter is installed even
     * after a parse error, so entries parsed before the bad one are still shown.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for(int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            hospitalList.add(new HospitalModel(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("hospital_name"),
                                    jsonObject.getString("hospital_number"),
                                    jsonObject.getString("hospital_upazila"),
                                    jsonObject.getString("hospital_address"),
                                    jsonObject.getString("hospital_photo"),
                                    jsonObject.getString("user_name"),
                                    jsonObject.getString("user_photo"),
                                    jsonObject.getString("user_number"),
                                    jsonObject.getString("post_time"),
                                    jsonObject.getString("status")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A new adapter replaces any earlier one, and hiding the shimmer reveals the
                    // list.
                    hospitalAdapter = new HospitalAdapter(hospitalList);
                    hospitalRecyclerView.setAdapter(hospitalAdapter);
                    hospitalShimmer.setVisibility(View.GONE);
                    hospitalRecyclerView.setVisibility(View.VISIBLE);
                },

                error -> {
                    // On failure the shimmer stays as a placeholder and the list stays hidden;
                    // only the Snackbar reports the error, and no retry is made.
                    hospitalShimmer.setVisibility(View.VISIBLE);
                    hospitalRecyclerView.setVisibility(View.GONE);

                    snackbar = Snackbar.make(mainLayout,"Something went wrong...", Snackbar.LENGTH_LONG)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    snackbar.dismiss();
                                }
                            }).setActionTextColor(getResources().getColor(R.color.white));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "hospital");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }
    /**
     * Opens a dialog listing the current banners; the dialog's views are found before
     * retrieveBanner runs, because its handlers use them.
     */
    private void deleteBannerDialog() {
        AlertDialog.Builder builderVideo = new AlertDialog.Builder(HospitalActivity.this);
        View viewVideo = getLayoutInflater().inflate(R.layout.slider_dialog, null);
        builderVideo.setView(viewVideo);

        recyclerViewIS = viewVideo.findViewById(R.id.recyclerViewIS);
        bannerShimmerIS = viewVideo.findViewById(R.id.bannerShimmerIS);

        retrieveBanner();

        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();
    }
    /**
     * Starts a new sliderList on each call, so reopening the dialog does not duplicate entries;
     * the same reverse layout puts the last element of the response at the top.
     */
    private void retrieveBanner() {
        sliderList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerViewIS.setLayoutManager(linearLayoutManager);
        String url = getResources().getString(R.string.BASE_URL) + "banner_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for(int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            sliderList.add(new SliderModel(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("photo")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sliderAdapter = new HospitalsliderAdapter(sliderList);
                    recyclerViewIS.setAdapter(sliderAdapter);
                    bannerShimmerIS.setVisibility(View.GONE);
                    recyclerViewIS.setVisibility(View.VISIBLE);
                },
                error -> {
                    // On error the shimmer inside the dialog stays visible as the only
                    // placeholder.
                    Toast.makeText(getApplicationContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                    bannerShimmerIS.setVisibility(View.VISIBLE);
                    recyclerViewIS.setVisibility(View.GONE);
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "hospital");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Asks the server whether the stored number has a purchase. A reply of "Not Purchase" or an
     * empty array opens PricingActivity; otherwise the first record's time, in milliseconds like
     * Date.getTime, and its package length in days choose between HospitaladminActivity and
     * PricingActivity. A JSON parse failure is only logged, so nothing opens.
     */
    public void checkPurchase() {
        SharedPreferences sharedPreferencesLogin = getSharedPreferences("loginInfo", MODE_PRIVATE);
        // Defaults to an empty string here, where onCreate uses null.
        String number = sharedPreferencesLogin.getString("number", "");
        sharedPreferencesLogin.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {

                    if(response.equals("Not Purchase")) {
                        Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                    } else {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            if(jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // The results are discarded, but each getString throws
                                // JSONException when its key is missing, which sends control to
                                // the catch with no navigation.
                                jsonObject.getString("id");
                                jsonObject.getString("user_name");
                                jsonObject.getString("user_number");
                                jsonObject.getString("number");
                                long timeStamp = Long.parseLong(jsonObject.getString("time"));
                                int package_day = Integer.parseInt(jsonObject.getString("package"));
                                jsonObject.getString("package_info");
                                jsonObject.getString("price");
                                // Days elapsed since the purchase, compared with the package length
                                Date currentTime = new Date();
                                long fixedTime = currentTime.getTime();
                                long minuteDifference = fixedTime - timeStamp;
                                // Each conversion truncates, so only whole days count. Example:
                                // 302,400,000 ms since purchase is 5,040 minutes, then 84 hours,
                                // then 3 days; with package 3 this passes because 3 <= 3, so
                                // access lasts until four full days have elapsed.
                                long finalTime = TimeUnit.MILLISECONDS.toMinutes(minuteDifference);
                                finalTime = TimeUnit.MINUTES.toHours(finalTime);
                                finalTime = TimeUnit.HOURS.toDays(finalTime);
                                // A purchase time in the future gives a negative day count, which
                                // also passes this test.
                                if(finalTime <= package_day) {
                                    startActivity(new Intent(getApplicationContext(), HospitaladminActivity.class));
                                } else {
                                    Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                                }
                            } else {
                                Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                error -> {
                    Toast.makeText(getApplicationContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "action");
                map.put("number", number);
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }
    /**
     * Asks the server for the package status. A reply of exactly "true" hands the decision to
     * checkPurchase; any other reply opens HospitaladminActivity directly, and a network error
     * only shows a toast.
     */
    private void packageStatusCheck() {
        // The try covers building and queueing the request, such as a missing string resource; the
        // response callbacks run later and fall outside it.
        try {
            String url = getResources().getString(R.string.BASE_URL) + "package_update.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    response -> {
                        if (response.equals("true")) {
                            checkPurchase();
                        } else {
                            startActivity(new Intent(getApplicationContext(), HospitaladminActivity.class));
                        }
                    },
                    error -> Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "package_status");
                    return map;
                }
            };
            Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }}

/*
 * Shows a four-column grid of fixed specialty tiles and a server-fed banner slider, and lets a
 * user whom the server accepts as admin add or delete banners. onCreate binds views through init,
 * fills the grid and loads slider images with setBannerAd. It then posts the stored login number
 * and password to the admin-check endpoint and reveals the two floating buttons only when the
 * reply matches. Adding runs showAddDialog, then the gallery pick in onActivityResult, then
 * encodeBitmapImage, then uploadBanner, and these steps pass the image along through the
 * bannerPhotoUri, bitmapAd and bannerDownloadImageUrl fields. Deleting opens a dialog whose list
 * retrieveBanner fills from the server.
 */
package com.dalnoria.seba.activities;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.DiseaseAdapter;
import com.dalnoria.seba.adapters.DoctorsliderAdapter;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.DiseaseModel;
import com.dalnoria.seba.models.SliderModel;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request builds its own Volley queue on the application context, and Volley delivers
 * responses on the main thread, so the callbacks below touch views directly.
 */
public class DiseaseActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    DiseaseAdapter diseaseAdapter;
    /**
     * Filled once in onCreate; its order is the order the entries are handed to DiseaseAdapter.
     */
    List<DiseaseModel> diseaseItemList;
    private CardView doctorDiseaseRules;
    /**
     * Kept in a field so the click listener, which is built before create(), can dismiss the
     * dialog later; it is replaced each time the rules dialog opens.
     */
    private AlertDialog doctorDiseaseRulesDialog;

    //----------For Add Banner----------//
    private RecyclerView recyclerViewIS;
    private ShimmerFrameLayout bannerShimmerIS;
    private ImageSlider hospitalImageSlider;

    /**
     * Shared by the add dialog and the delete dialog, so it holds whichever opened last; the
     * cancel button in the add dialog dismisses that one.
     */
    private AlertDialog addImageSliderDialog;
    private FloatingActionButton addBannerFAB, deleteBannerFAB;
    private CardView adBannerCV;
    private ImageView adBannerIV;
    private TextView adBannerCancel, adBannerSubmit;
    /**
     * The decoded gallery image; it is set only in onActivityResult.
     */
    private Bitmap bitmapAd;
    /**
     * Request code that ties the gallery pick in showAddDialog to the matching branch in
     * onActivityResult.
     */
    private final int BANNER_REQ = 1;
    private AlertDialog loadingAlertDialog, successAlertDialog;
    /**
     * Gate for checkValidation: the upload proceeds only when this is non-null. onActivityResult
     * sets it from the pick and clears it when the image fails to decode.
     */
    private Uri bannerPhotoUri;
    private byte[] imageByteBanner;
    /**
     * Holds the Base64 text of the compressed JPEG; uploadBanner sends it as the photo parameter.
     */
    private String bannerDownloadImageUrl;

    /**
     * Rebuilt on every retrieveBanner call, so each delete dialog starts from a fresh list.
     */
    private List<SliderModel> sliderList;
    private DoctorsliderAdapter sliderAdapter;
    //----------For Add Banner----------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease);

        // Must run before the listener setup below, because those calls dereference the views it
        // looks up.
        init();

        LinearLayout linearLayout = findViewById(R.id.showBanner);
        // Loads the ad into the showBanner container.
        Admob.setBanner(linearLayout, getApplicationContext());

        diseaseItemList = new ArrayList<>();
        diseaseItemList.add(new DiseaseModel("মনোরোগ বিশেষজ্ঞ", R.drawable.psychiatrist));
        diseaseItemList.add(new DiseaseModel("হৃদরোগ বিশেষজ্ঞ", R.drawable.heartattack));
        diseaseItemList.add(new DiseaseModel("পাইলস বিশেষজ্ঞ", R.drawable.piles));
        diseaseItemList.add(new DiseaseModel("ডেন্টিষ্ট", R.drawable.doctor_dentist));
        diseaseItemList.add(new DiseaseModel("চর্ম ও যৌন রোগ বিশেষজ্ঞ", R.drawable.cormorog));
        diseaseItemList.add(new DiseaseModel("ডায়াবেটিস ও হরমোন", R.drawable.dybetis));
        diseaseItemList.add(new DiseaseModel("নাক, কান ও গলা বিশেষজ্ঞ", R.drawable.doctor_nak));
        diseaseItemList.add(new DiseaseModel("চক্ষু বিশেষজ্ঞ", R.drawable.eye));
        diseaseItemList.add(new DiseaseModel("লিভার বিশেষজ্ঞ", R.drawable.stomach));
        diseaseItemList.add(new DiseaseModel("ইউরোলজি", R.drawable.urology));
        diseaseItemList.add(new DiseaseModel("জেনারেল সার্জারি", R.drawable.surgery));
        diseaseItemList.add(new DiseaseModel("গাইনি বিশেষজ্ঞ", R.drawable.gynecology));
        diseaseItemList.add(new DiseaseModel("রক্তরোগ বিশেষজ্ঞ", R.drawable.roktonali));
        diseaseItemList.add(new DiseaseModel("হোমিওপ্যাথী", R.drawable.homio));
        diseaseItemList.add(new DiseaseModel("লেজার সার্জারি", R.drawable.laser));
        diseaseItemList.add(new DiseaseModel("মেডিসিন বিশেষজ্ঞ", R.drawable.medicine));
        diseaseItemList.add(new DiseaseModel("কিডনি রোগ বিশেষজ্ঞ", R.drawable.kidney));
        diseaseItemList.add(new DiseaseModel("নিউরো সার্জারি", R.drawable.neuro_surgery));
        diseaseItemList.add(new DiseaseModel("স্নায়ু রোগ বিশেষজ্ঞ", R.drawable.neuromedicine));
        diseaseItemList.add(new DiseaseModel("পুষ্টি বিশেষজ্ঞ", R.drawable.nutrition));
        diseaseItemList.add(new DiseaseModel("ক্যান্সার বিশেষজ্ঞ", R.drawable.cancer_oncology));
        diseaseItemList.add(new DiseaseModel("অর্থোপেডিক", R.drawable.orthopedics));
        diseaseItemList.add(new DiseaseModel("ব্যথা বিশেষজ্ঞ", R.drawable.pain_medicine));
        diseaseItemList.add(new DiseaseModel("শিশু রোগ বিশেষজ্ঞ", R.drawable.doctor));
        diseaseItemList.add(new DiseaseModel("ফিজিক্যাল মেডিসিন", R.drawable.physical_medicine));
        diseaseItemList.add(new DiseaseModel("ফিজিওথেরাপিস্ট", R.drawable.fijio_therapy));
        diseaseItemList.add(new DiseaseModel("প্লাস্টিক সার্জারি", R.drawable.plastic_surgery));
        diseaseItemList.add(new DiseaseModel("এ্যাজমা, বক্ষব্যাধি বিশেষজ্ঞ", R.drawable.asthma));
        diseaseItemList.add(new DiseaseModel("পশু ডক্টর", R.drawable.doctor_animal));


        // Four tiles per row, so the 29 entries fill seven full rows and put one tile on an
        // eighth.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        diseaseAdapter = new DiseaseAdapter(diseaseItemList);
        recyclerView.setAdapter(diseaseAdapter);

        doctorDiseaseRules.setOnClickListener(view -> {
            doctorDiseaseRules();
        });

        //----------For Add Banner----------//
        setBannerAd();
        addBannerFAB.setOnClickListener(v -> showAddDialog());
        deleteBannerFAB.setOnClickListener(v -> deleteBannerDialog());

        // Both values default to null when nothing was saved under these keys.
        SharedPreferences loginSP = getSharedPreferences("loginInfo", MODE_PRIVATE);
        final String loginNumber = loginSP.getString("number", null);
        final String loginPassword = loginSP.getString("password", null);

        String url = getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // The reply must equal the number written twice followed by the password
                    // written twice. For number 123 and password ab, the buttons appear only on
                    // the reply 123123abab.
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                        addBannerFAB.setVisibility(View.VISIBLE);
                        deleteBannerFAB.setVisibility(View.VISIBLE);
                    }
                }, error -> Log.d("adminCheck", error.toString())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "action");
                map.put("number", loginNumber);
                map.put("password", loginPassword);
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
        //----------For Add Banner----------//
    }

    /**
     * Inflates a fresh rules dialog on every tap; tapping its bottom area closes it.
     */
    private void doctorDiseaseRules() {
        AlertDialog.Builder builderDisease = new AlertDialog.Builder(DiseaseActivity.this);
        View viewDisease = getLayoutInflater().inflate(R.layout.disease_alert_dialog, null);
        builderDisease.setView(viewDisease);

        LinearLayout bottomLayout = viewDisease.findViewById(R.id.bottomLayout);
        // The lambda reads the field at click time, after create() below has assigned it.
        bottomLayout.setOnClickListener(view -> {
            doctorDiseaseRulesDialog.dismiss();
        });

        doctorDiseaseRulesDialog = builderDisease.create();
        doctorDiseaseRulesDialog.show();
    }

    /**
     * Looks up only views in the activity layout; dialog views are found in their own inflated
     * trees.
     */
    private void init() {
        doctorDiseaseRules = findViewById(R.id.doctorDiseaseRules);
        recyclerView = findViewById(R.id.recyclerView);
        addBannerFAB = findViewById(R.id.addBannerFAB);
        deleteBannerFAB = findViewById(R.id.deleteBannerFAB);
        hospitalImageSlider = findViewById(R.id.hospitalImageSlider);
    }

    /**
     * Builds the add-banner dialog. uploadingDialog and successDialog are created here so that
     * uploadBanner can show them, and uploadBanner is reachable only from this dialog's submit
     * button.
     */
    private void showAddDialog() {
        AlertDialog.Builder builderVideo = new AlertDialog.Builder(DiseaseActivity.this);
        View viewVideo = getLayoutInflater().inflate(R.layout.imageslider_dialog, null);
        builderVideo.setView(viewVideo);

        adBannerIV = viewVideo.findViewById(R.id.adBannerIV);
        adBannerCV = viewVideo.findViewById(R.id.adBannerCV);
        adBannerCancel = viewVideo.findViewById(R.id.isCancel);
        adBannerSubmit = viewVideo.findViewById(R.id.isSubmit);

        uploadingDialog();
        successDialog();

        adBannerCV.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The result comes back to onActivityResult under BANNER_REQ.
            startActivityForResult(intent, BANNER_REQ);
        });

        adBannerCancel.setOnClickListener(view -> addImageSliderDialog.dismiss());

        adBannerSubmit.setOnClickListener(view -> checkValidation());

        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();
    }

    /**
     * Stops the upload with a toast until a picked image has set bannerPhotoUri.
     */
    private void checkValidation() {
        if (bannerPhotoUri == null) {
            Toast.makeText(getApplicationContext(), "Select Photo", Toast.LENGTH_SHORT).show();
        } else {
            uploadBanner();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes change nothing, so an earlier pick stays in
        // place.
        if (requestCode == BANNER_REQ && resultCode == RESULT_OK && data != null) {
            bannerPhotoUri = data.getData();
            try {
                final InputStream inputStream = getContentResolver().openInputStream(bannerPhotoUri);
                // decodeStream returns null for content it cannot decode as an image; clearing the
                // URI then keeps checkValidation from uploading.
                bitmapAd = BitmapFactory.decodeStream(inputStream);
                if (bitmapAd == null) {
                    bannerPhotoUri = null;
                    Toast.makeText(DiseaseActivity.this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }

                adBannerIV.setImageBitmap(bitmapAd);
                // Encoding right after the pick means submit sends whatever image was last
                // decoded.
                encodeBitmapImage(bitmapAd);
            } catch (final IOException e) {
                Toast.makeText(DiseaseActivity.this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses the image at JPEG quality 50 and Base64-encodes the bytes. Base64.DEFAULT wraps
     * lines every 76 characters, and those line breaks become part of the posted value.
     */
    private void encodeBitmapImage(final Bitmap bitmapPostImage) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteBanner = byteArrayOutputStream.toByteArray();
        bannerDownloadImageUrl = Base64.encodeToString(imageByteBanner, Base64.DEFAULT);
    }

    /**
     * Inflates toast_layout, sets the given drawable resource and text on it, and shows it as a
     * short toast centred on screen.
     */
    public void customToast(int icon, String text) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));

        ImageView imageView = view.findViewById(R.id.toastImageView);
        TextView toastTextView = view.findViewById(R.id.toastTextView);

        imageView.setImageResource(icon);
        toastTextView.setText(text);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    /**
     * Prepares a non-cancelable loading dialog with a rotating logo but does not show it;
     * uploadBanner shows and dismisses it.
     */
    private void uploadingDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.uploading_dialog, null);

        builder.setView(dialogView);
        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);
        builder.setCancelable(false);

        loadingAlertDialog = builder.create();
    }

    /**
     * Prepares the non-cancelable success dialog; its only exit opens MainActivity and finishes
     * this activity.
     */
    private void successDialog() {
        final AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(DiseaseActivity.this);
        final View view = getLayoutInflater().inflate(R.layout.upload_success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        final LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);

        backToHomeSuccess.setOnClickListener(view1 -> {
            final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        });
    }

    /**
     * Shows the loading dialog and posts the encoded image with action doctor. Only the exact
     * reply "successful" counts as success, and every other reply gets the failure toast. The
     * success branch, the failure branch and the error path each dismiss the loading dialog.
     */
    private void uploadBanner() {
        loadingAlertDialog.show();

        String url = getResources().getString(R.string.BANNER_UPLOAD);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            switch (response) {

                case "successful":
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    break;

                default:
                    Toast.makeText(DiseaseActivity.this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                    break;
            }

        }, error -> {
            Toast.makeText(DiseaseActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            loadingAlertDialog.dismiss();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("action", "doctor");
                // Read when Volley builds the request body, so it carries the encoded image
                // current at send time.
                parameters.put("photo", bannerDownloadImageUrl);
                return parameters;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches banner file names and builds each slide URL as BASE_URL plus photos/doctor_banner/
     * plus the name. A reply of [{"photo":"a.jpg"}] gives one slide pointing at BASE_URL followed
     * by photos/doctor_banner/a.jpg.
     */
    private void setBannerAd() {
        final ArrayList<SlideModel> imageList = new ArrayList<>();
        String url = getResources().getString(R.string.BANNER_LIST);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        final JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject jsonObject = jsonArray.getJSONObject(i);
                            imageList.add(new SlideModel(getResources().getString(R.string.BASE_URL) + "photos/doctor_banner/" + jsonObject.getString("photo"), ScaleTypes.FIT));
                            // Sets the whole list on each pass, so the slider ends up showing
                            // every parsed image. A JSON error partway through keeps the slides
                            // parsed before it.
                            hospitalImageSlider.setImageList(imageList, ScaleTypes.FIT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> Toast.makeText(DiseaseActivity.this, "SERVER ERROR!", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("action", "doctor");
                return parameters;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Opens the banner list dialog; retrieveBanner swaps the shimmer for the list once the reply
     * arrives.
     */
    private void deleteBannerDialog() {
        AlertDialog.Builder builderVideo = new AlertDialog.Builder(DiseaseActivity.this);
        View viewVideo = getLayoutInflater().inflate(R.layout.slider_dialog, null);
        builderVideo.setView(viewVideo);

        recyclerViewIS = viewVideo.findViewById(R.id.recyclerViewIS);
        bannerShimmerIS = viewVideo.findViewById(R.id.bannerShimmerIS);

        retrieveBanner();

        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();
    }

    private void retrieveBanner() {
        sliderList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout with stack-from-end places the first JSON item at the bottom and the last
        // one at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerViewIS.setLayoutManager(linearLayoutManager);

        // This URL is built from BASE_URL plus a fixed script name rather than read from a string
        // resource, but like setBannerAd it sends action doctor.
        String url = getResources().getString(R.string.BASE_URL) + "banner_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {

                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each entry keeps its id alongside the photo name for
                            // DoctorsliderAdapter.
                            sliderList.add(new SliderModel(jsonObject.getString("id"), jsonObject.getString("photo")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs even after a JSON error, so the list shows whatever parsed before the
                    // error.
                    sliderAdapter = new DoctorsliderAdapter(sliderList);
                    recyclerViewIS.setAdapter(sliderAdapter);

                    bannerShimmerIS.setVisibility(View.GONE);
                    recyclerViewIS.setVisibility(View.VISIBLE);

                }, error -> {
            Toast.makeText(getApplicationContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
            bannerShimmerIS.setVisibility(View.VISIBLE);
            bannerShimmerIS.setVisibility(View.GONE);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("action", "doctor");
                return parameters;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }
}

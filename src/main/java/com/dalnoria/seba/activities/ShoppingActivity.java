/*
 * Runs the shopping screen: a banner slider fed from the server, two tabs kept in step with a
 * ViewPager2 of product pages, and banner add and delete buttons that are made visible only after
 * an admin check passes. Every server call is a Volley form POST on a fresh request queue, with
 * its reply handled in a callback. Adding a banner is a chain: showAddDialog opens the gallery
 * picker, onActivityResult decodes the pick, encodeBitmapImage stores it as Base64,
 * checkValidation gates on the picked Uri, and uploadBanner posts the stored string. Deleting
 * opens a dialog whose list retrieveBanner fills.
 */
package com.dalnoria.seba.activities;

import android.app.Activity;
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.ShoppingTabAdapter;
import com.dalnoria.seba.adapters.ShoppingsliderAdapter;
import com.dalnoria.seba.models.SliderModel;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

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

public class ShoppingActivity extends AppCompatActivity {

    TabLayout videoTabLayout;
    ViewPager2 videoViewPager;
    ShoppingTabAdapter adapter;

    private ImageSlider imageSlider;
    private FloatingActionButton addBannerFAB, deleteBannerFAB;
    /**
     * Holds whichever dialog was opened last, add or delete, because both builders assign it. The
     * Cancel handler dismisses whatever this currently refers to.
     */
    private AlertDialog addImageSliderDialog;

    /**
     * This request code links the gallery pick started in showAddDialog to its handling in
     * onActivityResult.
     */
    private final int BANNER_REQ = 1;
    private Bitmap bitmapAd;
    private byte[] imageByteBanner;
    /**
     * Despite its name, this holds the Base64 text of the JPEG bytes in imageByteBanner, not a
     * URL. uploadBanner sends it as the photo parameter.
     */
    private String bannerDownloadImageUrl;
    /**
     * Set by a pick and cleared when decoding fails. checkValidation refuses to upload while this
     * is null.
     */
    private Uri bannerPhotoUri;

    private ImageView adBannerIV;
    private CardView adBannerCV;
    private TextView adBannerCancel, adBannerSubmit;
    private ProgressDialog progressDialog;


    private AlertDialog loadingAlertDialog, successAlertDialog;

    private RecyclerView recyclerViewIS;
    private ShimmerFrameLayout bannerShimmerIS;
    private ShoppingsliderAdapter sliderAdapter;
    private List<SliderModel> sliderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);

        videoTabLayout = findViewById(R.id.videoTabLayout);
        videoViewPager = findViewById(R.id.videoViewPager);

        imageSlider = findViewById(R.id.imageSlider);
        addBannerFAB = findViewById(R.id.addBannerFAB);
        deleteBannerFAB = findViewById(R.id.deleteBannerFAB);
        // The slider fetch is sent before the admin check below, and neither request waits for the
        // other.
        setBannerAd();
        addBannerFAB.setOnClickListener(view -> showAddDialog());
        deleteBannerFAB.setOnClickListener(view -> deleteBannerDialog());

        // get login info
        SharedPreferences loginSP = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);

        // banner controls are shown only when the server confirms an admin login
        String url = getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    // The reply must equal the number, the number again, then the password twice,
                    // all joined. For number 123 and password ab, the match is "123123abab". Any
                    // other reply, or a network error, leaves both buttons untouched.
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                        addBannerFAB.setVisibility(View.VISIBLE);
                        deleteBannerFAB.setVisibility(View.VISIBLE);
                    }
                }, error -> Log.d("adminCheck", error.toString())
        ) {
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

        // Tab positions 0 and 1 serve directly as ViewPager2 page indices in the listeners below.
        videoTabLayout.addTab(videoTabLayout.newTab().setText("নতুন পণ্য"));
        videoTabLayout.addTab(videoTabLayout.newTab().setText("পুরাতন পণ্য"));

        FragmentManager fragmentManager = getSupportFragmentManager();
        adapter = new ShoppingTabAdapter(fragmentManager, getLifecycle());
        videoViewPager.setAdapter(adapter);

        // This listener and the page callback below mirror each other. The feedback loop stops
        // because selecting the already selected tab reaches the empty onTabReselected, and moving
        // the pager to its current page changes nothing.
        videoTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                videoViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        videoViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                videoTabLayout.selectTab(videoTabLayout.getTabAt(position));
            }
        });
    }

    /**
     * Builds the add-banner dialog afresh on every call, together with a new progress dialog, the
     * loading dialog and the success dialog, so those fields always refer to the latest instances.
     * adBannerIV is assigned here before the picker can return, because onActivityResult draws the
     * chosen image into it.
     */
    private void showAddDialog() {
        AlertDialog.Builder builderVideo = new AlertDialog.Builder(this);
        View viewVideo = getLayoutInflater().inflate(R.layout.imageslider_dialog, null);
        builderVideo.setView(viewVideo);

        adBannerIV = viewVideo.findViewById(R.id.adBannerIV);
        adBannerCV = viewVideo.findViewById(R.id.adBannerCV);
        adBannerCancel = viewVideo.findViewById(R.id.isCancel);
        adBannerSubmit = viewVideo.findViewById(R.id.isSubmit);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.create();

        uploadingDialog();
        successDialog();

        adBannerCV.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, BANNER_REQ);
        });

        adBannerCancel.setOnClickListener(view -> {
            addImageSliderDialog.dismiss();
        });

        adBannerSubmit.setOnClickListener(view -> {
            checkValidation();
        });

        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();

    }

    private void checkValidation() {

        if (bannerPhotoUri == null) {
            Toast.makeText(getApplicationContext(), "Select Photo", Toast.LENGTH_SHORT).show();
        } else {
            uploadBanner();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for BANNER_REQ with data is processed. A cancelled pick leaves the
        // earlier Uri and preview as they were.
        if (requestCode == BANNER_REQ && resultCode == Activity.RESULT_OK && data != null) {
            bannerPhotoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(bannerPhotoUri);
                bitmapAd = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null when it cannot decode the stream. The Uri is cleared
                // so that checkValidation blocks the upload.
                if (bitmapAd == null) {
                    bannerPhotoUri = null;
                    Toast.makeText(getApplicationContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                adBannerIV.setImageBitmap(bitmapAd);
                encodeBitmapImage(bitmapAd);
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses at JPEG quality 60, then Base64-encodes the bytes. With Base64.DEFAULT the output
     * contains line breaks, and these go to the server inside the photo field.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        imageByteBanner = byteArrayOutputStream.toByteArray();
        bannerDownloadImageUrl = Base64.encodeToString(imageByteBanner, Base64.DEFAULT);
    }

    /**
     * Prepares a non-cancelable dialog with a rotating logo and stores it in loadingAlertDialog.
     * The animation starts on the view before the dialog is created.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShoppingActivity.this.getApplicationContext());
        LayoutInflater inflater = ShoppingActivity.this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(ShoppingActivity.this.getApplicationContext(),
                R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);

        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    /**
     * Back presses and outside touches cannot dismiss this dialog, so its only exit is the button
     * that starts MainActivity.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(ShoppingActivity.this);
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);
        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view1 ->
                startActivity(new Intent(getApplicationContext(), MainActivity.class)));

    }

    /**
     * Posts the stored Base64 string with action shopping. Only the exact reply "successful"
     * counts as success. Every path, including a network error, dismisses the progress dialog.
     */
    private void uploadBanner() {
        progressDialog.show();
        String url = getResources().getString(R.string.BANNER_UPLOAD);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    if (response.equals("successful")) {
                        progressDialog.dismiss();
                        successAlertDialog.show();
                    } else {
                        Toast.makeText(getApplicationContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }, error -> {
            Toast.makeText(getApplicationContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "shopping");
                map.put("photo", bannerDownloadImageUrl);
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Fetches banner file names and prefixes each one with BASE_URL and the
     * photos/shopping_banner/ path. For example, a photo value of a.jpg becomes BASE_URL followed
     * by photos/shopping_banner/a.jpg.
     */
    private void setBannerAd() {
        ArrayList<SlideModel> imageList = new ArrayList<>();
        String url = getResources().getString(R.string.BANNER_LIST);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            imageList.add(new SlideModel(getResources().getString(R.string.BASE_URL)
                                    + "photos/shopping_banner/"
                                    + jsonObject.getString("photo"), ScaleTypes.FIT));
                            // This runs inside the loop, so the slider is reset with the growing
                            // list after every entry. An empty array never calls it. A parse error
                            // partway through keeps the entries already shown.
                            imageSlider.setImageList(imageList, ScaleTypes.FIT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            Toast.makeText(getApplicationContext(), "SERVER ERROR!", Toast.LENGTH_SHORT).show();
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "shopping");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * After this dialog opens, addImageSliderDialog no longer refers to the add dialog. The list
     * and shimmer views are looked up before retrieveBanner runs, because its callbacks write to
     * them.
     */
    private void deleteBannerDialog() {
        AlertDialog.Builder builderVideo = new AlertDialog.Builder(this);
        View viewVideo = getLayoutInflater().inflate(R.layout.slider_dialog, null);
        builderVideo.setView(viewVideo);

        recyclerViewIS = viewVideo.findViewById(R.id.recyclerViewIS);
        bannerShimmerIS = viewVideo.findViewById(R.id.bannerShimmerIS);

        retrieveBanner();

        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();
    }

    /**
     * Starts from a new list on each call, so reopening the dialog never duplicates entries. The
     * reversed layout stacked from the end shows the last entry of the response first.
     */
    private void retrieveBanner() {
        sliderList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerViewIS.setLayoutManager(linearLayoutManager);

        // This request goes to banner_list.php under BASE_URL, not to the BANNER_LIST resource
        // that setBannerAd uses. Both requests post action shopping.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                getResources().getString(R.string.BASE_URL) + "banner_list.php",
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            sliderList.add(new SliderModel(jsonObject.getString("id"), jsonObject.getString("photo")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The adapter is attached even after a parse error, holding whatever entries
                    // were read before it. The shimmer placeholder is then swapped for the list.
                    sliderAdapter = new ShoppingsliderAdapter(sliderList);
                    recyclerViewIS.setAdapter(sliderAdapter);
                    bannerShimmerIS.setVisibility(View.GONE);
                    recyclerViewIS.setVisibility(View.VISIBLE);

                }, error -> {
            Toast.makeText(getApplicationContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
            // The second call overrides the first, so the shimmer always ends hidden here.
            bannerShimmerIS.setVisibility(View.VISIBLE);
            bannerShimmerIS.setVisibility(View.GONE);
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "shopping");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }
}

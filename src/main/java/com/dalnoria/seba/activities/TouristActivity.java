/*
 * Shows tourist spots from the server in a two-column staggered grid with a live text filter,
 * under a banner image slider. onCreate sends separate Volley POST requests: one checks the login
 * stored in SharedPreferences and shows the banner and add buttons on a matching reply, one fills
 * the slider, and one fills touristList. An admin picks a gallery image, which onActivityResult
 * decodes, compresses and Base64-encodes; uploadBanner then posts it, showing the loading and
 * success dialogs that onCreate built beforehand. filteredText reads touristList and hands matches
 * to the adapter that retrieveData created.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.TouristAdapter;
import com.dalnoria.seba.adapters.TouristsliderAdapter;
import com.dalnoria.seba.admin.TouristAdmin;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.SliderModel;
import com.dalnoria.seba.models.TouristModel;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TouristActivity extends AppCompatActivity {

    private ImageSlider touristImageSlider;
    private FloatingActionButton touristAddButton;
    private TouristsliderAdapter sliderAdapter;

    private ShimmerFrameLayout touristShimmer;

    private FloatingActionButton addBannerFAB, deleteBannerFAB;

    private TextView adBannerCancel, adBannerSubmit;
    private CardView adBannerCV;
    private ImageView adBannerIV;
    /**
     * Set only by onActivityResult, and reset to null when the chosen data cannot be decoded as an
     * image; checkValidation treats null as "no photo picked".
     */
    private Uri bannerPhotoUri;
    /**
     * Request code that ties the gallery pick in showAddDialog to the branch in onActivityResult.
     */
    private final int BANNER_REQ = 1;
    private Bitmap bitmapAd;
    private AlertDialog addAlertDialog;

    private byte[] imageByteBanner;
    /**
     * Despite the name, holds the Base64 text of the compressed JPEG, sent as the "photo" form
     * field by uploadBanner.
     */
    private String bannerDownloadImageUrl;
    private AlertDialog loadingAlertDialog;
    private AlertDialog successAlertDialog;
    private ProgressDialog progressDialog;
    private SearchView touristSearchView;
    /**
     * Filled by the retrieveData callback and read by filteredText; it must be created before
     * retrieveData runs.
     */
    private List<TouristModel> touristList;
    private List<SliderModel> sliderList;
    private TouristAdapter touristAdapter;
    private RecyclerView touristRecyclerView;
    private RelativeLayout mainLayout;
    private Snackbar snackbar;
    /**
     * Shared by the upload dialog and the delete dialog, so it refers to whichever was opened
     * last; the upload dialog's cancel button dismisses that one.
     */
    private AlertDialog addImageSliderDialog;
    private RecyclerView recyclerViewIS;
    private ShimmerFrameLayout bannerShimmerIS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourist);

        // Must run first, because every later step uses the views it looks up.
        init();


        // Built once up front because uploadBanner shows loadingAlertDialog and later
        // successAlertDialog without creating them.
        uploadingDialog();
        successDialog();

        setBannerAd();

        Admob.setBanner(findViewById(R.id.showBanner), getApplicationContext());

        addBannerFAB.setOnClickListener(v -> {
            showAddDialog();
        });
        deleteBannerFAB.setOnClickListener(v -> {
            deleteBannerDialog();
        });

        // admin panel hide/show section
        SharedPreferences loginSP = getSharedPreferences("loginInfo", MODE_PRIVATE);
        final String loginNumber = loginSP.getString("number", null);
        final String loginPassword = loginSP.getString("password", null);
        String url = getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // The controls are revealed only when the reply equals the number twice followed by
            // the password twice, e.g. number "017" and password "ab" expect "017017abab"; any
            // other reply leaves the layout's visibility unchanged.
            if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                addBannerFAB.setVisibility(View.VISIBLE);
                deleteBannerFAB.setVisibility(View.VISIBLE);
                touristAddButton.setVisibility(View.VISIBLE);
            }

        }, error -> {
            // A failed check is only logged, so the admin controls keep their layout visibility.
            Log.d("adminCheck", error.toString());
        }){
            // Posts the stored number and password as form fields alongside a fixed action value.
            protected Map<String, String> getParams(){
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "action");
                map.put("number", loginNumber);
                map.put("password", loginPassword);
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

        touristRecyclerView.setHasFixedSize(true);
        // Created before retrieveData because its response callback appends to this list.
        touristList = new ArrayList<>();
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        touristRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        retrieveData();

        touristSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke; returning true marks the change as handled, while
                // submit returns false to leave default handling in place.
                filteredText(s);
                return true;
            }
        });

        touristAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), TouristAdmin.class));
            }
        });

    }

    private void init() {
        touristImageSlider = findViewById(R.id.touristImageSlider);
        touristAddButton = findViewById(R.id.touristAddButton);
        touristShimmer = findViewById(R.id.touristShimmer);
        touristSearchView = findViewById(R.id.touristSearchView);
        touristRecyclerView = findViewById(R.id.touristRecyclerView);
        addBannerFAB = findViewById(R.id.addBannerFAB);
        mainLayout = findViewById(R.id.mainLayout);
        deleteBannerFAB = findViewById(R.id.deleteBannerFAB);
    }

    public void backNow(View view) {
        onBackPressed();
    }

    // ========================= search filter ================//

    private void filteredText(String s) {
        // Builds a new list on each call, so the adapter always gets matches taken from the full
        // touristList and never from an earlier filtered result.
        List<TouristModel> filteredTouristList = new ArrayList<>();
        for (TouristModel item : touristList) {
            // Case-insensitive substring match against the name, then the upazila, then the
            // visiting place; the else-if chain adds an item at most once even if several fields
            // match. An empty query matches every item, because contains("") is true, and restores
            // the full list.
            if (item.getTouristName().toLowerCase().contains(s.toLowerCase())) {
                filteredTouristList.add(item);
            } else if (item.getTouristUpazila().toLowerCase().contains(s.toLowerCase())) {
                filteredTouristList.add(item);
            } else if (item.getTouristVisitingPlace().toLowerCase().contains(s.toLowerCase())) {
                filteredTouristList.add(item);
            }
        }
        // Before retrieveData has created the adapter, typing changes nothing.
        if (touristAdapter != null) {
            touristAdapter.getFilteredList(filteredTouristList);
        }
    }

    // ================= upload banner section ========================//

    private void showAddDialog() {

        AlertDialog.Builder builderVideo = new AlertDialog.Builder(this);
        View viewVideo = getLayoutInflater().inflate(R.layout.imageslider_dialog, null);
        builderVideo.setView(viewVideo);

        // Reassigned on every open, so onActivityResult previews the picked image in the newest
        // dialog.
        adBannerIV = viewVideo.findViewById(R.id.adBannerIV);
        adBannerCV = viewVideo.findViewById(R.id.adBannerCV);

        adBannerCancel = viewVideo.findViewById(R.id.isCancel);
        adBannerSubmit = viewVideo.findViewById(R.id.isSubmit);

        adBannerCV.setOnClickListener(v -> {
            // The result comes back through onActivityResult under BANNER_REQ.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, BANNER_REQ);
        });
        adBannerCancel.setOnClickListener(v -> {
            addImageSliderDialog.dismiss();
        });
        adBannerSubmit.setOnClickListener(v -> {
            checkValidation();
        });

        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();
    }

    private void checkValidation() {
        if (bannerPhotoUri == null) {
            Toast.makeText(getApplicationContext(),"Select Photo",Toast.LENGTH_SHORT).show();
        } else {
            uploadBanner();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores cancelled picks, other request codes and empty results.
        if ((requestCode == BANNER_REQ) && (resultCode == RESULT_OK) && (data != null)) {
            bannerPhotoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(bannerPhotoUri);
                // decodeStream returns null when the data is not a decodable image; the URI is
                // then cleared so checkValidation blocks submission.
                bitmapAd = BitmapFactory.decodeStream(inputStream);
                if (bitmapAd == null) {
                    bannerPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                adBannerIV.setImageBitmap(bitmapAd);
                // Encoding happens at pick time, so uploadBanner only sends data that was already
                // prepared here.
                encodeBitmapImage(bitmapAd);
            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream imageOS;
        imageOS = new ByteArrayOutputStream();
        // Quality 50 of 100 trades image detail for a smaller upload body.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, imageOS);
        imageByteBanner = imageOS.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, and the receiving side must accept
        // that.
        bannerDownloadImageUrl = Base64.encodeToString(imageByteBanner, Base64.DEFAULT);
    }


    // ========================== custom toast =========================//

    public void customToast(int image, String msg) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflates toast_layout, fills in the given drawable resource and message, and shows it
        // centered for a short duration.
        View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.customToastLayout));

        ImageView imageView = layout.findViewById(R.id.toastImageView);
        TextView textView = layout.findViewById(R.id.toastTextView);
        imageView.setImageResource(image);
        textView.setText(msg);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    //=========================== uploading dialog ==========================//

    private void uploadingDialog() {
        // ========================== upload dialog ======================//
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);
        // FOR LOGO ANIMATION
        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);
        // Not cancelable, so the user cannot dismiss it while an upload is running; only
        // uploadBanner's callbacks dismiss it.
        builder.setCancelable(false);

        loadingAlertDialog = builder.create();
    }

    // ========================== success dialog starts =================//
    private void successDialog() {

        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.upload_success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);
        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view12 -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            // Finishing this activity keeps Back from returning to it after a successful upload.
            finish();
        });
    }


    private void uploadBanner() {

        loadingAlertDialog.show();
        String url = getResources().getString(R.string.BANNER_UPLOAD);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // Only the exact body "successful" counts as success; any other text shows the failure
            // toast. Every branch dismisses the loading dialog.
            if (response.equals("successful")) {
                loadingAlertDialog.dismiss();
                successAlertDialog.show();
            } else {
                Toast.makeText(this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();
            }
        }, error -> {
            Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            loadingAlertDialog.dismiss();
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "tourist");
                map.put("photo", bannerDownloadImageUrl);
                return map;
            }
        };
        // Each call creates a new request queue rather than sharing one.
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    // =============================== banner slider ==================================//

    private void setBannerAd()
    {
        ArrayList<SlideModel> imageList = new ArrayList<>();
        String url = getResources().getString(R.string.BANNER_LIST);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The server returns bare file names; each one gets BASE_URL plus
                    // "photos/tourist_banner/" in front to form the full image URL.
                    imageList.add(new SlideModel(getResources().getString(R.string.BASE_URL)+"photos/tourist_banner/"+jsonObject.getString("photo"), ScaleTypes.FIT));
                    // Called after each item with the list built so far, so the slider ends up
                    // with every entry. If parsing stops early, the entries added up to that point
                    // stay shown.
                    touristImageSlider.setImageList(imageList, ScaleTypes.FIT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(this, "SERVER ERROR!", Toast.LENGTH_SHORT).show();
        }) {
            protected Map<String, String> getParams(){
                Map<String, String> map = new HashMap<String, String>();
                map.put("action","tourist");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    // ========================= Recycler view in oncreate ======================//

    private void retrieveData() {
        String URL = getResources().getString(R.string.BASE_URL)+"ads_list.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // All thirteen keys are read with getString, which throws JSONException if any
                    // is missing; that stops the loop, but items already added stay in the list.
                    touristList.add(new TouristModel(jsonObject.getString("id"), jsonObject.getString("tourist_name"), jsonObject.getString("tourist_upazila"),
                            jsonObject.getString("tourist_details"), jsonObject.getString("tourist_place"), jsonObject.getString("tourist_howtogo"),
                            jsonObject.getString("tourist_entryfee"), jsonObject.getString("tourist_timetable"), jsonObject.getString("tourist_warning"), jsonObject.getString("tourist_number"),
                            jsonObject.getString("tourist_photo"), jsonObject.getString("user_number"), jsonObject.getString("post_time")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a parse error, so the grid shows whatever was parsed, possibly
            // nothing, and the shimmer is hidden.
            touristAdapter = new TouristAdapter(touristList);
            touristRecyclerView.setAdapter(touristAdapter);
            touristShimmer.setVisibility(View.GONE);
            touristRecyclerView.setVisibility(View.VISIBLE);
        }, error -> {
            // On a network error the shimmer stays visible in place of the grid, and a long
            // snackbar with an OK action reports the failure.
            touristShimmer.setVisibility(View.VISIBLE);
            touristRecyclerView.setVisibility(View.GONE);
            snackbar = Snackbar.make(mainLayout, "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            }).setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "tourist");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    // ================================= delete banner dialog ==============================//

    private void deleteBannerDialog()
    {

        AlertDialog.Builder builderVideo = new AlertDialog.Builder(this);
        View viewVideo = getLayoutInflater().inflate(R.layout.slider_dialog, null);

        builderVideo.setView(viewVideo);
        // Stored in fields before retrieveBanner runs, because its callbacks update these views.
        recyclerViewIS = viewVideo.findViewById(R.id.recyclerViewIS);
        bannerShimmerIS = viewVideo.findViewById(R.id.bannerShimmerIS);

        retrieveBanner();

        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();
    }

    // ======================= banner ==============================//

    private void retrieveBanner() {

        // A new list on each call, so reopening the dialog never duplicates entries.
        sliderList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout with stack-from-end puts the last entry from the server at the top.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);

        recyclerViewIS.setLayoutManager(manager);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL)+"banner_list.php", response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    sliderList.add(new SliderModel(jsonObject.getString("id"), jsonObject.getString("photo")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sliderAdapter = new TouristsliderAdapter(sliderList);
            recyclerViewIS.setAdapter(sliderAdapter);
            bannerShimmerIS.setVisibility(View.GONE);
            recyclerViewIS.setVisibility(View.VISIBLE);

        }, error -> {
            Toast.makeText(getApplicationContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
            // The shimmer ends up GONE, and the list keeps whatever visibility it had.
            bannerShimmerIS.setVisibility(View.VISIBLE);
            bannerShimmerIS.setVisibility(View.GONE);
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "tourist");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

    }
}

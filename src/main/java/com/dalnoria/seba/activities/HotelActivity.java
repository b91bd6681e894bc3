/*
 * Shows a searchable list of hotel entries and a banner image slider, both loaded from the server,
 * and lets admin users upload or browse banners. onCreate binds the views and starts three
 * independent Volley POSTs: the admin check, the banner list and the hotel list. Their callbacks
 * fill the screen in whatever order the responses arrive. A banner upload runs from showAddDialog
 * to the gallery picker, then through onActivityResult and encodeBitmapImage to Base64, and
 * finally through checkValidation into uploadBanner. The add button runs packageStatusCheck, which
 * opens HoteladminActivity either directly or after checkPurchase. hotelList is shared by
 * retrieveData, which fills it, and filteredText, which reads it.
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

import androidx.annotation.DrawableRes;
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
import com.dalnoria.seba.adapters.HotelAdapter;
import com.dalnoria.seba.adapters.HotelsliderAdapter;
import com.dalnoria.seba.admin.HoteladminActivity;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.HotelModel;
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

public class HotelActivity extends AppCompatActivity {
    private ShimmerFrameLayout shimmer;
    private SearchView searchView;
    private RecyclerView recyclerView;
    /**
     * Holds every hotel that retrieveData parsed. Searching never removes items from it:
     * filteredText passes a new subset to the adapter instead.
     */
    private List<HotelModel> hotelList;
    private HotelAdapter hotelAdapter;

    private ImageSlider imageSlider;
    /**
     * The two banner buttons are made visible only by a matching admin-check response in onCreate.
     */
    private FloatingActionButton addButton, addBannerFAB, deleteBannerFAB;
    private AlertDialog addAlertDialog;

    private RecyclerView recyclerViewIS;
    private HotelsliderAdapter sliderAdapter;
    private List<SliderModel> sliderList;

    private ImageView adBannerIV;
    private TextView adBannerCancel, adBannerSubmit;
    private CardView adBannerCV;
    /**
     * Request code for the gallery picker, so that onActivityResult handles only that result.
     */
    private final int BANNER_REQ = 1;
    /**
     * Stays null until a picked image decodes. checkValidation uses it to decide whether an upload
     * may start.
     */
    private Uri bannerPhotoUri;
    /**
     * Both showAddDialog and deleteBannerDialog store their dialog here, so it refers to whichever
     * one was built last.
     */
    private AlertDialog addImageSliderDialog;
    private byte[] imageByteBanner;
    /**
     * Holds the Base64 text of the compressed image, not a link. uploadBanner sends it as the
     * "photo" parameter.
     */
    private String bannerDownloadImageUrl;
    private Bitmap bitmapAd;

    private AlertDialog loadingAlertDialog;
    private AlertDialog successAlertDialog;
    private ProgressDialog progressDialog;
    private Snackbar snackbar;
    private RelativeLayout mainLayout;
    private ShimmerFrameLayout bannerShimmerIS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        Admob.setBanner(findViewById(R.id.showBanner), getApplicationContext());

        shimmer = findViewById(R.id.shimmer);
        searchView = findViewById(R.id.searchView);
        recyclerView = findViewById(R.id.recyclerView);
        imageSlider = findViewById(R.id.imageSlider);
        addButton = findViewById(R.id.addButton);
        addBannerFAB = findViewById(R.id.addBannerFAB);
        mainLayout = findViewById(R.id.mainLayout);
        deleteBannerFAB = findViewById(R.id.deleteBannerFAB);

        // Only queues the slider request and returns at once. The slider fills in later, when the
        // response arrives.
        setBannerAd();


        addBannerFAB.setOnClickListener(v->{
            showAddDialog();
        });

        deleteBannerFAB.setOnClickListener(v->{
            deleteBannerDialog();
        });



        // Both values are null when nothing was saved. In the string concatenation below, Java
        // then writes them as the text "null".
        SharedPreferences loginSP = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);

        String url = getResources().getString(R.string.ADMIN_CHECK);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // The buttons appear only if the reply is the number twice followed by the password
            // twice. For example, number 0171 and password ab require the reply "01710171abab".
            if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                addBannerFAB.setVisibility(View.VISIBLE);
                deleteBannerFAB.setVisibility(View.VISIBLE);
            }
        }, error -> Log.d("adminCheck", error.toString())){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<>();
                data.put("action", "action");
                data.put("number", loginNumber);
                data.put("password", loginPassword);

                return data;
            }
        };

        // The request runs asynchronously, so the admin buttons can appear after the rest of the
        // screen has loaded.
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);


        recyclerView.setHasFixedSize(true);
        // The list has to exist before retrieveData runs, because its callback appends to this
        // list.
        hotelList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setReverseLayout(true); //for reverse the recycleview like last entry will show first
        linearLayoutManager.setStackFromEnd(true); //for reverse the recycleview like last entry will show first
        recyclerView.setLayoutManager(linearLayoutManager);

        retrieveData();


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView. Filtering has already
                // happened on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filteredText(s);
                return true;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The target activity is not opened here. packageStatusCheck decides that from
                // server replies.
                packageStatusCheck();
            }
        });

    }

    /**
     * Keeps each hotel whose name or address contains the query, ignoring case. Because of the
     * else-if, a hotel that matches both is added only once. For example, "DHA" matches a name
     * "Dhaka Inn" or an address "Dhanmondi". An empty query matches every hotel, because
     * contains("") is always true, so clearing the search restores the full list.
     */
    private void filteredText(String s) {
        List<HotelModel> filteredHotelList = new ArrayList<>();
        for (HotelModel hotelInfo : hotelList){
            if (hotelInfo.getName().toLowerCase().contains(s.toLowerCase())){
                filteredHotelList.add(hotelInfo);
            }
            else if(hotelInfo.getAddress().toLowerCase().contains(s.toLowerCase())){
                filteredHotelList.add(hotelInfo);
            }
        }
        // The adapter is null until retrieveData's response arrives, so typing before then filters
        // nothing.
        if (hotelAdapter != null)
            hotelAdapter.getFilteredList(filteredHotelList);
    }

    /**
     * Builds and shows the banner upload dialog. The image fields are reassigned every time, and
     * onActivityResult later draws into adBannerIV, so the picker must be opened from this dialog.
     */
    private void showAddDialog() {
        androidx.appcompat.app.AlertDialog.Builder builderVideo = new androidx.appcompat.app.AlertDialog.Builder(HotelActivity.this);
        View viewVideo = getLayoutInflater().inflate(R.layout.imageslider_dialog, null);
        builderVideo.setView(viewVideo);
        adBannerIV = viewVideo.findViewById(R.id.adBannerIV);
        adBannerCV = viewVideo.findViewById(R.id.adBannerCV);
        adBannerCancel = viewVideo.findViewById(R.id.isCancel);
        adBannerSubmit = viewVideo.findViewById(R.id.isSubmit);

        // Both dialogs are created here without being shown, so uploadBanner can show and dismiss
        // them later.
        uploadingDialog();
        successDialog();

        adBannerCV.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image comes back through onActivityResult with BANNER_REQ.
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
        // Blocks the upload until a decodable image has been picked. onActivityResult resets the
        // Uri to null when decoding fails.
        if (bannerPhotoUri == null){
            Toast.makeText(getApplicationContext(), "Select Photo", Toast.LENGTH_SHORT).show();
        }
        else {
            uploadBanner();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results from other requests.
        if(requestCode == BANNER_REQ && resultCode == RESULT_OK && data != null ){
            bannerPhotoUri = data.getData();

            InputStream inputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(bannerPhotoUri);
                bitmapAd = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null when the data is not a readable image. Clearing the
                // Uri here makes checkValidation refuse the upload.
                if (bitmapAd == null) {
                    bannerPhotoUri = null;
                    Toast.makeText(this,
                            "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                adBannerIV.setImageBitmap(bitmapAd);
                // Encodes the image as soon as it is picked, so Submit can send the stored text
                // without decoding again.
                encodeBitmapImage(bitmapAd);
            } catch (IOException e) {
                // openInputStream reports a missing or unreadable source as FileNotFoundException,
                // which is an IOException and lands here.
                Toast.makeText(this,
                        "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 50 on JPEG's 0–100 scale trades detail for a smaller request body.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteBanner = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks. The server receives this text exactly
        // as encoded.
        bannerDownloadImageUrl = Base64.encodeToString(imageByteBanner, Base64.DEFAULT);
    }

    /**
     * Builds a short toast centred on screen, with the given icon and message laid out through
     * toast_layout.
     */
    public void customToast(@DrawableRes int icon, String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,
                (ViewGroup) findViewById(R.id.customToastLayout));

        ImageView imageView = layout.findViewById(R.id.toastImageView);
        TextView textView = layout.findViewById(R.id.toastTextView);

        imageView.setImageResource(icon);
        textView.setText(message);

        Toast toast = new Toast(HotelActivity.this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    //uploading dialog
    private void uploadingDialog() {
        // Builds the spinner dialog without showing it. uploadBanner shows it and dismisses it in
        // every callback.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(HotelActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);
        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(HotelActivity.this, R.anim.loading_logo);
        // The animation is started on the view before the dialog is shown, so it is already
        // running when the dialog appears.
        imageView.startAnimation(rotateAnimation);

        // Not cancelable, so the user cannot close it while an upload is in progress. Only
        // uploadBanner's callbacks close it.
        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    //success dialog
    private void successDialog() {

        // Built once per add dialog and shown only after the server confirms an upload.
        androidx.appcompat.app.AlertDialog.Builder successAlertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(HotelActivity.this);
        View view = getLayoutInflater().inflate(R.layout.upload_success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);


        // Leaving through MainActivity and calling finish() is the only way out of this
        // non-cancelable dialog.
        backToHomeSuccess.setOnClickListener(view1 -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }

    //upload image to server
    private void uploadBanner(){
        // Sends the Base64 image as a POST form field. The loading dialog is dismissed on success,
        // on a rejected reply and on a network error alike.
        loadingAlertDialog.show();
        String url = getResources().getString(R.string.BANNER_UPLOAD);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // Only the exact reply "successful" counts as success. Any other text is treated as a
            // failure.
            if(response.equals("successful")){
                loadingAlertDialog.dismiss();
                successAlertDialog.show();
            }
            else {
                Toast.makeText(HotelActivity.this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();
            }

        }, error -> {
            Toast.makeText(HotelActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            loadingAlertDialog.dismiss();
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> data = new HashMap<>();
                data.put("action", "hotel");
                data.put("photo", bannerDownloadImageUrl);
                return data;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    //show slider banner ad
    private void setBannerAd() {
        // Asks the server for this screen's banners and adds each photo to the slider.
        ArrayList<SlideModel> imageList = new ArrayList<>();
        String url = getResources().getString(R.string.BANNER_LIST);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Each slide's address is BASE_URL + "photos/hotel_banner/" + the file name
                    // from the reply.
                    imageList.add(new SlideModel(getResources().getString(R.string.BASE_URL)+"photos/hotel_banner/"+jsonObject.getString("photo"), ScaleTypes.FIT));
                    // Called once per item with the list built so far, so the last call shows
                    // every banner.
                    imageSlider.setImageList(imageList, ScaleTypes.FIT);
                }
            } catch (JSONException e) {
                // A malformed reply keeps whatever slides were added before the error, and shows
                // no message.
                e.printStackTrace();
            }



        }, error -> {
            Toast.makeText(HotelActivity.this, "SERVER ERROR!"
                    ,Toast.LENGTH_SHORT).show();

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> data = new HashMap<>();
                data.put("action", "hotel");
                return data;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    private void retrieveData() {
        // Hotel entries come from ads_list.php, filtered on the server by action "hotel".
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // getString throws JSONException when a key is missing. That ends the loop but
                    // keeps the entries parsed before it.
                    hotelList.add(new HotelModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("name"),
                            jsonObject.getString("address"),
                            jsonObject.getString("number"),
                            jsonObject.getString("photo"),
                            jsonObject.getString("user_name"),
                            jsonObject.getString("user_photo"),
                            jsonObject.getString("user_number"),
                            jsonObject.getString("time"),
                            jsonObject.getString("status")
                    ));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This still runs after a parse failure, so the list shows the entries parsed so far,
            // which may be none.
            hotelAdapter = new HotelAdapter(hotelList);
            recyclerView.setAdapter(hotelAdapter);
            shimmer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }, error -> {
            // On a network error the shimmer stays in place of the list, and a snackbar reports
            // the problem.
            shimmer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // Kept in a field so that the OK action can dismiss this same snackbar.
            snackbar = Snackbar.make(mainLayout, "Something went wrong...", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            }).setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> data = new HashMap<>();
                data.put("action", "hotel");
                return data;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Opens a dialog that lists the current banners in a RecyclerView. The adapter is filled by
     * retrieveBanner.
     */
    private void deleteBannerDialog() {
        androidx.appcompat.app.AlertDialog.Builder builderVideo = new androidx.appcompat.app.AlertDialog.Builder(HotelActivity.this);
        View viewVideo = getLayoutInflater().inflate(R.layout.slider_dialog, null);
        builderVideo.setView(viewVideo);
        recyclerViewIS = viewVideo.findViewById(R.id.recyclerViewIS);
        bannerShimmerIS = viewVideo.findViewById(R.id.bannerShimmerIS);

        // Must run after recyclerViewIS and bannerShimmerIS are bound, because its callbacks use
        // both.
        retrieveBanner();


        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();

    }

    private void retrieveBanner() {
        // A new list on every call, so reopening the dialog does not duplicate rows.
        sliderList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerViewIS.setLayoutManager(linearLayoutManager);
        // Banner rows come from banner_list.php and carry only an id and a photo name.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL)+"banner_list.php", response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);
                for(int i = 0; i<jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                   sliderList.add(new SliderModel(
                           jsonObject.getString("id"),
                           jsonObject.getString("photo")
                   ));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is built even when parsing stopped early. It then shows the rows read up
            // to that point.
            sliderAdapter = new HotelsliderAdapter(sliderList);
            recyclerViewIS.setAdapter(sliderAdapter);
            bannerShimmerIS.setVisibility(View.GONE);
            recyclerViewIS.setVisibility(View.VISIBLE);


        }, error -> {
            Toast.makeText(getApplicationContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
            bannerShimmerIS.setVisibility(View.VISIBLE);
            bannerShimmerIS.setVisibility(View.GONE);
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<>();
                data.put("action", "hotel");

                return data;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }


    /**
     * Decides between HoteladminActivity and PricingActivity from the latest purchase record
     * stored for the saved number. Only the number is sent.
     */
    private void checkPurchase() {
        SharedPreferences sharedPreferencesLogin = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String number = sharedPreferencesLogin.getString("number", "");
        sharedPreferencesLogin.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL)+"check_purchase.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // The server reports "no purchase" as the plain text "Not Purchase" rather than as
            // JSON.
            if(response.equals("Not Purchase")){
                Toast.makeText(HotelActivity.this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), PricingActivity.class));
            }else {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Only the first record is checked. An empty array is treated the same as
                    // having no purchase.
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        jsonObject.getString("id");
                        jsonObject.getString("user_name");
                        jsonObject.getString("user_number");
                        jsonObject.getString("number");
                        // time is epoch milliseconds, so it can be subtracted directly from
                        // Date.getTime().
                        long time = Long.parseLong(jsonObject.getString("time"));
                        int package_info = Integer.parseInt(jsonObject.getString("package"));
                        jsonObject.getString("package_info");
                        jsonObject.getString("price");


                        long diff = (new Date()).getTime()- time;

                            // Each conversion truncates. For example, 3 days 23 hours gives 5,700
                            // minutes, then 95 hours, then 3 days.
                            long mins = TimeUnit.MILLISECONDS.toMinutes(diff);
                            long hour = TimeUnit.MINUTES.toHours(mins);
                            long day = TimeUnit.HOURS.toDays(hour);

                            // Within the package length, inclusive. With package "3", a purchase
                            // up to 3 days and 23 hours old still passes, because day is 3.
                            if(day<=package_info){

                                startActivity(new Intent(getApplicationContext(), HoteladminActivity.class));

                            }
                            else {
                                Toast.makeText(HotelActivity.this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                            }

                        }
                    else {
                        // Reached when the array is empty, and sends the user to PricingActivity.
                        Toast.makeText(HotelActivity.this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

        }
        }, error -> {
            Toast.makeText(getApplicationContext(), "SERVER ERROR",Toast.LENGTH_SHORT).show();
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> data = new HashMap<>();
                data.put("action", "action");
                data.put("number", number);

                return data;
            }
        };

        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Asks the server whether package limits apply. The reply "true" adds the purchase check; any
     * other reply opens HoteladminActivity directly.
     */
    private void packageStatusCheck() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL)+"package_update.php", response -> {
                // Only the exact text "true" triggers checkPurchase.
                if (response.equals("true")){
                    checkPurchase();
                }
                else {
                    startActivity(new Intent(getApplicationContext(), HoteladminActivity.class));
                }

            }, error -> {
                Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
            }){
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("action", "package_status");

                    return data;
                }
            };

            Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
        }catch (Exception e)
        {
            // Catches only errors raised while building or queuing the request. The callbacks run
            // later and are outside this try block.
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }


}

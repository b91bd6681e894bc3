/*
 * Shows a searchable list of restaurant entries and a banner image slider, both loaded from the
 * server, and lets users whose stored login the server confirms add or delete banners. onCreate
 * wires the views, builds the reusable loading and success dialogs, loads the slider, asks the
 * server about the saved login, and then loads the list into restaurantList, which the search box
 * filters in memory. A banner upload goes showAddDialog, then the image picker, then
 * onActivityResult (decode and Base64-encode), then checkValidation, then uploadBanner. That path
 * depends on the dialogs from onCreate and on fields the earlier steps set.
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
import com.dalnoria.seba.adapters.RestaurantAdapter;
import com.dalnoria.seba.adapters.RestaurantsliderAdapter;
import com.dalnoria.seba.admin.RestaurantAdmin;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.RestaurantModel;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantActivity extends AppCompatActivity {

    private ShimmerFrameLayout restaurantShimmer, bannerShimmerIS;
    private SearchView restaurantSearchView;
    private RecyclerView restaurantRecyclerView, recyclerViewIS;
    /**
     * Full, unfiltered list, appended to only by retrieveData; filteredText reads it but never
     * changes it, so any query can be re-run against all entries.
     */
    private List<RestaurantModel> restaurantList;
    private RestaurantAdapter restaurantAdapter;
    private FloatingActionButton restaurantAddButton, addBannerFAB, deleteBannerFAB;
    /**
     * addImageSliderDialog holds whichever of the add or delete banner dialogs was shown last,
     * since both methods assign it; the loading and success dialogs are built once in onCreate and
     * reused.
     */
    private AlertDialog addAlertDialog, addImageSliderDialog, loadingAlertDialog, successAlertDialog;
    private ImageSlider restaurantImageSlider;
    private List<SliderModel> sliderList;
    private RestaurantsliderAdapter sliderAdapter;
    /**
     * Request code passed to the image picker and matched again in onActivityResult to recognise
     * its result.
     */
    private final int BANNER_REQ = 1;
    private RelativeLayout mainLay;
    private Snackbar snackbar;


    private ProgressDialog progressDialog;
    private ImageView adBannerIV;
    private CardView adBannerCV;
    private TextView adBannerCancel, adBannerSubmit;
    /**
     * Set from the picker result and reset to null when decoding fails, so a non-null value is
     * what lets checkValidation start an upload.
     */
    private Uri bannerPhotoUri;
    private Bitmap bitmapAd;
    private byte[] imageByteBanner;
    /**
     * Holds the Base64 text of the compressed JPEG built in encodeBitmapImage, not a URL, and is
     * sent as the upload's photo parameter.
     */
    private String bannerDownloadImageUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant);


        Admob.setBanner(findViewById(R.id.showBanner), getApplicationContext());


        restaurantShimmer= findViewById(R.id.restaurantShimmer);
        restaurantSearchView = findViewById(R.id.restaurantSearchView);
        restaurantRecyclerView= findViewById(R.id.restaurantRecyclerView);
        restaurantAddButton= findViewById(R.id.restaurantAddButton);
        restaurantImageSlider= findViewById(R.id.restaurantImageSlider);
        addBannerFAB= findViewById(R.id.addBannerFAB);
        mainLay= findViewById(R.id.mainLay);
        deleteBannerFAB= findViewById(R.id.deleteBannerFAB);

        // These dialogs must exist before uploadBanner runs, because it calls show and dismiss on
        // them without creating them.
        uploadingDialog();
        successDialog();
        setBannerAd();

        addBannerFAB.setOnClickListener(v -> {
            showAddDialog();
        });

        deleteBannerFAB.setOnClickListener(v -> {
            deleteBannerDialog();
        });

        // Both values are null when nothing was saved under these keys, and they are sent as they
        // are in the check below.
        SharedPreferences loginSP= getSharedPreferences("loginInfo", MODE_PRIVATE);
        String loginNumber= loginSP.getString("number", null);
        String loginPassword= loginSP.getString("password", null);

        // The banner admin buttons are shown only when the server confirms the stored login
        String url= getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest= new StringRequest(Request.Method.POST, url, response -> {
            // The buttons appear only when the reply equals the number twice followed by the
            // password twice; for number "017" and password "ab" the expected reply is
            // "017017abab". Any other reply leaves their visibility unchanged.
            if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                addBannerFAB.setVisibility(View.VISIBLE);
                deleteBannerFAB.setVisibility(View.VISIBLE);
            }

        }, error -> {
            // A failed check is only logged, so the admin buttons keep the visibility the layout
            // gave them.
            Log.d("adminCheck", error.toString());
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>map=new HashMap<>();

                map.put("action", "action");
                map.put("number", loginNumber);
                map.put("password", loginPassword);

                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);


        restaurantRecyclerView.setHasFixedSize(true);
        restaurantList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getApplicationContext());
        // Reverse layout combined with stack-from-end fills the list from the top in reverse
        // order, so the last entry appended to restaurantList is shown first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        restaurantRecyclerView.setLayoutManager(linearLayoutManager);
        // Must come after restaurantList is created, because the response callback appends
        // straight into it.
        retrieveData();

        restaurantSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filteredText(s);
                return true;
            }
        });


        restaurantAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(RestaurantActivity.this);
                View view3 = getLayoutInflater().inflate(R.layout.add_alert_dialog, null);
                builder.setView(view3);

                TextView iAgreeBTN= view3.findViewById(R.id.iAgreeBTN);
                iAgreeBTN.setOnClickListener(view22 -> {

                    startActivity(new Intent(getApplicationContext(), RestaurantAdmin.class));
                    addAlertDialog.dismiss();

                });

                addAlertDialog = builder.create();
                addAlertDialog.show();

            }
        });


    }

    /**
     * An entry matches when its name, upazila or address contains the text, ignoring case. The
     * else-if chain adds each entry at most once: searching "dhaka" against an entry whose name
     * and address both contain it adds it once. Empty text matches every entry, so clearing the
     * box shows the full list. Before retrieveData has built the adapter the filter result is
     * dropped and not applied later.
     */
    private void filteredText(String text){
        List<RestaurantModel> filteredRestaurantList = new ArrayList<>();
        for (RestaurantModel item: restaurantList){
            if(item.getRestaurantName().toLowerCase().contains(text.toLowerCase())){
                filteredRestaurantList.add(item);
            } else if(item.getRestaurantUpazila().toLowerCase().contains(text.toLowerCase())){
                filteredRestaurantList.add(item);
            } else if(item.getRestaurantAddress().toLowerCase().contains(text.toLowerCase())){
                filteredRestaurantList.add(item);
            }

        }

        if(restaurantAdapter != null){
            restaurantAdapter.getFilteredList(filteredRestaurantList);
        }
    }

    /**
     * The dialog's views are kept in fields because onActivityResult later draws the picked image
     * into adBannerIV.
     */
    private void showAddDialog() {

        AlertDialog.Builder builderVideo= new AlertDialog.Builder(RestaurantActivity.this);
        View viewVideo= getLayoutInflater().inflate(R.layout.imageslider_dialog, null);
        builderVideo.setView(viewVideo);

        adBannerIV= viewVideo.findViewById(R.id.adBannerIV);
        adBannerCV= viewVideo.findViewById(R.id.adBannerCV);
        adBannerCancel= viewVideo.findViewById(R.id.isCancel);
        adBannerSubmit= viewVideo.findViewById(R.id.isSubmit);

        adBannerCV.setOnClickListener(view -> {
            Intent intent= new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The chosen image comes back through onActivityResult with BANNER_REQ as the request
            // code.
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

    /**
     * A non-null Uri means the last pick decoded, which also filled bannerDownloadImageUrl;
     * otherwise the user is only prompted to pick a photo.
     */
    private void checkValidation() {
        if(bannerPhotoUri==null){
            Toast.makeText(getApplicationContext(), "Select Photo", Toast.LENGTH_SHORT).show();
        }else{
            uploadBanner();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so the earlier selection and its
        // encoded data stay in place.
        if(requestCode==BANNER_REQ && resultCode==RESULT_OK && data!= null){
            bannerPhotoUri= data.getData();

            try {
                InputStream inputStream= getContentResolver().openInputStream(bannerPhotoUri);
                bitmapAd= BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null for data it cannot decode; clearing the Uri makes
                // checkValidation refuse the upload until a valid image is picked.
                if (bitmapAd == null) {
                    bannerPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Draws into the preview of the most recently opened add dialog, then encodes the
                // same bitmap for upload.
                adBannerIV.setImageBitmap(bitmapAd);
                encodeBitmapImage(bitmapAd);

            } catch (IOException e) {
                // Covers failure to open the picked content, for example a FileNotFoundException
                // from openInputStream.
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses at JPEG quality 50, then Base64-encodes the bytes with DEFAULT flags, which wrap
     * lines. The text is about 4/3 the size of the JPEG: every 3 bytes become 4 characters, so a
     * 30,000-byte JPEG gives roughly 40,000 characters plus line breaks.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream= new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteBanner= byteArrayOutputStream.toByteArray();
        bannerDownloadImageUrl= android.util.Base64.encodeToString(imageByteBanner, Base64.DEFAULT);
    }



    /**
     * Inflates the custom toast layout, sets its icon and text, and shows it centred on screen for
     * the short duration.
     */
    public void customToast(int icon, String text){
        LayoutInflater inflater= getLayoutInflater();
        View layout= inflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));
        ImageView toastImageView= layout.findViewById(R.id.toastImageView);
        TextView toastTextView= layout.findViewById(R.id.toastTextView);

        toastImageView.setImageResource(icon);
        toastTextView.setText(text);
        Toast toast= new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();

    }


    /**
     * Made non-cancelable so a tap outside or the back key cannot close it while an upload is in
     * progress. The logo animation starts here, once, when the dialog is built.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView imageView= (ImageView) dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);

        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    /**
     * The success dialog cannot be cancelled; its only way out opens MainActivity and finishes
     * this activity.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.upload_success_dialog, null);
        successAlertDialogBuilder.setView(view);

        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = (LinearLayout) view.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view1 -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }



    /**
     * Shows the loader and posts the encoded image. Only the exact reply "successful" counts as
     * success and opens the success dialog; any other reply, or a network error, shows a toast.
     * Every path dismisses the loader.
     */
    private void uploadBanner() {
        loadingAlertDialog.show();
        String url= getResources().getString(R.string.BANNER_UPLOAD);
        StringRequest stringRequest= new StringRequest(Request.Method.POST, url, response -> {

            if (response.equals("successful")) {
                loadingAlertDialog.dismiss();
                successAlertDialog.show();

            } else {
                Toast.makeText(RestaurantActivity.this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();
            }


        }, error -> {
            Toast.makeText(RestaurantActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            loadingAlertDialog.dismiss();
        }){

            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map= new HashMap<>();
                map.put("action", "restaurant");
                // The Base64 JPEG text produced by encodeBitmapImage for the current pick.
                map.put("photo", bannerDownloadImageUrl);

                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Builds each slide's URL as BASE_URL + "photos/restaurant_banner/" + the photo field, so a
     * photo value "a.jpg" becomes BASE_URL followed by "photos/restaurant_banner/a.jpg". The
     * slider is given the growing list on each pass, so it ends up with every slide. An empty
     * array never touches the slider. A malformed entry stops the loop, but slides added before it
     * stay shown.
     */
    private void setBannerAd(){

        final ArrayList<SlideModel> imageList= new ArrayList<>();
        String url= getResources().getString(R.string.BANNER_LIST);
        StringRequest stringRequest= new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray= new JSONArray(response);
                for(int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject= jsonArray.getJSONObject(i);
                    imageList.add(new SlideModel(getResources().getString(R.string.BASE_URL)+"photos/restaurant_banner/"+jsonObject.getString("photo"), ScaleTypes.FIT));
                    restaurantImageSlider.setImageList(imageList, ScaleTypes.FIT);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }, error -> {
            Toast.makeText(RestaurantActivity.this, "SERVER ERROR!", Toast.LENGTH_SHORT).show();

        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>map= new HashMap<>();
                map.put("action", "restaurant");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

    }



    /**
     * Each object must carry all twelve keys. A missing key makes getString throw and ends the
     * loop, yet the entries parsed so far are kept and still shown. The values are passed to
     * RestaurantModel in the order listed.
     */
    private void retrieveData() {


        String url= getResources().getString(R.string.BASE_URL)+"ads_list.php";
        StringRequest stringRequest= new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray= new JSONArray(response);
                for(int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject= jsonArray.getJSONObject(i);
                    restaurantList.add(new RestaurantModel(jsonObject.getString("id"),
                            jsonObject.getString("name"),
                            jsonObject.getString("number"),
                            jsonObject.getString("upazila"),
                            jsonObject.getString("address"),
                            jsonObject.getString("menu"),
                            jsonObject.getString("service"),
                            jsonObject.getString("open"),
                            jsonObject.getString("photo"),
                            jsonObject.getString("user_number"),
                            jsonObject.getString("post_time"),
                            jsonObject.getString("status")));
                }

            } catch (JSONException err) {
                err.printStackTrace();
            }

            // Runs after parsing even when it failed, so the shimmer always gives way to the list
            // once any reply arrives; filteredText needs this adapter to be non-null.
            restaurantAdapter= new RestaurantAdapter(restaurantList);
            restaurantRecyclerView.setAdapter(restaurantAdapter);
            restaurantShimmer.setVisibility(View.GONE);
            restaurantRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            // On a network error the shimmer stays visible and the list stays hidden, with nothing
            // retried; the snackbar's OK action only dismisses it.
            snackbar=Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();

                        }
                    })
                    .setActionTextColor(getResources().getColor(R.color.white));

            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();
            restaurantShimmer.setVisibility(View.VISIBLE);
            restaurantRecyclerView.setVisibility(View.GONE);
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>map=new HashMap<>();
                map.put("action", "restaurant");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }


    /**
     * Opens the banner list dialog and stores it in addImageSliderDialog. The dialog's list and
     * shimmer are put in fields first, because retrieveBanner and its callbacks use them.
     */
    private void deleteBannerDialog() {

        AlertDialog.Builder builderVideo= new AlertDialog.Builder(RestaurantActivity.this);
        View viewVideo= getLayoutInflater().inflate(R.layout.slider_dialog, null);
        builderVideo.setView(viewVideo);

        recyclerViewIS= viewVideo.findViewById(R.id.recyclerViewIS);
        bannerShimmerIS= viewVideo.findViewById(R.id.bannerShimmerIS);

        retrieveBanner();

        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();
    }

    /**
     * Starts with a fresh sliderList on every call, so reopening the dialog does not duplicate
     * banners. The same reverse layout puts the last banner returned at the top.
     */
    private void retrieveBanner() {

        sliderList= new ArrayList<>();
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerViewIS.setLayoutManager(linearLayoutManager);

        String url= getResources().getString(R.string.BASE_URL)+"banner_list.php";
        StringRequest stringRequest= new StringRequest(Request.Method.POST, url, response -> {

            try {
                JSONArray jsonArray= new JSONArray(response);
                for(int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject= jsonArray.getJSONObject(i);
                    // Each row keeps only the banner's id and photo name, which are handed to
                    // RestaurantsliderAdapter.
                    sliderList.add(new SliderModel(jsonObject.getString("id"), jsonObject.getString("photo")));
                }

            } catch (JSONException err) {
                err.printStackTrace();
            }

            // Like retrieveData, this runs even after a parse failure, showing whatever banners
            // were read before it.
            sliderAdapter= new RestaurantsliderAdapter(sliderList);
            recyclerViewIS.setAdapter(sliderAdapter);
            bannerShimmerIS.setVisibility(View.GONE);
            recyclerViewIS.setVisibility(View.VISIBLE);


        }, error -> {
            // On failure the shimmer stays visible in the dialog and the list stays hidden until
            // it is reopened.
            Toast.makeText(getApplicationContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
            bannerShimmerIS.setVisibility(View.VISIBLE);
            recyclerViewIS.setVisibility(View.GONE);
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "restaurant");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }



}

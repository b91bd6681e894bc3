/*
 * Shows a two-column grid of listings fetched from the server, with a search box that filters them
 * locally, an image slider of banners above it, and dialogs for posting a new listing or adding
 * and listing banners. onCreate builds the loading and success dialogs first, then starts the
 * listing and banner fetches and an admin check that can reveal the two banner buttons. Posting a
 * listing runs packageStatusCheck, optionally checkPurchase, then showCreateShopDialog. A photo
 * picked there comes back through onActivityResult, where it is JPEG-compressed and Base64-encoded
 * into a field that uploadToDatabase later sends with the form text. Volley delivers every
 * response on the main thread, and the callbacks share this activity's fields, so any dialog or
 * view they touch must already exist when the response arrives.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.FlatAdapter;
import com.dalnoria.seba.adapters.ShopsliderAdapter;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.ShopModel;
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

public class FlatActivity extends AppCompatActivity {

    private ShimmerFrameLayout shopShimmer;
    private SearchView shopSearchView;
    private RecyclerView shopRecyclerView;
    private FloatingActionButton shopAddButton;
    private FlatAdapter shopAdapter;
    /**
     * Filled only by retrieveData. filteredText reads it but never changes it, so clearing the
     * search box shows the full list again.
     */
    private List<ShopModel> shopList;

    /**
     * SHOP_REQ (1) and BANNER_REQ (2) tell onActivityResult which picker returned, so the image
     * goes to the listing form or to the banner dialog.
     */
    private final int SHOP_REQ = 1;
    private Uri shopPhotoUri;
    /**
     * Despite the name, this holds the Base64 text of the compressed JPEG, produced by
     * encodeBitmapImage and sent as the "shopPhotoUrl" parameter.
     */
    private String shopPhotoUrl;
    private byte[] imageByteShop;
    private byte[] imageByteBanner;
    private Bitmap bitmapShop;
    private EditText shopNameET, shopVolumeET, shopAddressET, shopNumberET, shopDetailsET, shopPriceET;
    /**
     * Snapshot of the form widgets taken by getAllData; the upload request's getParams reads these
     * fields, not the widgets.
     */
    private String shopName, shopVolume, shopUpazila, shopAddress, shopNumber, shopDetails, shopPrice;
    private Spinner upazilaSpinner;
    private Button shopCancelBTN, shopSubmitBTN;
    private CardView shopPhotoUploadCV;
    private ImageView shopPhotoIV;
    private LinearLayout updateProfileDialog;
    private RelativeLayout mainLay;
    private Snackbar snackbar;

    /**
     * Static fields, so each new instance of this activity replaces the dialogs the previous one
     * built.
     */
    public static AlertDialog addAlertDialog;
    public static AlertDialog createShopAlertDialog;
    public static AlertDialog loadingAlertDialog;
    public static AlertDialog updateProfileAlertDialog;
    public static AlertDialog successAlertDialog;

    /**
     * Starts true and becomes false only after the server answers "successful". From then on
     * uploadToDatabase does nothing, so one instance posts at most one listing.
     */
    private boolean isUploading = true;

    private ProgressDialog progressDialog;

    private SharedPreferences sharedPreferences;

    private ImageSlider shopImageSlider;
    private FloatingActionButton addBannerFAB, deleteBannerFAB;
    private final int BANNER_REQ = 2;
    private ImageView adBannerIV;
    private CardView adBannerCV;
    private TextView adBannerCancel, adBannerSubmit;
    private Uri bannerPhotoUri;
    /**
     * Like shopPhotoUrl, this is Base64 JPEG text rather than a URL; encodeBitmapImageSlider sets
     * it and uploadBanner sends it.
     */
    private String bannerDownloadImageUrl;
    /**
     * Shared by the add-banner and banner-list dialogs, so it always refers to whichever of the
     * two was opened last.
     */
    private AlertDialog addImageSliderDialog;
    private Bitmap bitmapAd;

    private RecyclerView recyclerViewIS;
    private ShimmerFrameLayout bannerShimmerIS;
    private ShopsliderAdapter sliderAdapter;
    private List<SliderModel> sliderList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flat);

        LinearLayout adView = findViewById(R.id.showBanner);
        // Loads the ad into the showBanner container, independent of the rest of the screen.
        Admob.setBanner(adView, getApplicationContext());

        // Both dialogs must be created before any request is queued, because the upload callbacks
        // call show and dismiss on them.
        uploadingDialog();
        successDialog();

        // Both requests are asynchronous. retrieveData's callback uses shopShimmer and
        // shopRecyclerView, which are assigned below in this same method, before any response can
        // be delivered.
        retrieveData();
        setBannerAd();

        shopShimmer = (ShimmerFrameLayout) findViewById(R.id.shopShimmer);
        shopSearchView = (SearchView) findViewById(R.id.shopSearchView);
        shopRecyclerView = (RecyclerView) findViewById(R.id.shopRecyclerView);
        shopAddButton = (FloatingActionButton) findViewById(R.id.shopAddButton);
        mainLay = (RelativeLayout) findViewById(R.id.mainLay);


        shopImageSlider = (ImageSlider) findViewById(R.id.shopImageSlider);
        addBannerFAB = (FloatingActionButton) findViewById(R.id.addBannerFAB);
        deleteBannerFAB = (FloatingActionButton) findViewById(R.id.deleteBannerFAB);

        addBannerFAB.setOnClickListener(v -> showAddDialog());
        deleteBannerFAB.setOnClickListener(v -> deleteBannerDialog());


        // Either value is null when nothing was saved under that key. The admin check still sends
        // them, and its comparison string then contains the text "null".
        SharedPreferences loginSP = getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);

        String url = getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // The banner buttons are shown only when the reply equals the number twice followed by
            // the password twice. For example, number "017" and password "ab" must produce exactly
            // "017017abab".
            if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                addBannerFAB.setVisibility(View.VISIBLE);
                deleteBannerFAB.setVisibility(View.VISIBLE);
            }
        }, error -> {
            // A failed check is only logged, and the buttons keep their layout visibility.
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
        // Each request in this activity creates a new request queue instead of sharing one.
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

        shopRecyclerView.setHasFixedSize(true);
        shopList = new ArrayList<>();
        // Listings are laid out two per row. The adapter is attached only once retrieveData's
        // response arrives.
        shopRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        // The form is not opened directly; packageStatusCheck decides first whether a purchase
        // check is needed.
        shopAddButton.setOnClickListener(view -> packageStatusCheck());

        shopSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is left to the default handling, because filtering already happens on
                // every keystroke in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filteredText(newText);
                return true;
            }
        });

    }

    /**
     * Matches case-insensitively by substring against name, then type, then upazila. The else-if
     * chain adds each item at most once even if several fields match. An empty query matches every
     * item, since every string contains "". Before the first response shopAdapter is null, so the
     * filtered result is thrown away.
     */
    private void filteredText(String text) {

        List<ShopModel> filteredshopList = new ArrayList<>();

        for (ShopModel item : shopList) {

            if (item.getShopName().toLowerCase().contains(text.toLowerCase())) {
                filteredshopList.add(item);
            } else if (item.getShopType().toLowerCase().contains(text.toLowerCase())) {
                filteredshopList.add(item);
            } else if (item.getShopUpazila().toLowerCase().contains(text.toLowerCase())) {
                filteredshopList.add(item);
            }

        }

        if (shopAdapter != null) {
            shopAdapter.getFilteredList(filteredshopList);
        }
    }

    /**
     * Inflates a new form on each call and rebinds all the form fields to its widgets, so
     * getAllData and checkValidation always read the most recently opened form.
     */
    private void showCreateShopDialog() {

        AlertDialog.Builder builderShop = new AlertDialog.Builder(FlatActivity.this);
        View viewShop = getLayoutInflater().inflate(R.layout.shop_dialog, null);
        builderShop.setView(viewShop);

        shopNameET = (EditText) viewShop.findViewById(R.id.shopNameET);
        shopVolumeET = (EditText) viewShop.findViewById(R.id.shopVolumeET);
        shopAddressET = (EditText) viewShop.findViewById(R.id.shopAddressET);
        shopNumberET = (EditText) viewShop.findViewById(R.id.shopNumberET);
        shopDetailsET = (EditText) viewShop.findViewById(R.id.shopDetailsET);
        shopCancelBTN = (Button) viewShop.findViewById(R.id.shopCancelBTN);
        shopSubmitBTN = (Button) viewShop.findViewById(R.id.shopSubmitBTN);
        shopPhotoUploadCV = (CardView) viewShop.findViewById(R.id.shopPhotoUploadCV);
        shopPhotoIV = (ImageView) viewShop.findViewById(R.id.shopPhotoIV);
        upazilaSpinner = (Spinner) viewShop.findViewById(R.id.upazilaSpinner);
        shopPriceET = (EditText) viewShop.findViewById(R.id.shopPriceET);


        // Entries come from the satkhira_upazila_string array. checkValidation rejects position 0,
        // so the first entry serves only as a placeholder.
        ArrayAdapter<String> adapter_gender = new ArrayAdapter<String>(getApplicationContext(), R.layout.gender_item, R.id.tvLocation, getResources().getStringArray(R.array.satkhira_upazila_string));
        upazilaSpinner.setAdapter(adapter_gender);

        shopPhotoUploadCV.setOnClickListener(view1 -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image comes back in onActivityResult under SHOP_REQ.
            startActivityForResult(intent, SHOP_REQ);
        });

        shopCancelBTN.setOnClickListener(view -> createShopAlertDialog.dismiss());

        shopSubmitBTN.setOnClickListener(view -> {
            // The dialog stays open while validating and uploading. It closes only through the
            // cancel button or by leaving via the success dialog.
            checkValidation();
        });

        createShopAlertDialog = builderShop.create();
        createShopAlertDialog.show();

    }

    /**
     * Reads all seven inputs at the moment of the call. getSelectedItem returns the visible
     * spinner text, which becomes the upazila value sent to the server.
     */
    private void getAllData() {

        shopName = shopNameET.getText().toString();
        shopVolume = shopVolumeET.getText().toString();
        shopUpazila = upazilaSpinner.getSelectedItem().toString();
        shopAddress = shopAddressET.getText().toString();
        shopNumber = shopNumberET.getText().toString();
        shopDetails = shopDetailsET.getText().toString();
        shopPrice = shopPriceET.getText().toString();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets a toast or a field
     * error with focus. shopPhotoUri is never reset when a new form opens, so a photo picked
     * earlier in this activity still passes the first check.
     */
    private void checkValidation() {

        getAllData();
        int upazilaSpinnerPosition = upazilaSpinner.getSelectedItemPosition();

        if (shopPhotoUri == null) {
            Toast.makeText(getApplicationContext(), "ছবি আপলোড করুন", Toast.LENGTH_SHORT).show();
        } else if (shopName.isEmpty()) {
            shopNameET.setError("খালি রাখা যাবে না");
            shopNameET.requestFocus();
        } else if (shopVolume.isEmpty()) {
            shopVolumeET.setError("খালি রাখা যাবে না");
            shopVolumeET.requestFocus();
        } else if (shopPrice.isEmpty()) {
            shopPriceET.setError("খালি রাখা যাবে না");
            shopPriceET.requestFocus();
        } else if (upazilaSpinnerPosition < 1) {
            Toast.makeText(this, "থানা সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        } else if (shopAddress.isEmpty()) {
            shopAddressET.setError("খালি রাখা যাবে না");
            shopAddressET.requestFocus();
        } else if (shopNumber.isEmpty()) {
            shopNumberET.setError("খালি রাখা যাবে না");
            shopNumberET.requestFocus();
        } else if (shopDetails.isEmpty()) {
            shopDetailsET.setError("খালি রাখা যাবে না");
            shopDetailsET.requestFocus();
        } else {
            // Reached only when every check passes. uploadToDatabase reads the inputs once more
            // before sending.
            uploadToDatabase();
        }

    }

    /**
     * Builds the add-banner dialog. Picking an image sends it to onActivityResult under
     * BANNER_REQ, which shows it in adBannerIV and encodes it for upload.
     */
    private void showAddDialog() {

        AlertDialog.Builder builderVideo = new AlertDialog.Builder(FlatActivity.this);
        View viewVideo = getLayoutInflater().inflate(R.layout.imageslider_dialog, null);
        builderVideo.setView(viewVideo);

        adBannerIV = (ImageView) viewVideo.findViewById(R.id.adBannerIV);
        adBannerCV = (CardView) viewVideo.findViewById(R.id.adBannerCV);
        adBannerCancel = (TextView) viewVideo.findViewById(R.id.isCancel);
        adBannerSubmit = (TextView) viewVideo.findViewById(R.id.isSubmit);

        adBannerCV.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, BANNER_REQ);
        });


        adBannerCancel.setOnClickListener(view -> {
            addImageSliderDialog.dismiss();
        });

        adBannerSubmit.setOnClickListener(view -> checkBannerValidation());


        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();

    }

    /**
     * Only checks that an image decoded successfully; onActivityResult clears bannerPhotoUri when
     * decoding fails.
     */
    private void checkBannerValidation() {
        if (bannerPhotoUri == null) {
            Toast.makeText(getApplicationContext(), "Select Photo", Toast.LENGTH_SHORT).show();
        } else {
            uploadBanner();
        }
    }


    /**
     * icon is a drawable resource id. The inflated toast_layout view is shown centred for the
     * short duration.
     */
    public void customToast(int icon, String text) {

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.customToastLayout));

        ImageView imageView = (ImageView) view.findViewById(R.id.toastImageView);
        TextView textView = (TextView) view.findViewById(R.id.toastTextView);
        imageView.setImageResource(icon);
        textView.setText(text);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    private void encodeBitmapImageSlider(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 50 trades image detail for a smaller upload. Base64.DEFAULT inserts line breaks
        // in the encoded text, and that text is sent as is.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteBanner = byteArrayOutputStream.toByteArray();
        bannerDownloadImageUrl = Base64.encodeToString(imageByteBanner, Base64.DEFAULT);

    }

    /**
     * Shows the loading dialog, then posts the encoded banner. On "successful" it opens
     * MainActivity without finishing this activity; any other reply or a network error shows a
     * toast, and every path dismisses the loading dialog.
     */
    private void uploadBanner() {

        loadingAlertDialog.show();
        String url = getResources().getString(R.string.BANNER_UPLOAD);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            if (response.equals("successful")) {
                loadingAlertDialog.dismiss();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            } else {
                Toast.makeText(this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();
            }

        }, error -> {
            Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            loadingAlertDialog.dismiss();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "shop");
                map.put("photo", bannerDownloadImageUrl);
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Builds each slide URL from BASE_URL, "photos/shop_banner/" and the record's photo name. For
     * example, photo "a.jpg" becomes BASE_URL + "photos/shop_banner/a.jpg".
     */
    private void setBannerAd() {

        final ArrayList<SlideModel> imageList = new ArrayList<>();

        String url = getResources().getString(R.string.BANNER_LIST);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; jsonArray.length() > i; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    imageList.add(new SlideModel(getResources().getString(R.string.BASE_URL) + "photos/shop_banner/" + (jsonObject.getString("photo")), ScaleTypes.FIT));

                    // Runs once per record with the growing list, so after the loop the slider
                    // holds every banner. If parsing fails partway, the slider keeps the banners
                    // added so far.
                    shopImageSlider.setImageList(imageList, ScaleTypes.FIT);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> Toast.makeText(this, "SERVER ERROR!", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "shop");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks or results without data are ignored, leaving any earlier photo in place.
        if (requestCode == SHOP_REQ && resultCode == RESULT_OK && data != null) {
            shopPhotoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(shopPhotoUri);
                // decodeStream returns null for content it cannot decode. Clearing shopPhotoUri
                // then makes checkValidation ask for a photo again.
                bitmapShop = BitmapFactory.decodeStream(inputStream);
                if (bitmapShop == null) {
                    shopPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                shopPhotoIV.setImageBitmap(bitmapShop);
                // Encoding here, at pick time, means the upload sends the image that was shown in
                // the preview.
                encodeBitmapImage(bitmapShop);
            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == BANNER_REQ && resultCode == RESULT_OK && data != null) {
            bannerPhotoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(bannerPhotoUri);
                bitmapAd = BitmapFactory.decodeStream(inputStream);
                if (bitmapAd == null) {
                    bannerPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // adBannerIV belongs to the most recently opened add-banner dialog, so this result
                // must come from that dialog's picker.
                adBannerIV.setImageBitmap(bitmapAd);
                encodeBitmapImageSlider(bitmapAd);
            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteShop = byteArrayOutputStream.toByteArray();
        shopPhotoUrl = Base64.encodeToString(imageByteShop, Base64.DEFAULT);
    }

    /**
     * Reads the sender's number from loginInfo and the name and photo from userInfo, using empty
     * strings when a key is missing, then posts the listing once.
     */
    private void uploadToDatabase() {

        getAllData();

        SharedPreferences loginInfoSharedPreferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String user_number = loginInfoSharedPreferences.getString("number", "");

        SharedPreferences saveNumberSharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String profileUserName = saveNumberSharedPreferences.getString("name", "");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        // After a successful upload this flag is false, so further taps on submit send nothing and
        // show no message.
        if (isUploading) {
            loadingAlertDialog.show();

            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                if (response.equals("successful")) {

                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    // The success dialog cannot be cancelled. Its only way out is the button that
                    // returns to MainActivity and finishes this activity.
                    isUploading = false;

                } else {
                    Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }

            }, error -> {
                // The OK action dismisses the snackbar through the field, which is assigned before
                // show makes the action clickable.
                snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG)
                        .setAction("OK", (view) -> snackbar.dismiss())
                        .setActionTextColor(getResources().getColor(R.color.white));

                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
                loadingAlertDialog.dismiss();
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "shop");
                    map.put("shopName", shopName);
                    // The volume input is sent as shopType, and it returns as "type" in
                    // retrieveData, where filteredText matches it through getShopType.
                    map.put("shopType", shopVolume);
                    map.put("shopPrice", shopPrice);
                    map.put("shopUpazila", shopUpazila);
                    map.put("shopAddress", shopAddress);
                    map.put("shopNumber", shopNumber);
                    map.put("shopDetails", shopDetails);
                    map.put("shopPhotoUrl", shopPhotoUrl);
                    map.put("user_name", profileUserName);
                    map.put("user_photo", profileUserPhoto);
                    map.put("user_number", user_number);
                    // Posting time in milliseconds since the epoch, taken when getParams runs.
                    map.put("post_time", String.valueOf(new Date().getTime()));
                    return map;
                }
            };
            // No timeout and no retries, so the upload is sent only once
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                    0,
                    -1,
                    1f
            );
            stringRequest.setRetryPolicy(retryPolicy);
            // Unlike the other requests, this queue is given an explicit HurlStack.
            Volley.newRequestQueue(getApplicationContext(), new HurlStack()).add(stringRequest);

        }

    }

    /**
     * Builds the non-cancelable loading dialog once. The logo's rotation animation is started on
     * the view while the dialog is being built, before it is first shown.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);

        // Load the rotation animation
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);

        // Start the rotation animation
        imageView.startAnimation(rotateAnimation);

        builder.setCancelable(false);

        loadingAlertDialog = builder.create();
    }

    private void successDialog() {

        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(FlatActivity.this);
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = (LinearLayout) view.findViewById(R.id.backToHomeSuccess);
        // Finishing here removes this activity from the back stack, so Back from MainActivity does
        // not return to this screen.
        backToHomeSuccess.setOnClickListener(view1 -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });

    }

    /**
     * Appends every record to shopList, mapping server keys to ShopModel fields in constructor
     * order. If one record is missing a key, parsing stops there, but the adapter is still
     * attached with the records read so far and the shimmer is hidden.
     */
    private void retrieveData() {

        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; jsonArray.length() > i; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ShopModel uploadModel = new ShopModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("name"),
                            jsonObject.getString("type"),
                            jsonObject.getString("price"),
                            jsonObject.getString("upazila"),
                            jsonObject.getString("address"),
                            jsonObject.getString("number"),
                            jsonObject.getString("details"),
                            jsonObject.getString("photo"),
                            jsonObject.getString("user_name"),
                            jsonObject.getString("user_photo"),
                            jsonObject.getString("user_number"),
                            jsonObject.getString("post_time"),
                            jsonObject.getString("status"));
                    shopList.add(uploadModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is created here, so filteredText has nothing to act on until this line
            // has run.
            shopAdapter = new FlatAdapter(shopList);
            shopRecyclerView.setAdapter(shopAdapter);

            shopShimmer.setVisibility(View.GONE);
            shopRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    }).setActionTextColor(getResources().getColor(R.color.white));

            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();
            // On a network error the shimmer stays visible and the grid stays hidden, and there is
            // no automatic retry.
            shopShimmer.setVisibility(View.VISIBLE);
            shopRecyclerView.setVisibility(View.GONE);

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "shop");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Reuses addImageSliderDialog, so this banner list replaces the add-banner dialog as the one
     * the field refers to.
     */
    private void deleteBannerDialog() {

        AlertDialog.Builder builderVideo = new AlertDialog.Builder(FlatActivity.this);
        View viewVideo = getLayoutInflater().inflate(R.layout.slider_dialog, null);
        builderVideo.setView(viewVideo);

        recyclerViewIS = (RecyclerView) viewVideo.findViewById(R.id.recyclerViewIS);
        bannerShimmerIS = (ShimmerFrameLayout) viewVideo.findViewById(R.id.bannerShimmerIS);

        // Called before the dialog is created, which is fine because retrieveBanner only needs the
        // RecyclerView and shimmer found just above.
        retrieveBanner();

        addImageSliderDialog = builderVideo.create();
        addImageSliderDialog.show();

    }

    /**
     * Each call starts from an empty list, so reopening the dialog never shows duplicate banners.
     */
    private void retrieveBanner() {

        sliderList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // With reverse layout and stack-from-end together, the last record of the response appears
        // at the top of the list.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerViewIS.setLayoutManager(linearLayoutManager);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "banner_list.php", response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; jsonArray.length() > i; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    sliderList.add(new SliderModel(jsonObject.getString("id"), jsonObject.getString("photo")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            sliderAdapter = new ShopsliderAdapter(sliderList);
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
                Map<String, String> map = new HashMap<>();
                map.put("action", "shop");
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

    }

    /**
     * Expects either the literal reply "Not Purchase" or a JSON array whose first record holds the
     * purchase time in milliseconds and the package length in days. Only those two values affect
     * the result.
     */
    private void checkPurchase() {

        SharedPreferences sharedPreferencesLogin = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String number = sharedPreferencesLogin.getString("number", "");
        sharedPreferencesLogin.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            if (response.equals("Not Purchase")) {
                Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), PricingActivity.class));
            } else {

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        jsonObject.getString("id");
                        jsonObject.getString("user_name");
                        jsonObject.getString("user_number");
                        jsonObject.getString("number");
                        // Both values arrive as strings and are parsed to numbers before the date
                        // arithmetic.
                        long timeInMilliseconds = Long.parseLong(jsonObject.getString("time"));
                        int packageDays = Integer.parseInt(jsonObject.getString("package"));
                        jsonObject.getString("package_info");
                        jsonObject.getString("price");

                        // Calculate the current time
                        long currentTimeInMilliseconds = new Date().getTime();

                        // Calculate the time difference in milliseconds
                        long timeDifference = currentTimeInMilliseconds - timeInMilliseconds;

                        // Each conversion truncates. A purchase 30 days and 23 hours ago gives
                        // days = 30, so a 30-day package still passes because the check uses <=.
                        // At 31 days it fails.
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeDifference);
                        long hours = TimeUnit.MINUTES.toHours(minutes);
                        long days = TimeUnit.HOURS.toDays(hours);

                        // Allow a new upload only while the package is still valid
                        if (days <= packageDays) {
                            // The form opens only on this path and on the non-"true" path of
                            // packageStatusCheck.
                            showCreateShopDialog();
                        } else {
                            Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                        }


                    } else {
                        // An empty array is treated like "Not Purchase" and sends the user to
                        // PricingActivity.
                        Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                    }
                } catch (JSONException e) {
                    // A reply that is neither "Not Purchase" nor valid JSON is only printed, so
                    // the user sees no form and no message.
                    e.printStackTrace();
                }

            }

        }, error -> Toast.makeText(getApplicationContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show()) {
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
     * When the server replies exactly "true", the purchase check runs first; any other reply opens
     * the form directly. The try block covers only building and queueing the request, not the
     * callbacks, which run later.
     */
    private void packageStatusCheck() {

        try {

            String url = getResources().getString(R.string.BASE_URL) + "package_update.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                if (response.equals("true")) {
                    checkPurchase();
                } else {
                    showCreateShopDialog();
                }
            }, error -> Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
            ) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "package_status");
                    return map;
                }
            };
            // A network error only shows a toast, and the user must tap the button again to retry.
            Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }

    }

}

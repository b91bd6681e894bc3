/*
 * Home screen fragment that shows a banner slider, a scrolling notice and a four-column grid of
 * service categories, plus admin tools for uploading or listing banners, replacing the popup ad
 * image and editing the notice. All server traffic is Volley POST requests: on creation it loads
 * the banner list and the notice, and may open the popup ad dialog. Admin actions go through
 * dialogs built on demand. The image pickers return through onActivityResult, which decodes,
 * previews and Base64-encodes the chosen photo into fields that the later upload request reads.
 * The loading and success dialogs are built once in onCreateView and shared by both upload paths.
 */
package com.dalnoria.seba.fragments;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.adapters.HomeAdapter;
import com.dalnoria.seba.adapters.HomesliderAdapter;
import com.dalnoria.seba.models.HomeModel;
import com.dalnoria.seba.models.SliderModel;
import com.dalnoria.seba.utils.LoginChecker;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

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
 * Fragment holding the home UI; most fields are rebound each time a dialog is built, so they point
 * at the views of the dialog created last.
 */
public class HomeFragment extends Fragment {

    RecyclerView homeRecyclerView;
    /**
     * Filled once per onCreateView with fixed category entries; list order is grid order.
     */
    List<HomeModel> homeItemList;
    HomeAdapter homeAdapter;
    /**
     * Both buttons are handed to LoginChecker in onCreateView; their click handlers open the
     * add-banner dialog and the banner list dialog.
     */
    private FloatingActionButton addBannerFAB, deleteBannerFAB;
    private ImageSlider homeImageSlider;
    /**
     * addImageSliderDialog is assigned by the add-banner, banner-list and popup-upload dialogs, so
     * its cancel buttons dismiss whichever of those was created most recently.
     */
    private AlertDialog addImageSliderDialog, disclaimerDialog, loadingAlertDialog, successAlertDialog, homeAdDialog;
    /**
     * Request codes that let onActivityResult tell a banner photo pick (1) from a popup ad photo
     * pick (2).
     */
    private final int BANNER_REQ = 1;
    private final int POPUP_REQ = 2;
    private ImageView adBannerIV, adPopupIV, homeAdIV, homeAdIVUpload;
    private CardView adBannerCV;
    private TextView adBannerCancel, adBannerSubmit;
    /**
     * Compressed JPEG bytes of the last successfully decoded banner and popup photos.
     */
    private byte[] imageByteBanner, imageBytePopup;
    private Bitmap bitmapAd, bitmapAdPopup;
    /**
     * A URI stays non-null only after its image decoded; the validation methods check these before
     * uploading.
     */
    private Uri bannerPhotoUri, popupPhotoUri;
    /**
     * Both hold Base64 text of the compressed JPEG, not a link; they are sent as the "photo" and
     * "image" POST fields.
     */
    private String bannerDownloadImageUrl, popupImageUrl;
    private RecyclerView recyclerViewIS;
    private ShimmerFrameLayout bannerShimmerIS;
    private HomesliderAdapter sliderAdapter;
    private TextView marqueeTextView, noticeTV;
    private List<SliderModel> sliderList;
    private EditText disclaimerET;
    private CircleImageView homeAdIVClose;
    private Snackbar snackbar;
    private FrameLayout mainLay;


    /**
     * Static, so it persists across fragment instances while the process lives; showHomeAdDialog
     * sets it to "NO", so the popup appears once per process.
     */
    public static String homeAdShow = "YES";

    public HomeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, since the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Clears any views already in the container before this fragment's view is placed there.
        if (container != null) {
            container.removeAllViews();
        }

        // Only the first creation in a process opens the popup ad, because showing it flips
        // homeAdShow to "NO".
        if (homeAdShow.equals("YES")) {
            showHomeAdDialog();
        }

        addBannerFAB = view.findViewById(R.id.addBannerFAB);
        homeImageSlider = view.findViewById(R.id.homeImageSlider);
        deleteBannerFAB = view.findViewById(R.id.deleteBannerFAB);
        homeRecyclerView = view.findViewById(R.id.homeRecyclerView);
        noticeTV = view.findViewById(R.id.noticeTV);
        marqueeTextView = view.findViewById(R.id.marqueeTextView);
        mainLay = view.findViewById(R.id.mainLay);
        disclaimerET = view.findViewById(R.id.disclaimerET);
        // A TextView only runs its marquee scroll while selected.
        marqueeTextView.setSelected(true);

        // Both dialogs must exist before uploadBanner or uploadPopUpAd runs, since those only show
        // or dismiss the prebuilt instances.
        successDialog();
        uploadingDialog();
        // Starts the two network loads: the slider images and the notice text.
        setBannerAd();
        getNotice();

        // Receives the context and both admin buttons and runs its check once per view creation.
        LoginChecker loginChecker = new LoginChecker(getContext(), addBannerFAB, deleteBannerFAB);
        loginChecker.checkLogin();

        addBannerFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });

        deleteBannerFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBannerDialog();
            }
        });


        // Thirty entries; a "\n" in a label forces a two-line caption.
        homeItemList = new ArrayList<>();

        homeItemList.add(new HomeModel("ডাক্তার", R.drawable.doctor));
        homeItemList.add(new HomeModel("হাসপাতাল", R.drawable.hospital));
        homeItemList.add(new HomeModel("ডায়াগনস্টিক", R.drawable.diagnostic));
        homeItemList.add(new HomeModel("রক্ত", R.drawable.blood));
        homeItemList.add(new HomeModel("দর্শনীয় স্থান", R.drawable.tourist));
        homeItemList.add(new HomeModel("বাসা ভাড়া", R.drawable.houserent));
        homeItemList.add(new HomeModel("ক্রয় ও বিক্রয়", R.drawable.shopping));
        homeItemList.add(new HomeModel("ফায়ার সার্ভিস", R.drawable.firesevice));
        homeItemList.add(new HomeModel("জরুরী সেবা", R.drawable.support));
        homeItemList.add(new HomeModel("থানা-পুলিশ", R.drawable.police));
        homeItemList.add(new HomeModel("আইনজীবী", R.drawable.lawyer));
        homeItemList.add(new HomeModel("ওয়েবসাইট", R.drawable.website));
        homeItemList.add(new HomeModel("রেস্টুরেন্ট", R.drawable.restaurant));
        homeItemList.add(new HomeModel("কুরিয়ার সার্ভিস", R.drawable.delivery));
        homeItemList.add(new HomeModel("বাসের সময়সূচি", R.drawable.bus));
        homeItemList.add(new HomeModel("ট্রেনের সময়সূচি", R.drawable.train));
        homeItemList.add(new HomeModel("আজকের চাঁপাইনবাবগঞ্জ", R.drawable.newspaper));
        homeItemList.add(new HomeModel("হোটেল", R.drawable.hotel));
        homeItemList.add(new HomeModel("গাড়ি ভাড়া", R.drawable.car));
        homeItemList.add(new HomeModel("মিস্ত্রি", R.drawable.mechanic));
        homeItemList.add(new HomeModel("চাকরি", R.drawable.job));
        homeItemList.add(new HomeModel("উদ্যোক্তা", R.drawable.entrepreneur));
        homeItemList.add(new HomeModel("শিক্ষক", R.drawable.teacher));
        homeItemList.add(new HomeModel("পার্লার", R.drawable.parlar));
        homeItemList.add(new HomeModel("নার্সারি", R.drawable.garden));
        homeItemList.add(new HomeModel("ফ্ল্যাট ও জমি", R.drawable.flat));
        homeItemList.add(new HomeModel("বিদ্যুৎ\nঅফিস", R.drawable.electricity));
        homeItemList.add(new HomeModel("ভিডিও\nদেখুন", R.drawable.video));
        homeItemList.add(new HomeModel("শিক্ষা\nপ্রতিষ্ঠান", R.drawable.education));
        homeItemList.add(new HomeModel("চাঁপাইনবাবগঞ্জ\nইতিহাস", R.drawable.history));


        // Four columns: 30 items give 7 full rows (28) plus a last row of 2.
        homeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        homeAdapter = new HomeAdapter(homeItemList);

        homeRecyclerView.setAdapter(homeAdapter);


        // Sends the stored number and password to the admin-check endpoint. The notice editor
        // opens only if the reply equals number+number+password+password, e.g. number "n" and
        // password "p" need the reply "nnpp". If nothing is stored, getString returns null and the
        // concatenation uses the text "null".
        noticeTV.setOnClickListener(v -> {

            SharedPreferences loginSP = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);

            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);

            String url = getResources().getString(R.string.ADMIN_CHECK);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                    disclaimerDialog();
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

            // Each call builds a new request queue rather than sharing one.
            Volley.newRequestQueue(getContext()).add(stringRequest);

        });

        return view;
    }

    /**
     * Builds the banner upload dialog from imageslider_dialog and rebinds the adBanner view fields
     * to its views. Tapping the card opens the gallery with BANNER_REQ, and submit goes through
     * checkValidation.
     */
    private void showAddDialog() {

        final AlertDialog.Builder builderVideo = new AlertDialog.Builder(getContext());

        final View viewVideo = getLayoutInflater().inflate(R.layout.imageslider_dialog, null);

        builderVideo.setView(viewVideo);

        adBannerIV = viewVideo.findViewById(R.id.adBannerIV);
        adBannerCV = viewVideo.findViewById(R.id.adBannerCV);
        adBannerCancel = viewVideo.findViewById(R.id.isCancel);
        adBannerSubmit = viewVideo.findViewById(R.id.isSubmit);


        adBannerCV.setOnClickListener(view -> {

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, BANNER_REQ);

        });

        // addImageSliderDialog is assigned below before the dialog is shown, so it is set before
        // any tap can happen.
        adBannerCancel.setOnClickListener(view -> addImageSliderDialog.dismiss());

        adBannerSubmit.setOnClickListener(view -> checkValidation());

        addImageSliderDialog = builderVideo.create();

        addImageSliderDialog.show();
    }

    /**
     * Blocks upload until a photo has been decoded. bannerPhotoUri is never cleared after a
     * successful upload, so a photo from an earlier pick still passes.
     */
    private void checkValidation() {

        if (bannerPhotoUri == null) {
            Toast.makeText(getContext(), "Select Photo", Toast.LENGTH_SHORT).show();
        } else {
            uploadBanner();
        }
    }

    /**
     * Both branches do the same steps: keep the URI, decode the stream, reset the URI to null if
     * decoding fails so validation rejects it, then preview and encode. Cancelled picks or a null
     * result leave earlier values unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == BANNER_REQ && resultCode == Activity.RESULT_OK && data != null) {

            bannerPhotoUri = data.getData();

            try {

                // getContext() is used directly; the result arrives while the fragment is attached
                // to its host.
                InputStream inputStream = getContext().getContentResolver().openInputStream(bannerPhotoUri);
                bitmapAd = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null for data it cannot decode as an image.
                if (bitmapAd == null) {
                    bannerPhotoUri = null;
                    Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                adBannerIV.setImageBitmap(bitmapAd);
                encodeBitmapImage(bitmapAd);

            } catch (IOException e) {
                Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == POPUP_REQ && resultCode == Activity.RESULT_OK && data != null) {

            popupPhotoUri = data.getData();

            try {

                // Same path as the banner branch, but it fills the popup fields and previews into
                // adPopupIV from the popup dialog.
                InputStream inputStream = getContext().getContentResolver().openInputStream(popupPhotoUri);
                bitmapAdPopup = BitmapFactory.decodeStream(inputStream);
                if (bitmapAdPopup == null) {
                    popupPhotoUri = null;
                    Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                adPopupIV.setImageBitmap(bitmapAdPopup);
                encodeBitmapImagePopup(bitmapAdPopup);

            } catch (IOException e) {
                Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Compresses at JPEG quality 50 and stores both the bytes and the Base64 text. Base64.DEFAULT
     * inserts line breaks into the output, so the POST field is multi-line text.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteBanner = byteArrayOutputStream.toByteArray();
        bannerDownloadImageUrl = Base64.encodeToString(imageByteBanner, Base64.DEFAULT);

    }

    /**
     * Same encoding as encodeBitmapImage, but writes the popup fields read by uploadPopUpAd.
     */
    private void encodeBitmapImagePopup(Bitmap bitmapPostImage) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageBytePopup = byteArrayOutputStream.toByteArray();
        popupImageUrl = Base64.encodeToString(imageBytePopup, Base64.DEFAULT);

    }

    /**
     * Builds the loading dialog without showing it; the upload methods show and dismiss this
     * single instance. It cannot be cancelled, so the user cannot dismiss it with back.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);
        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        // The rotation starts when the dialog is built, not when it is shown.
        imageView.startAnimation(rotateAnimation);

        builder.setCancelable(false);

        loadingAlertDialog = builder.create();
    }

    /**
     * Built once and shown after a "successful" upload reply; it cannot be cancelled, so its only
     * exit is the button that starts MainActivity.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.upload_success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);

        backToHomeSuccess.setOnClickListener(v -> startActivity(new Intent(getContext(), MainActivity.class)));

    }


    /**
     * Shows the loading dialog, then POSTs action "home" with the encoded banner. Only the exact
     * reply "successful" shows the success dialog; any other text or a network error shows a toast
     * and hides the loader.
     */
    private void uploadBanner() {

        loadingAlertDialog.show();

        String url = getResources().getString(R.string.BANNER_UPLOAD);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // Once the fragment's view is gone, the reply is ignored and no dialog or toast is
            // touched.
            if (getView() == null) {
                return;
            }

            if (response.equals("successful")) {
                loadingAlertDialog.dismiss();
                successAlertDialog.show();
            } else {
                Toast.makeText(getContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();
            }

        }, error -> {
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            loadingAlertDialog.dismiss();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "home");
                // Read when Volley builds the request body, so it carries whatever was last
                // encoded.
                map.put("photo", bannerDownloadImageUrl);
                return map;
            }
        };

        Volley.newRequestQueue(getContext()).add(stringRequest);

    }


    /**
     * Loads the slider. Each array element's "photo" is prefixed with BASE_URL plus
     * "photos/home_banner/". The slider is reset with the growing list on every element, so for
     * three elements it is set three times, the last time with all three.
     */
    private void setBannerAd() {

        ArrayList<SlideModel> imageList = new ArrayList<>(); // Create image list


        String url = getResources().getString(R.string.BANNER_LIST);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {
                // A reply that is not a JSON array lands in the outer catch and leaves the slider
                // empty.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // An element without "photo" is skipped by the inner catch, and the loop
                    // continues with the next one.
                    try {
                        imageList.add(new SlideModel(getResources().getString(R.string.BASE_URL) + "photos/home_banner/" + jsonObject.getString("photo"), ScaleTypes.FIT));
                        homeImageSlider.setImageList(imageList, ScaleTypes.FIT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "SEVER ERROR", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "home");
                return map;
            }
        };

        Volley.newRequestQueue(getContext()).add(stringRequest);

    }


    /**
     * Opens the banner list dialog from slider_dialog; the list view and shimmer fields are bound
     * before retrieveBanner uses them. The dialog is also stored in addImageSliderDialog.
     */
    private void deleteBannerDialog() {
        final AlertDialog.Builder builderVideo = new AlertDialog.Builder(getContext());

        final View viewVideo = getLayoutInflater().inflate(R.layout.slider_dialog, null);

        builderVideo.setView(viewVideo);

        recyclerViewIS = viewVideo.findViewById(R.id.recyclerViewIS);
        bannerShimmerIS = viewVideo.findViewById(R.id.bannerShimmerIS);

        retrieveBanner();

        addImageSliderDialog = builderVideo.create();

        addImageSliderDialog.show();

    }

    /**
     * Fetches id/photo pairs from banner_list.php with action "home" and fills the list. Reverse
     * layout together with stack-from-end shows later array elements above earlier ones.
     */
    private void retrieveBanner() {

        // A new list on each call, so reopening the dialog does not duplicate entries.
        sliderList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        recyclerViewIS.setLayoutManager(linearLayoutManager);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "banner_list.php", response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    sliderList.add(new SliderModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("photo")
                    ));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a parse error, so the adapter gets whatever entries were read before
            // the failure, possibly none, and the shimmer is hidden either way.
            sliderAdapter = new HomesliderAdapter(sliderList);

            recyclerViewIS.setAdapter(sliderAdapter);

            bannerShimmerIS.setVisibility(View.GONE);
            recyclerViewIS.setVisibility(View.VISIBLE);


        }, error -> {
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
            bannerShimmerIS.setVisibility(View.VISIBLE);
            bannerShimmerIS.setVisibility(View.GONE);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "home");
                return map;
            }
        };

        Volley.newRequestQueue(getContext()).add(stringRequest);

    }

    /**
     * Builds the popup ad upload dialog from popup_dialog. It reuses the adBanner view fields for
     * its card and buttons and also binds adPopupIV for the preview. The picker uses POPUP_REQ, so
     * the result takes the popup branch of onActivityResult.
     */
    private void showPopupAddDialog() {

        final AlertDialog.Builder builderVideo = new AlertDialog.Builder(getContext());

        final View viewVideo = getLayoutInflater().inflate(R.layout.popup_dialog, null);

        builderVideo.setView(viewVideo);

        adBannerIV = viewVideo.findViewById(R.id.adBannerIV);
        adBannerCV = viewVideo.findViewById(R.id.adBannerCV);
        adBannerCancel = viewVideo.findViewById(R.id.isCancel);
        adBannerSubmit = viewVideo.findViewById(R.id.isSubmit);
        adPopupIV = viewVideo.findViewById(R.id.adPopupIV);


        adBannerCV.setOnClickListener(view -> {

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, POPUP_REQ);

        });

        adBannerCancel.setOnClickListener(view -> addImageSliderDialog.dismiss());

        adBannerSubmit.setOnClickListener(view -> checkValidationPopup());

        addImageSliderDialog = builderVideo.create();

        addImageSliderDialog.show();
    }

    /**
     * Same check as checkValidation, but on the popup URI set by the POPUP_REQ branch.
     */
    private void checkValidationPopup() {

        if (popupPhotoUri == null) {
            Toast.makeText(getContext(), "Select Photo", Toast.LENGTH_SHORT).show();
        } else {
            uploadPopUpAd();
        }

    }

    /**
     * Posts action "popupad_update" with the encoded popup image to ads_update.php; the replies
     * are handled the same way as in uploadBanner.
     */
    private void uploadPopUpAd() {

        loadingAlertDialog.show();

        String url = getResources().getString(R.string.BASE_URL) + "ads_update.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            if (getView() == null) {
                return;
            }

            if (response.equals("successful")) {
                loadingAlertDialog.dismiss();
                successAlertDialog.show();
            } else {
                Toast.makeText(getContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();
            }

        }, error -> {
            if (getView() == null) {
                return;
            }
            // Unlike the banner path, the error text is added to the toast.
            Toast.makeText(getContext(), "Something went wrong..." + error.toString(), Toast.LENGTH_SHORT).show();
            loadingAlertDialog.dismiss();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "popupad_update");
                map.put("image", popupImageUrl);
                return map;
            }
        };

        Volley.newRequestQueue(getContext()).add(stringRequest);

    }

    /**
     * Builds and shows the popup ad dialog, loads its image, wires the upload and close buttons,
     * then runs an admin check that can reveal the upload button. Requests run on their own
     * timing, so the dialog may appear before its image or the button.
     */
    private void showHomeAdDialog() {

        final AlertDialog.Builder builderVideo = new AlertDialog.Builder(getContext());

        final View viewVideo = getLayoutInflater().inflate(R.layout.home_ad_dialog, null);

        builderVideo.setView(viewVideo);

        homeAdIV = viewVideo.findViewById(R.id.homeAdIV);
        homeAdIVUpload = viewVideo.findViewById(R.id.homeAdIVUpload);
        homeAdIVClose = viewVideo.findViewById(R.id.homeAdIVClose);

        // Sends action "popup" to banner_list.php and reads the "image" field of the first array
        // element.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "banner_list.php", response -> {
            if (getView() == null) {
                return;
            }
            try {
                JSONArray jsonArray = new JSONArray(response);
                // An empty array makes getJSONObject(0) throw; the catch leaves homeAdIV without a
                // loaded image.
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                String image = jsonObject.getString("image");

                // The placeholder is shown until Glide finishes; the path prefix is
                // "photos/popup_photos/".
                Glide.with(getContext()).load(getResources().getString(R.string.BASE_URL) + "photos/popup_photos/" + image).placeholder(R.drawable.banner_primary).into(homeAdIV);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "popup");
                return map;
            }
        };

        Volley.newRequestQueue(getContext()).add(stringRequest);

        homeAdIVUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupAddDialog();
            }
        });

        homeAdIVClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // homeAdDialog is assigned just below, before any tap can reach this handler.
                homeAdDialog.dismiss();
            }
        });


        homeAdDialog = builderVideo.create();
        homeAdDialog.show();
        // Set right after showing, so later calls to onCreateView skip the popup for the rest of
        // the process.
        homeAdShow = "NO";

        SharedPreferences loginSP = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);

        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);

        // Same credential check as the notice tap; a match only switches the upload button to
        // VISIBLE and never hides it.
        StringRequest adminCheckRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.ADMIN_CHECK), response -> {
            if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                homeAdIVUpload.setVisibility(View.VISIBLE);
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

        Volley.newRequestQueue(getContext()).add(adminCheckRequest);


    }


    /**
     * Opens the notice editor with the current marquee text. It rebinds disclaimerET to the
     * dialog's field, replacing the reference found in onCreateView, so setNotice sends the text
     * typed here.
     */
    private void disclaimerDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        View customLayout = getLayoutInflater().inflate(R.layout.notice_update, null);

        builder.setView(customLayout);

        TextView discardFD = customLayout.findViewById(R.id.discardFD);
        TextView okayFD = customLayout.findViewById(R.id.okayFD);
        disclaimerET = customLayout.findViewById(R.id.disclaimerET);

        disclaimerET.setText(marqueeTextView.getText().toString());

        discardFD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disclaimerDialog.dismiss();
            }
        });

        // Dismissing first is fine: getParams reads disclaimerET's text later, when Volley builds
        // the body, and the view still holds it.
        okayFD.setOnClickListener(view -> {
            disclaimerDialog.dismiss();
            setNotice();
        });

        disclaimerDialog = builder.create();

        disclaimerDialog.show();
    }

    /**
     * Loads the notice from the "notice" field of the first array element into the marquee. A
     * network error shows a long snackbar whose OK action restarts MainActivity.
     */
    private void getNotice() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "notice_update.php", response -> {
            // An empty or non-array reply is only logged, and the marquee keeps its layout text.
            try {
                JSONArray jsonArray = new JSONArray(response);
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                String disclaimer = jsonObject.getString("notice");

                marqueeTextView.setText(disclaimer);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            if (getView() == null) {
                return;
            }
            // The field is assigned before the action can run, so the OK handler dismisses this
            // snackbar.
            snackbar = Snackbar
                    .make(mainLay, "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                            startActivity(new Intent(getContext(), MainActivity.class));
                        }
                    }).setActionTextColor(getResources().getColor(R.color.white));

            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "getNotice");
                return map;
            }
        };

        Volley.newRequestQueue(getContext()).add(stringRequest);

    }

    /**
     * Posts action "setNotice" with the edited text. A "successful" reply shows a confirmation
     * snackbar, and a network error shows a failure snackbar. Any other reply gives no feedback,
     * and the marquee is not refreshed in either case.
     */
    private void setNotice() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "notice_update.php", response -> {
            if (getView() == null) {
                return;
            }

            if (response.equals("successful")) {
                // The editor was already dismissed by the OK handler; dismissing a hidden dialog
                // again has no effect.
                disclaimerDialog.dismiss();
                snackbar = Snackbar
                        .make(mainLay, "Successfully updated!", Snackbar.LENGTH_LONG)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        }).setActionTextColor(getResources().getColor(R.color.white));

                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
            }


        }, error -> {
            if (getView() == null) {
                return;
            }
            disclaimerDialog.dismiss();
            snackbar = Snackbar
                    .make(mainLay, "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                map.put("action", "setNotice");
                map.put("notice", disclaimerET.getText().toString());
                return map;
            }
        };

        Volley.newRequestQueue(getContext()).add(stringRequest);

    }

}

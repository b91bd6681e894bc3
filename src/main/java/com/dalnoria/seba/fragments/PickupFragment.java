/*
 * Shows a list of pickup entries fetched from the server, filters it as the user types, and lets
 * the user post a new entry through a form dialog. onCreateView binds the views, builds the shared
 * loading and success dialogs, and starts retrieveData, which fills pickupList and attaches the
 * adapter. The add button runs packageStatusCheck, which either opens the form directly or goes
 * through checkPurchase first. In the form, picking a photo returns through onActivityResult,
 * where the image is decoded and Base64-encoded. Submitting runs checkValidation and then
 * uploadToDatabase. These steps share state through instance fields: the form's views, the text
 * they held, the encoded image and the static dialogs.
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
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.PricingActivity;
import com.dalnoria.seba.adapters.PickupAdapter;
import com.dalnoria.seba.models.PickupModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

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

public class PickupFragment extends Fragment {
    /**
     * View references bound once in onCreateView; retrieveData's callbacks toggle the shimmer and
     * list visibility through them.
     */
    private ShimmerFrameLayout pickupShimmer;
    private SearchView pickupSearchView;
    private RecyclerView pickupRecyclerView;
    private FloatingActionButton pickupAddButton;

    private PickupAdapter pickupAdapter;
    /**
     * Full list as received from the server; filteredText reads it but never changes it, so
     * clearing the query shows every entry again.
     */
    private List<PickupModel> pickupList;
    /**
     * Static, so these dialogs are shared by every instance of this fragment. The loading and
     * success dialogs are rebuilt on each onCreateView, and uploadToDatabase only shows or
     * dismisses them, so they must exist before any upload starts.
     */
    public static AlertDialog loadingAlertDialog;
    public static AlertDialog successAlertDialog;
    public static AlertDialog createPrivatecarAlertDialog;
    /**
     * Rebound to the newest form view each time showCreatePickupDialog runs; getAllData and
     * checkValidation read whichever form was opened last.
     */
    private EditText pickupDialogNameTV, pickupDialogDriverTV, pickupDialogCapacityTV, pickupDialogNumberTV;
    private ImageView pickupDialogPhotoIV;
    private Button pickupSubmitBTN, pickupCancelBTN;
    private CardView pickupPhotoUploadCV;

    private Spinner upazilaSpinner;

    private final int PICKUP_REQ = 1;
    /**
     * checkValidation treats a non-null value as "photo chosen"; onActivityResult resets it to
     * null when the picked file cannot be decoded.
     */
    private Uri pickupPhotoUri;
    private String pickupName, pickupDriver, pickupNumber, pickupCapacity;

    private Bitmap bitmapPickup;
    private byte[] imageBytePickup;
    /**
     * Holds the Base64 text of the compressed JPEG, not a link, and is sent as the pickupPhotoUrl
     * form field.
     */
    private String pickupDownloadImageUrl;

    /**
     * Set to false after the server reports success, after which uploadToDatabase sends nothing
     * for the rest of this instance's life.
     */
    private boolean isUploading = true;

    public PickupFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pickup, container, false);
        // Clears any views already in the container so the newly inflated layout is not shown
        // alongside them.
        if (container != null) {
            container.removeAllViews();
        }

        pickupShimmer = (ShimmerFrameLayout) view.findViewById(R.id.pickupShimmer);
        pickupSearchView = (SearchView) view.findViewById(R.id.pickupSearchView);
        pickupRecyclerView = (RecyclerView) view.findViewById(R.id.pickupRecyclerView);
        pickupAddButton = (FloatingActionButton) view.findViewById(R.id.pickupAddButton);

        // Both dialogs are built before any upload can start, because uploadToDatabase and its
        // callbacks only call show and dismiss on them.
        uploadingDialog();
        successDialog();

        pickupRecyclerView.setHasFixedSize(true);
        pickupList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // With reverse layout, position 0 is drawn at the far end, so the list reads from the last
        // element received back to the first. Example: entries A, B, C in server order appear as
        // C, B, A.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        pickupRecyclerView.setLayoutManager(linearLayoutManager);

        // Asynchronous: the shimmer placeholder stays in place until the response callback swaps
        // in the list.
        retrieveData();

        pickupAddButton.setOnClickListener(view1 -> {
            packageStatusCheck();
        });

        pickupSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; returning true marks the change as handled, so no
                // separate submit step is needed.
                filteredText(newText);
                return true;
            }
        });

        return view;
    }

    /**
     * Builds a new list of entries whose upazila or name contains the text, ignoring case, and
     * hands it to the adapter. Because the name test is an else-if, each entry is added at most
     * once. Empty text matches every entry, since every string contains "". Before the first
     * response arrives the adapter is null and the query is ignored.
     */
    private void filteredText(String text) {
        List<PickupModel> filteredPickupList = new ArrayList<>();
        for (PickupModel pickupList: pickupList) {
            // Both sides are lowercased before comparing. Example: query "AB" matches a name "Cab
            // 1", because "cab 1" contains "ab".
            if (pickupList.getPickupUpazila().toLowerCase().contains(text.toLowerCase())){
                filteredPickupList.add(pickupList);
            }
            else if (pickupList.getPickupName().toLowerCase().contains(text.toLowerCase())) {
                filteredPickupList.add(pickupList);
            }
        }
        if (pickupAdapter != null) {
            pickupAdapter.getFilteredList(filteredPickupList);
        }
    }

    /**
     * Inflates a fresh form view on every call and rebinds all form fields to it. The photo card
     * launches the gallery picker. Submit runs checkValidation but does not dismiss the form, so
     * the form stays open while the upload runs. Cancel dismisses whichever dialog was stored last
     * in createPrivatecarAlertDialog.
     */
    private void showCreatePickupDialog() {
        AlertDialog.Builder builderNeedBlood = new AlertDialog.Builder(getActivity());
        View viewNeedBlood = getLayoutInflater().inflate(R.layout.pickup_dialog, null);
        builderNeedBlood.setView(viewNeedBlood);

        pickupDialogNameTV = (EditText) viewNeedBlood.findViewById(R.id.pickupDialogNameET);
        pickupDialogDriverTV = (EditText) viewNeedBlood.findViewById(R.id.pickupDialogDriverET);
        pickupDialogCapacityTV = (EditText) viewNeedBlood.findViewById(R.id.pickupDialogCapacityET);
        pickupDialogNumberTV = (EditText) viewNeedBlood.findViewById(R.id.pickupDialogNumberET);

        pickupCancelBTN = (Button) viewNeedBlood.findViewById(R.id.pickupDialogCancelBTN);
        pickupSubmitBTN = (Button) viewNeedBlood.findViewById(R.id.pickupDialogSubmitBTN);
        pickupPhotoUploadCV = (CardView) viewNeedBlood.findViewById(R.id.pickupPhotoUploadCV);
        pickupDialogPhotoIV = (ImageView) viewNeedBlood.findViewById(R.id.pickupDialogPhotoIV);

        pickupDialogPhotoIV = (ImageView) viewNeedBlood.findViewById(R.id.pickupDialogPhotoIV);

        upazilaSpinner = (Spinner) viewNeedBlood.findViewById(R.id.upazilaSpinner);
        // Rows come from a string array resource. checkValidation rejects position 0, so the first
        // row acts as the "nothing chosen" entry.
        upazilaSpinner.setAdapter(new ArrayAdapter(getContext(),R.layout.gender_item,R.id.tvLocation, getResources().getStringArray(R.array.satkhira_upazila_string)));

        pickupPhotoUploadCV.setOnClickListener(view1 -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 1 is the value onActivityResult checks before it reads the picked
            // image.
            startActivityForResult(intent, 1);
        });

        pickupCancelBTN.setOnClickListener(view1 -> {
            createPrivatecarAlertDialog.dismiss();
        });

        pickupSubmitBTN.setOnClickListener(view1 -> {
            checkValidation();
        });

        // Stored in the static field so the cancel handler, which is registered above, can find
        // the dialog once it exists.
        createPrivatecarAlertDialog = builderNeedBlood.create();
        createPrivatecarAlertDialog.show();
    }

    /**
     * Copies the current text of the four inputs into fields. Both checkValidation and
     * uploadToDatabase call it, so the values sent reflect the form's text at upload time.
     */
    private void getAllData() {
        pickupName = pickupDialogNameTV.getText().toString();
        pickupDriver = pickupDialogDriverTV.getText().toString();
        pickupCapacity = pickupDialogCapacityTV.getText().toString();
        pickupNumber = pickupDialogNumberTV.getText().toString();
    }

    /**
     * Checks run in a fixed order: photo, name, driver, number, upazila, capacity. Only the first
     * failure is reported, and the upload runs only when every check passes. Example: with the
     * name empty and no upazila chosen, only the name field shows an error.
     */
    private void checkValidation() {
        getAllData();

        int upazilaSpinnerPosition = upazilaSpinner.getSelectedItemPosition();

        if (pickupPhotoUri == null) {
            Toast.makeText(getContext(), "পিকাপের ছবি আপলোড করুন", Toast.LENGTH_SHORT).show();
        }
        else if (pickupName.isEmpty()) {
            pickupDialogNameTV.setError("খালি রাখা যাবে না");
            pickupDialogNameTV.requestFocus();
        }
        else if (pickupDriver.isEmpty()) {
            pickupDialogDriverTV.setError("খালি রাখা যাবে না");
            pickupDialogDriverTV.requestFocus();
        }
        else if (pickupNumber.isEmpty()) {
            pickupDialogNumberTV.setError("খালি রাখা যাবে না");
            pickupDialogNumberTV.requestFocus();
        }
        else if (upazilaSpinnerPosition < 1) {
            Toast.makeText(getContext(), "থানা সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        }
        else if (pickupCapacity.isEmpty()) {
            pickupDialogCapacityTV.setError("খালি রাখা যাবে না");
            pickupDialogCapacityTV.requestFocus();
        }
        else {
            uploadToDatabase();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the picker launched with code 1, a successful result and non-null data. A
        // cancelled pick changes nothing, so any earlier photo stays selected.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            pickupPhotoUri = data.getData();
            try {
                InputStream inputStream = getContext().getContentResolver().openInputStream(pickupPhotoUri);
                // Decodes the full-size image. A null result means the content could not be read
                // as a bitmap.
                bitmapPickup = BitmapFactory.decodeStream(inputStream);
                if (bitmapPickup == null) {
                    // Clearing the URI makes checkValidation keep asking for a photo instead of
                    // sending an empty image.
                    pickupPhotoUri = null;
                    Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                pickupDialogPhotoIV.setImageBitmap(bitmapPickup);
                // Encoding happens at pick time, so the upload only has to read
                // pickupDownloadImageUrl.
                encodeBitmapImage(bitmapPickup);
            } catch (IOException e) {
                Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 50 and Base64-encodes the bytes. The DEFAULT flag
     * wraps the output with line breaks, so the server receives multi-line text.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageBytePickup = byteArrayOutputStream.toByteArray();
        pickupDownloadImageUrl = Base64.encodeToString(imageBytePickup, Base64.DEFAULT);
    }

    private void uploadToDatabase() {
        getAllData();

        // The number comes from the "loginInfo" preferences, and the name and photo from
        // "userInfo". Any missing key is sent as an empty string.
        SharedPreferences saveInfoSharedPreferences = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String user_number = saveInfoSharedPreferences.getString("number", "");

        SharedPreferences saveNumberSharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String profileUserName = saveNumberSharedPreferences.getString("name", "");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");


        // The loading dialog cannot be cancelled, so it stays on screen until one of the two
        // callbacks below dismisses it.
        if (isUploading) {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL)+"ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // The response can arrive after the view is destroyed; returning early avoids
                // touching UI that no longer exists.
                if (getView() == null) {
                    return;
                }
                // Only the exact text "successful" counts as success. Any other body, including
                // the same word with surrounding whitespace, takes the error toast branch.
                if (response.equals("successful")) {
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;
                }else {
                    Toast.makeText(getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }

            }, error -> {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getContext(), "SERVER ERROR...", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();
            }){
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> data = new HashMap<>();

                    data.put("action", "pickup");
                    data.put("pickupName", pickupName);
                    data.put("pickupDriver", pickupDriver);
                    data.put("pickupNumber", pickupNumber);
                    // Sends the upazila row's text rather than its position.
                    data.put("pickupUpazila", upazilaSpinner.getSelectedItem().toString());
                    data.put("pickupCapacity", pickupCapacity);
                    data.put("pickupPhotoUrl", pickupDownloadImageUrl);

                    data.put("user_name", profileUserName);
                    data.put("user_photo", profileUserPhoto);
                    data.put("user_number", user_number);

                    // Milliseconds since the epoch, taken on the device when the body is built.
                    data.put("post_time", String.valueOf(new Date().getTime()));

                    return data;
                }
            };
            DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(0, -1, 1.0f);
            stringRequest.setRetryPolicy(defaultRetryPolicy);

            RequestQueue requestQueue = Volley.newRequestQueue(getContext(), new HurlStack());
            requestQueue.add(stringRequest);

        }
    }

    /**
     * Builds the non-cancelable loading dialog. Its logo animation starts here, at build time, not
     * each time the dialog is shown.
     */
    private void uploadingDialog() {
        AlertDialog.Builder loadingDialog = new AlertDialog.Builder(getContext());
        LayoutInflater loadingLayoutInflater = getLayoutInflater();
        View loadingView = loadingLayoutInflater.inflate(R.layout.uploading_dialog, null);
        loadingDialog.setView(loadingView);

        ImageView logoIV = (ImageView) loadingView.findViewById(R.id.logoIV);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        logoIV.startAnimation(animation);

        loadingDialog.setCancelable(false);
        loadingAlertDialog = loadingDialog.create();
    }

    /**
     * Builds the non-cancelable success dialog. Its one control, backToHomeSuccess, opens
     * MainActivity.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View successView = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(successView);

        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = (LinearLayout) successView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), MainActivity.class));
        });
    }

    /**
     * Posts action=pickup to the list endpoint and expects a JSON array. Each element becomes one
     * PickupModel, appended to pickupList in array order. A new adapter is then attached, and the
     * shimmer is replaced by the list.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL)+"ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);

                // A JSONException from a malformed body or a missing key ends the loop at that
                // element. Entries parsed before it stay in the list. Example: if element 3 lacks
                // "status", elements 0 to 2 are still shown.
                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Arguments must follow PickupModel's constructor order; the "drive_name" key
                    // fills the driver slot.
                    pickupList.add(new PickupModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("pickup_name"),
                            jsonObject.getString("drive_name"),
                            jsonObject.getString("number"),
                            jsonObject.getString("upazila"),
                            jsonObject.getString("capacity"),
                            jsonObject.getString("photo"),

                            jsonObject.getString("user_name"),
                            jsonObject.getString("user_photo"),
                            jsonObject.getString("user_number"),

                            jsonObject.getString("post_time"),

                            jsonObject.getString("status")
                    ));

                }

            }catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a parse failure, so the shimmer is hidden whenever any response
            // arrives.
            pickupAdapter = new PickupAdapter(pickupList);
            pickupRecyclerView.setAdapter(pickupAdapter);

            pickupShimmer.setVisibility(View.GONE);
            pickupRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "SERVER ERROR..." +error.toString(), Toast.LENGTH_SHORT).show();
            // On a network error the shimmer stays visible and the list stays hidden, so the
            // screen keeps its loading look.
            pickupShimmer.setVisibility(View.VISIBLE);
            pickupRecyclerView.setVisibility(View.GONE);
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<>();
                data.put("action", "pickup");
                return data;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Looks up the user's purchase by the stored number. A body of "Not Purchase", or an empty
     * array, sends the user to PricingActivity. Otherwise the first element's "time"
     * (milliseconds) and "package" (days) decide whether the form opens. A JSONException only
     * prints a stack trace, so nothing visible happens.
     */
    private void checkPurchase() {
        SharedPreferences saveLoginInfo = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String number = saveLoginInfo.getString("number", "");
        saveLoginInfo.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL)+"check_purchase.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            if (response.equals("Not Purchase")) {
                Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getContext(), PricingActivity.class));
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        jsonObject.getString("id");
                        jsonObject.getString("user_name");
                        jsonObject.getString("user_number");
                        jsonObject.getString("number");
                        long time = Long.parseLong(jsonObject.getString("time"));
                        int packageDay = Integer.parseInt(jsonObject.getString("package"));
                        jsonObject.getString("package_info");
                        jsonObject.getString("price");

                        // Elapsed time is truncated at each unit step. Example: a purchase 36
                        // hours ago gives 2160 minutes, 36 hours, 1 day; with package 1, 1 <= 1
                        // holds and the form opens. At 48 hours the result is 2 days, and the user
                        // is sent to pricing.
                        long diffMilliSecond = new Date().getTime() - time;
                        long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diffMilliSecond);
                        long diffInHours = TimeUnit.MINUTES.toHours(diffInMinutes);
                        long diffInDays = TimeUnit.HOURS.toDays(diffInHours);

                        // The comparison is inclusive, so a package of N days still allows posting
                        // on day N.
                        if (diffInDays <= packageDay) {
                            showCreatePickupDialog();
                        } else {
                            Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getContext(), PricingActivity.class));
                        }
                    } else {
                        Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getContext(), PricingActivity.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, error -> {
            Toast.makeText(getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<String, String>();
                data.put("action", "action");
                data.put("number", number);
                return data;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the server for a package status. Only the exact body "true" routes through
     * checkPurchase; any other body opens the form without a purchase check. A network error only
     * shows a toast.
     */
    private void packageStatusCheck() {
        // The try block covers only building and queueing the request. The callbacks run later,
        // outside it, so exceptions thrown inside them are not caught here.
        try {
            String url = getResources().getString(R.string.BASE_URL)+"package_update.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                if (response.equals("true")) {
                    checkPurchase();
                } else {
                    showCreatePickupDialog();
                }

            }, error -> {
                Toast.makeText(getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
            }) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("action", "package_status");
                    return data;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(stringRequest);
        } catch ( Exception e) {
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows truck ads fetched from the server in a searchable list and lets the user post a new truck
 * ad through a dialog. onCreateView builds the loading and success dialogs, starts retrieveData to
 * fill truckList and the adapter, and wires the search box to filteredText. The add button runs
 * packageStatusCheck, which opens the create dialog directly or first sends it through
 * checkPurchase. The picked photo comes back in onActivityResult as Base64 text, and submit runs
 * checkValidation and then uploadToDatabase. The dialog widgets, truckPhotoUri and the isUploading
 * flag are shared across these steps.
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
import com.dalnoria.seba.adapters.TruckAdapter;
import com.dalnoria.seba.models.TruckModel;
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

public class TruckFragment extends Fragment {
    /**
     * Request code for the gallery pick; onActivityResult ignores any result that does not carry
     * this code.
     */
    private final int TRUCK_REQ = 1;
    private RecyclerView truckRecyclerView;
    /**
     * Reassigned on every showCreateTruckDialog call, so the cancel button always dismisses the
     * most recently created dialog.
     */
    public static AlertDialog createTruckAlertDialog;
    private EditText truckDialogNameET, truckDialogDriverTV, truckDialogCapacityTV, truckDialogNumberET;
    private Button truckCancelBTN, truckSubmitBTN;
    private CardView truckPhotoUploadCV;
    private ImageView truckDialogPhotoIV;
    private Uri truckPhotoUri;
    private Bitmap bitmapTruck;
    private Spinner upazilaSpinner;
    /**
     * JPEG bytes of the picked photo, written by encodeBitmapImage.
     */
    private byte[] imageByteTruck;
    /**
     * Despite the name, this holds the Base64 text of imageByteTruck, not a URL; getParams sends
     * it as the "photo" field.
     */
    private String truckDownloadImageUrl;
    private ShimmerFrameLayout truckShimmer;
    private SearchView truckSearchView;
    private FloatingActionButton truckAddButton;
    /**
     * Filled by retrieveData and used as the unfiltered source on every search, so filtering never
     * loses items.
     */
    private List<TruckModel> truckList;
    private TruckAdapter truckAdapter;
    public static AlertDialog successAlertDialog;
    private String truckName, truckDriver, truckCapacity, truckNumber;
    public static AlertDialog loadingAlertDialog;
    /**
     * Starts true and becomes false after the server answers "successful"; from then on
     * uploadToDatabase does nothing, so one fragment instance posts at most one successful ad.
     */
    private boolean isUploading = true;

    public TruckFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_truck, container, false);

        // Clears any views already in the container so only this fragment's layout stays in it.
        if (container != null) {
            container.removeAllViews();
        }
        // Both dialogs are built before any request starts, so the static fields exist when
        // network callbacks show or dismiss them.
        uploadingDialog();
        successDialog();
        // Volley delivers the response on the main thread after this method returns, so truckList,
        // the shimmer and the RecyclerView assigned below are set before the callback uses them.
        retrieveData();
        truckShimmer = view.findViewById(R.id.truckShimmer);
        truckSearchView = view.findViewById(R.id.truckSearchView);
        truckRecyclerView = view.findViewById(R.id.truckRecyclerView);
        truckAddButton = view.findViewById(R.id.truckAddButton);


        truckRecyclerView.setHasFixedSize(true);
        truckList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Together with stackFromEnd, the last element of truckList is drawn at the top and the
        // list opens scrolled to that end.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        truckRecyclerView.setLayoutManager(linearLayoutManager);


        truckAddButton.setOnClickListener(view1 -> {
            packageStatusCheck(); // purchase check and show dialog
        });




        // Submitting returns false so SearchView keeps its default handling; each text change
        // filters at once.
        truckSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filteredText(newText);
                return true;
            }
        });

        return view;
    }

    /**
     * Keeps items whose upazila or name contains the query, ignoring case; an empty query matches
     * every item because "" is contained in any string. For example, "sat" keeps an item whose
     * upazila is "Satkhira". The else-if adds a matching item only once even if both fields match.
     */
    private void filteredText(String newText) {

        List<TruckModel> filteredTruckList = new ArrayList<>();

        for (TruckModel item : truckList) {


            if (item.getTruckUpazila().toLowerCase().contains(newText.toLowerCase())) {

                filteredTruckList.add(item);
            } else if (item.getTruckName().toLowerCase().contains(newText.toLowerCase())) {

                filteredTruckList.add(item);

            }

        }

        // Before retrieveData has answered there is no adapter, and typing changes nothing.
        if (truckAdapter != null) {
            truckAdapter.getFilteredList(filteredTruckList);
        }

    }


    /**
     * Inflates a fresh dialog on each call and rebinds all dialog fields to its widgets, so
     * checkValidation and getAllData always read the dialog currently shown.
     */
    private void showCreateTruckDialog() {
        AlertDialog.Builder builderTruck = new AlertDialog.Builder(getActivity());
        View viewTruck = getLayoutInflater().inflate(R.layout.pickup_dialog, null);
        builderTruck.setView(viewTruck);
        truckDialogNameET = viewTruck.findViewById(R.id.pickupDialogNameET);
        truckDialogDriverTV = viewTruck.findViewById(R.id.pickupDialogDriverET);
        truckDialogCapacityTV = viewTruck.findViewById(R.id.pickupDialogCapacityET);
        truckDialogNumberET = viewTruck.findViewById(R.id.pickupDialogNumberET);
        truckCancelBTN = viewTruck.findViewById(R.id.pickupDialogCancelBTN);
        truckSubmitBTN = viewTruck.findViewById(R.id.pickupDialogSubmitBTN);
        truckPhotoUploadCV = viewTruck.findViewById(R.id.pickupPhotoUploadCV);
        truckDialogPhotoIV = viewTruck.findViewById(R.id.pickupDialogPhotoIV);
        upazilaSpinner = viewTruck.findViewById(R.id.upazilaSpinner);

        // Items come from a string array resource; checkValidation treats position 0 as "nothing
        // chosen".
        ArrayAdapter upazilaAdapter = new ArrayAdapter(getContext(),R.layout.gender_item,R.id.tvLocation,getResources().getStringArray(R.array.satkhira_upazila_string));
        upazilaSpinner.setAdapter(upazilaAdapter);

        truckPhotoUploadCV.setOnClickListener(view12 -> {
            // Opens the gallery; the chosen image comes back through onActivityResult with
            // TRUCK_REQ.
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, TRUCK_REQ);
        });

        truckCancelBTN.setOnClickListener(view1 -> createTruckAlertDialog.dismiss());

        truckSubmitBTN.setOnClickListener(view13 -> checkValidation());

        createTruckAlertDialog = builderTruck.create();
        createTruckAlertDialog.show();

    }

    /**
     * Copies the current text of the four inputs into fields that checkValidation tests and
     * getParams later sends.
     */
    private void getAllData() {

        truckName = truckDialogNameET.getText().toString();
        truckDriver = truckDialogDriverTV.getText().toString();
        truckCapacity = truckDialogCapacityTV.getText().toString();
        truckNumber = truckDialogNumberET.getText().toString();

    }

    /**
     * Checks run in a fixed order: photo, name, driver, number, upazila, capacity. The first
     * failure shows an error and stops, and only input that passes every check reaches
     * uploadToDatabase.
     */
    private void checkValidation() {

        getAllData();
        int upazilaSpinnerPosition = upazilaSpinner.getSelectedItemPosition();

        // truckPhotoUri is set only by onActivityResult, so this fails until a photo has been
        // picked.
        if (truckPhotoUri == null) {

            Toast.makeText(getContext(), "পিকাপের ছবি আপলোড করুন", Toast.LENGTH_SHORT).show();

        } else if (truckName.isEmpty()) {

            truckDialogNameET.setError("খালি রাখা যাবে না");
            truckDialogNameET.requestFocus();

        } else if  (truckDriver.isEmpty()) {

            truckDialogDriverTV.setError("খালি রাখা যাবে না");
            truckDialogDriverTV.requestFocus();

        } else if (truckNumber.isEmpty()) {

            truckDialogNumberET.setError("খালি রাখা যাবে না");
            truckDialogNumberET.requestFocus();

        } else if (upazilaSpinnerPosition<1){
            Toast.makeText(getContext(), "থানা সিলেক্ট করুন", Toast.LENGTH_SHORT).show();

        } else if (truckCapacity.isEmpty()) {

            truckDialogCapacityTV.setError("খালি রাখা যাবে না");
            truckDialogCapacityTV.requestFocus();

        } else {

            uploadToDatabase();

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the gallery request, and only when the user picked something.
        if (requestCode == TRUCK_REQ && resultCode == Activity.RESULT_OK && data != null) {

            truckPhotoUri = data.getData();

            // photo to Bitmap
            try {
                InputStream inputStream = getContext().getContentResolver().openInputStream(truckPhotoUri);
                bitmapTruck = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null when the content cannot be decoded as an image;
                // clearing the uri makes checkValidation refuse the submit until another photo is
                // picked.
                if (bitmapTruck == null) {
                    truckPhotoUri = null;
                    Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // set image on image view
                truckDialogPhotoIV.setImageBitmap(bitmapTruck);

                // Encoding right after the pick means the submit path only reads the ready text in
                // truckDownloadImageUrl.
                encodeBitmapImage(bitmapTruck);

            } catch (IOException e) {

                Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 50, then Base64-encodes the bytes. Base64.DEFAULT
     * wraps lines, so long output contains newlines, and every 3 input bytes become 4 characters.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);

        imageByteTruck = byteArrayOutputStream.toByteArray();

        truckDownloadImageUrl = Base64.encodeToString(imageByteTruck, Base64.DEFAULT);

    }


    /**
     * Reads the inputs again, then adds the saved login number and profile name and photo, each
     * defaulting to "" when not stored.
     */
    private void uploadToDatabase() {

        getAllData();


        // get login info
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String user_number = sharedPreferences.getString("number", "");

        // get user info
        SharedPreferences saveNumberSharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        String profileUserName = saveNumberSharedPreferences.getString("name", "");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        // Once an upload has succeeded, further submits return here without sending anything.
        if (isUploading) {
            loadingAlertDialog.show(); // visible uploading dialog

            // if uploading...

            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Once the fragment's view is gone, no dialog or toast is touched.
                if (getView() == null) {
                    return;
                }

                // Only the exact text "successful" counts as success; any other body shows an
                // error and leaves isUploading true so the user can submit again.
                if (response.equals("successful")) {

                    loadingAlertDialog.dismiss(); // disable uploading dialog
                    successAlertDialog.show();

                    isUploading = false;

                } else {

                    Toast.makeText(getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss(); // disable uploading dialog

                }

            }, error -> {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getContext(), "SERVER ERROR...", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss(); // disable uploading dialog
            }) {
                // Volley calls this when it builds the request body, so the values are read then,
                // not when the request object is created.
                @Nullable
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    params.put("action", "truck");

                    params.put("name", truckName);
                    params.put("driver", truckDriver);
                    params.put("number", truckNumber);
                    params.put("upazila",upazilaSpinner.getSelectedItem().toString());
                    params.put("capacity", truckCapacity);

                    params.put("photo", truckDownloadImageUrl);

                    // user info
                    params.put("user_name", profileUserName);
                    params.put("user_photo", profileUserPhoto);
                    params.put("user_number", user_number);

                    // post time
                    params.put("post_time", String.valueOf(new Date().getTime()));

                    return params;
                }
            };


            // no timeout and no retries, so the post is sent only once
            DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(0,
                    -1,
                    1.0f);

            stringRequest.setRetryPolicy(defaultRetryPolicy);

            // add string to request queue
            RequestQueue requestQueue = Volley.newRequestQueue(getContext(), new HurlStack());
            requestQueue.add(stringRequest);

        }


    }

    /**
     * Builds the non-cancelable loading dialog with its logo already rotating; uploadToDatabase
     * shows it and every response path dismisses it.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);

        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);

        builder.setCancelable(false);
        loadingAlertDialog = builder.create();

    }

    /**
     * Builds the non-cancelable success dialog; its only exit is the button that starts
     * MainActivity.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View layout_view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(layout_view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);
        LinearLayout backToHomeSuccess = layout_view.findViewById(R.id.backToHomeSuccess);

        backToHomeSuccess.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), MainActivity.class));
        });
    }

    /**
     * Posts action "truck" to ads_list.php and turns each array element into a TruckModel in array
     * order. The server's "drive_name" key supplies the driver name.
     */
    private void retrieveData() {

        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            Log.d("response", response);

            try {
                // get data from json array
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    truckList.add(new TruckModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("truck_name"),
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

            } catch (JSONException e) {
                // A missing key or malformed body stops the loop here, but items parsed before it
                // stay in truckList and are still shown below.
                e.printStackTrace();
            }

            // A new adapter is built over truckList, so filteredText works only after this point.
            truckAdapter = new TruckAdapter(truckList);
            truckRecyclerView.setAdapter(truckAdapter);

            truckShimmer.setVisibility(View.GONE);
            truckRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            // On failure the shimmer stays visible and the list stays hidden.
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "SERVER ERROR..." + error.toString(), Toast.LENGTH_SHORT).show();
            truckShimmer.setVisibility(View.VISIBLE);
            truckRecyclerView.setVisibility(View.GONE);
        }) {

            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "truck");
                return params;
            }
        };

        // add string to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);

    }

    /**
     * Asks check_purchase.php about the stored number. "Not Purchase" sends the user to
     * PricingActivity; otherwise the first row of the JSON array gives the purchase time and the
     * package length in days.
     */
    private void checkPurchase() {

        // get login info
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String number = sharedPreferences.getString("number", "");
        String loginPassword = sharedPreferences.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            if (response.equals("Not Purchase")) {
                Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getContext(), PricingActivity.class));
            } else {
                try {
                    // get data from json array
                    JSONArray jsonArray = new JSONArray(response);

                    // An empty array is treated like no purchase.
                    if (jsonArray.length() > 0) {

                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        String id = jsonObject.getString("id");
                        String user_name = jsonObject.getString("user_name");
                        String user_number = jsonObject.getString("user_number");
                        String user_status = jsonObject.getString("number");
                        String time = jsonObject.getString("time");
                        int packageDay = Integer.parseInt(jsonObject.getString("package"));

                        String packageInfo = jsonObject.getString("package_info");
                        String price = jsonObject.getString("price");

                        long currentTime = new Date().getTime();
                        long userTime = Long.parseLong(time);
                        long diffTime = currentTime - userTime;
                        // Each conversion truncates, giving whole days elapsed. For example, 3
                        // days 20 hours gives 3, which passes a 3-day package; 4 days 1 hour gives
                        // 4, which fails it.
                        long minute = TimeUnit.MILLISECONDS.toMinutes(diffTime);
                        long hours = TimeUnit.MINUTES.toHours(minute);
                        long days = TimeUnit.HOURS.toDays(hours);

                        // Equality still passes, so the package stays usable through the whole day
                        // numbered packageDay.
                        if (days <= packageDay) {
                            showCreateTruckDialog();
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

        }, error -> Toast.makeText(getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show()) {

            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                params.put("number", number);
                return params;
            }
        };

        // add string to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);

    }


    /**
     * Asks package_update.php for the package status. Exactly "true" sends the user through
     * checkPurchase first; any other text opens the create dialog without a purchase check.
     */
    private void packageStatusCheck() {

        // The try covers only building and queueing the request; response and network errors
        // arrive later in the callbacks.
        try {

            String url = getResources().getString(R.string.BASE_URL) + "package_update.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,

                    response -> {
                        if (response.equals("true")) {

                            checkPurchase();

                        } else {
                            showCreateTruckDialog();
                        }
                    },

                    error -> Toast.makeText(getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {

                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();

                    params.put("action", "package_status");

                    return params;
                }
            };

            // create request queue object
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(stringRequest);

        } catch (Exception e) {

            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();

        }

    }
}

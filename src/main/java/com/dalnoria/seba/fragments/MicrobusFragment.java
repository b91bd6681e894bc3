/*
 * Lets a user browse and post microbus listings. On view creation it builds the loading and
 * success dialogs, then fetches the listing array from the server into a RecyclerView; the search
 * box filters that list by upazila, AC or name. The add button asks the server whether packages
 * are enforced, optionally checks the user's purchase window, and then opens the entry dialog.
 * Picking a photo decodes and Base64-encodes it, and submit validates the fields before posting
 * them together with the stored login and profile values. The dialogs are static fields, so they
 * are shared by every instance and rebuilt on each onCreateView.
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
import com.dalnoria.seba.adapters.MicrobusAdapter;
import com.dalnoria.seba.models.MicrobusModel;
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

/**
 * The add flow runs in this order: add button, packageStatusCheck, optionally checkPurchase,
 * showCreateMicrobusDialog, photo pick handled in onActivityResult, submit, checkValidation, and
 * finally uploadToDatabase.
 */
public class MicrobusFragment extends Fragment {


    private RecyclerView microbusRecyclerView;
    /**
     * Filled only by the retrieveData response. filteredText always scans this full list, so
     * clearing the search restores every item.
     */
    private List<MicrobusModel> microbusList;
    private FloatingActionButton microbusAddButton;
    private SearchView microbusSearchView;
    private MicrobusAdapter microbusAdapter;
    private ShimmerFrameLayout microbusShimmer;
    /**
     * These dialog views are reassigned every time showCreateMicrobusDialog inflates a new dialog,
     * so getAllData reads from the most recently shown dialog.
     */
    private EditText microbusDialogNameTV, microbusDialogDriverTV, microbusDialogSitTV, microbusDialogNumberTV
            ;
    private Spinner microbusAcSpinner, upazilaSpinner;

    private Button microbusCancelBTN, microbusSubmitBTN;
    private CardView microbusPhotoUploadCV;
    private ImageView microbusDialogPhotoIV;
    /**
     * Request code for the gallery pick; onActivityResult acts only when the result carries this
     * value.
     */
    private final int MICROBUS_REQ = 1;
    /**
     * Plain copies of the dialog inputs, refreshed by getAllData before validation and again
     * before upload.
     */
    private String microbusName, microbusDriver, microbusSit, microbusNumber, microbusAc;
    /**
     * Set by onActivityResult and reset to null when decoding fails, so checkValidation's photo
     * check blocks submission until a decodable image is picked.
     */
    private Uri microbusPhotoUri;
    private Bitmap bitmapMicrobus;
    private byte[] imageByteMicrobus;
    /**
     * Holds the Base64 text of the compressed JPEG, not a link. It is sent as the microbusPhotoUrl
     * parameter.
     */
    private String microbusDownloadImageUrl;
    /**
     * Starts true and is set false after a "successful" upload response, so later submits from the
     * same fragment instance send nothing.
     */
    private boolean isUploading = true;

    /**
     * Static, so the dialogs outlive a single fragment instance. uploadingDialog and successDialog
     * must run before uploadToDatabase shows them.
     */
    public static AlertDialog loadingAlertDialog;
    public static AlertDialog successAlertDialog;
    public static AlertDialog createMicrobusAlertDialog;


    private String[] ac_or_non_string;



    public MicrobusFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_microbus, container, false);

        if (container != null) {
            // Clears any views the container still holds before this fragment's inflated layout is
            // returned.
            container.removeAllViews();

        }

        // Both dialogs are built up front because the upload callbacks only show or dismiss them.
        uploadingDialog();
        successDialog();
        // retrieve data
        retrieveData();

        microbusShimmer = (ShimmerFrameLayout) view.findViewById(R.id.microbusShimmer);
        microbusSearchView = (SearchView) view.findViewById(R.id.microbusSearchView);
        microbusRecyclerView  = (RecyclerView)view.findViewById(R.id.microbusRecyclerView);
        microbusAddButton = (FloatingActionButton)view.findViewById(R.id.microbusAddButton);
        microbusRecyclerView.setHasFixedSize(true);
        microbusList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // With a reversed layout, position 0 sits at the bottom, so the last element of
        // microbusList appears at the top of the screen.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        microbusRecyclerView.setLayoutManager(linearLayoutManager);

        microbusAddButton.setOnClickListener(view1 -> {
            // Opening the dialog is deferred until the server's package status answer arrives.
            packageStatusCheck();
        });

        microbusSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke rather than on submit; returning true marks the
                // change as handled.
                filteredText(newText);
                return true;
            }
        });


        return view;
    }

    // filter the list by the search view text
    private void filteredText(String text) {
        List<MicrobusModel> filteredMicrobusList = new ArrayList<>();
        for (MicrobusModel item : microbusList) {
            if (item.getMicrobusUpazila().toLowerCase().contains(text.toLowerCase())) {
                filteredMicrobusList.add(item);
            }else if (item.getMicrobusAC().toLowerCase().contains(text.toLowerCase())){
                filteredMicrobusList.add(item);
            }else if (item.getMicrobusName().toLowerCase().contains(text.toLowerCase())){
                filteredMicrobusList.add(item);
            }
        }
        if (microbusAdapter != null) {
            // Skipped while the list has not loaded yet, since the adapter is created only in the
            // retrieveData response.
            microbusAdapter.getFilteredList(filteredMicrobusList);
        }
    }

    private void showCreateMicrobusDialog() {
        AlertDialog.Builder builderMicrobus = new AlertDialog.Builder(getActivity());
        // The dialog reuses the private-car layout, which is why the view ids below carry
        // privatecar prefixes.
        View viewMicrobus = getLayoutInflater().inflate(R.layout.car_dialog, null);
        builderMicrobus.setView(viewMicrobus);

        microbusDialogNameTV = viewMicrobus.findViewById(R.id.privatecarDialogNameET);
        microbusDialogDriverTV = viewMicrobus.findViewById(R.id.privatecarDialogDriverET);
        microbusDialogSitTV = viewMicrobus.findViewById(R.id.privatecarDialogSitET);
        microbusDialogNumberTV = viewMicrobus.findViewById(R.id.privatecarDialogNumberET);
        microbusAcSpinner = viewMicrobus.findViewById(R.id.privatecarDialogAcSpinner);
        microbusCancelBTN = viewMicrobus.findViewById(R.id.privatecarDialogCancelBTN);
        microbusSubmitBTN = viewMicrobus.findViewById(R.id.privatecarDialogSubmitBTN);
        microbusPhotoUploadCV = viewMicrobus.findViewById(R.id.privatecarPhotoUploadCV);
        microbusDialogPhotoIV = viewMicrobus.findViewById(R.id.privatecarDialogPhotoIV);
        upazilaSpinner = viewMicrobus.findViewById(R.id.upazilaSpinner);



        // The AC spinner lists this string array. checkValidation rejects position 0, so the first
        // entry cannot be submitted.
        ac_or_non_string = getResources().getStringArray(R.array.ac_or_non_string);
        ArrayAdapter<String> adapter_gender = new ArrayAdapter<>(getContext(), R.layout.gender_item, R.id.tvLocation, ac_or_non_string);
        microbusAcSpinner.setAdapter(adapter_gender);

        // The upazila spinner likewise needs a selection past position 0. Its chosen text is read
        // only when the upload body is built.
        ArrayAdapter<String> upazilaString = new ArrayAdapter<>(getContext(), R.layout.gender_item, R.id.tvLocation, getResources().getStringArray(R.array.satkhira_upazila_string));
        upazilaSpinner.setAdapter(upazilaString);




        microbusPhotoUploadCV.setOnClickListener(view1 -> {
            // Opens the gallery picker. Because the fragment's own startActivityForResult is used,
            // the result comes back to this fragment's onActivityResult with MICROBUS_REQ.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, MICROBUS_REQ);
        });

        microbusCancelBTN.setOnClickListener(view -> {
            createMicrobusAlertDialog.dismiss();
        });

        microbusSubmitBTN.setOnClickListener(view -> {
            checkValidation();
        });



        // The dialog is stored in the static field so the cancel button and later code can dismiss
        // it.
        createMicrobusAlertDialog = builderMicrobus.create();
        createMicrobusAlertDialog.show();
    }

    private void getAllData() {
        microbusName = microbusDialogNameTV.getText().toString();
        microbusDriver = microbusDialogDriverTV.getText().toString();
        microbusSit = microbusDialogSitTV.getText().toString();
        microbusNumber = microbusDialogNumberTV.getText().toString();
        // Uses the spinner's text, such as the entry at position 1, rather than its index; the
        // index is checked separately in checkValidation.
        microbusAc = microbusAcSpinner.getSelectedItem().toString();



    }

    /**
     * Reports only the first failing check, in this order: photo, name, driver, number, AC choice,
     * upazila, seat count. For example, with a photo and a name but an empty driver field, only
     * the driver error is shown.
     */
    private void checkValidation() {
        getAllData();

        // Position 0 counts as no choice, so both spinners need an index of 1 or more.
        int microbusAcSpinnerPosition = microbusAcSpinner.getSelectedItemPosition();
        int upazilaPosition = upazilaSpinner.getSelectedItemPosition();

        if (microbusPhotoUri == null) {
            Toast.makeText(getContext(), "মাইক্রোবাসের ছবি আপলোড করুন", Toast.LENGTH_SHORT).show();
        } else if (microbusName.isEmpty()) {
            microbusDialogNameTV.setError("খালি রাখা যাবে না");
            microbusDialogNameTV.requestFocus();
        } else if (microbusDriver.isEmpty()) {
            microbusDialogDriverTV.setError("খালি রাখা যাবে না");
            microbusDialogDriverTV.requestFocus();
        } else if (microbusNumber.isEmpty()) {
            microbusDialogNumberTV.setError("খালি রাখা যাবে না");
            microbusDialogNumberTV.requestFocus();
        } else if (microbusAcSpinnerPosition < 1) {
            Toast.makeText(getContext(), "এসি/নন-এসি সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        } else if (upazilaPosition < 1) {
            Toast.makeText(getContext(), "থানা সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        } else if (microbusSit.isEmpty()) {
            microbusDialogSitTV.setError("খালি রাখা যাবে না");
            microbusDialogSitTV.requestFocus();
        } else {
            //all data insert method call here
            uploadToDatabase();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // for microbus photo
        if (requestCode == MICROBUS_REQ && resultCode == Activity.RESULT_OK && data != null) {
            microbusPhotoUri = data.getData();
            try {
                InputStream inputStream = getContext().getContentResolver().openInputStream(microbusPhotoUri);
                // decodeStream returns null for data that is not an image. The uri is then cleared
                // so validation keeps asking for a photo.
                bitmapMicrobus = BitmapFactory.decodeStream(inputStream);
                if (bitmapMicrobus == null) {
                    microbusPhotoUri = null;
                    Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                microbusDialogPhotoIV.setImageBitmap(bitmapMicrobus);

                // encode bitmap image for database saving
                encodeBitmapImage(bitmapMicrobus);

            } catch (IOException e) {
                Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // microbus photo encode
    private void encodeBitmapImage(Bitmap bitmapPostImage) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50 trades detail for size. Base64 then grows the bytes by about four thirds; for
        // example, 30,000 JPEG bytes become 40,000 characters, plus the line breaks that the
        // DEFAULT flag inserts.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        imageByteMicrobus = baos.toByteArray();
        microbusDownloadImageUrl = Base64.encodeToString(imageByteMicrobus, Base64.DEFAULT);
    }


    private void uploadToDatabase() {
        // Reads the dialog fields again so the values sent match what is on screen at submit time.
        getAllData();
        SharedPreferences loginSharedPreferences = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Missing preferences fall back to empty strings, which are sent as they are.
        String user_number = loginSharedPreferences.getString("number", "");

        SharedPreferences saveNumberSharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String profileUserName = saveNumberSharedPreferences.getString("name", "");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        if (isUploading) {
            loadingAlertDialog.show();

            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Returns early if the fragment's view is gone by the time the response arrives,
                // so no dialog or toast is touched after the view is destroyed.
                if (getView() == null) {
                    return;
                }
                // Only the exact body "successful" counts as success; any other text shows the
                // generic toast and closes the loading dialog.
                if (response.equals("successful")) {
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();

                    // set isUploading to false
                    isUploading = false;
                } else {
                    Toast.makeText(getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }

            }, error -> {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getContext(), "SERVER ERROR...", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();

            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this while building the request body, so the upazila spinner is
                    // read at send time, not when the request object is created.
                    Map<String, String> params = new HashMap<>();

                    params.put("action", "microbus");
                    //microbus info
                    params.put("microbusName", microbusName);
                    params.put("microbusDriver", microbusDriver);
                    params.put("microbusNumber", microbusNumber);
                    params.put("microbusUpazila", upazilaSpinner.getSelectedItem().toString());
                    params.put("microbusAC", microbusAc);
                    params.put("microbusSit", microbusSit);
                    params.put("microbusPhotoUrl", microbusDownloadImageUrl);
                    //user info
                    params.put("user_name", profileUserName);
                    params.put("user_photo", profileUserPhoto);
                    params.put("user_number", user_number);

                    // Sent as milliseconds since the epoch; checkPurchase parses the server's
                    // purchase "time" field as the same kind of value.
                    params.put("post_time", String.valueOf(new Date().getTime()));


                    return params;
                }
            };

            // Timeout 0 is passed to HurlStack as a connection and read timeout of zero, which
            // HttpURLConnection treats as no limit. A retry count below zero means a failed upload
            // is not retried.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            );
            stringRequest.setRetryPolicy(retryPolicy);

            // A new queue is made for each upload, using HurlStack explicitly.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }

    }

    // uploading (loading) alert dialog
    private void uploadingDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        // The rotation starts now, while the dialog is hidden, so it is already running whenever
        // uploadToDatabase shows the dialog.
        imageView.startAnimation(rotateAnimation);

        // Not cancelable, so the user cannot dismiss it while a request is in flight; only the
        // response or error callback closes it.
        builder.setCancelable(false);

        loadingAlertDialog = builder.create();

    }

    // success dialog
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);

        successAlertDialog = successAlertDialogBuilder.create();
        // Also not cancelable; leaving it depends on the back-to-home row below.
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view1 -> {
            // Starts MainActivity on top of the current stack; no intent flags are set.
            startActivity(new Intent(getContext(), MainActivity.class));

        });

    }


    //retrieve microbus data
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        // The response is expected to be a JSON array of objects, each carrying every key read
        // below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MicrobusModel model;
                    // getString throws JSONException when a key is missing. Parsing then stops,
                    // and only the items added before that point are kept.
                    microbusList.add(model = new MicrobusModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("microbus_name"),
                            jsonObject.getString("drive_name"),
                            jsonObject.getString("number"),
                            jsonObject.getString("upazila"),
                            jsonObject.getString("ac"),
                            jsonObject.getString("sit"),
                            jsonObject.getString("photo"),
                            jsonObject.getString("user_name"),
                            jsonObject.getString("user_photo"),
                            jsonObject.getString("user_number"),
                            jsonObject.getString("post_time"),
                            jsonObject.getString("status")
                    ));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a parse failure, so the shimmer is hidden and a partial or empty
            // list is shown.
            microbusAdapter = new MicrobusAdapter(microbusList);
            microbusRecyclerView.setAdapter(microbusAdapter);
            microbusShimmer.setVisibility(View.GONE);
            microbusRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "SERVER ERROR..." + error.toString(), Toast.LENGTH_SHORT).show();
            // On a network error the shimmer stays visible in place of the list, and nothing
            // retries the request.
            microbusShimmer.setVisibility(View.VISIBLE);
            microbusRecyclerView.setVisibility(View.GONE);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "microbus");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    //checkPurchase
    private void checkPurchase() {
        //fetching number and matching
        SharedPreferences sharedPreferencesLogin = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // The number is sent to the server to find its purchase; the password is read here but is
        // not part of the request.
        String number = sharedPreferencesLogin.getString("number", "");
        String password = sharedPreferencesLogin.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // The literal "Not Purchase" reply sends the user to PricingActivity. Any other reply
            // is parsed as a JSON array of purchase rows.
            if (response.equals("Not Purchase")) {
                Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                //send user to select packages
                startActivity(new Intent(getContext(), PricingActivity.class));
            } else {

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        // Only the first row is examined.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String id = jsonObject.getString("id");
                        String user_name = jsonObject.getString("user_name");
                        String user_number = jsonObject.getString("user_number");
                        String ads_name = jsonObject.getString("number");
                        //start time saved in string
                        String packageStartTime = jsonObject.getString("time");
                        // Both fields arrive as strings, so they are parsed to numbers: the start
                        // time in milliseconds and the package length in days.
                        long msTime = Long.parseLong(packageStartTime);
                        //get package days from this
                        String packageDays = jsonObject.getString("package");
                        int daySubmit = Integer.parseInt(packageDays);
                        String packageInfo = jsonObject.getString("package_info");
                        String packagePrice = jsonObject.getString("price");

                        // today's time
                        long todayTime = new Date().getTime();
                        // total expire time
                        long expireTime = todayTime - msTime;
                        // minutes converted
                        long min = TimeUnit.MILLISECONDS.toMinutes(expireTime);
                        // hour converted
                        long hour = TimeUnit.MINUTES.toHours(min);
                        // day converted
                        long day = TimeUnit.HOURS.toDays(hour);
                        //matching condition
                        if (day <= daySubmit) {

                            showCreateMicrobusDialog();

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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The server receives the literal value "action" under the action key, plus the
                // stored number.
                params.put("action", "action");
                params.put("number", number);

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }



    private void packageStatusCheck() {
        try {
            String url = getResources().getString(R.string.BASE_URL) + "package_update.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // "true" means package checks are enforced, so the purchase window is verified
                // first. Any other reply opens the entry dialog directly.
                if (response.equals("true")) {
                    checkPurchase();

                } else {
                    showCreateMicrobusDialog();
                }
            }, error -> {
                Toast.makeText(getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
            }) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("action", "package_status");
                    return params;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

}

/*
 * Lists coaching entries fetched from the server and lets the user add a new one through a form
 * dialog. onCreateView binds the views, builds the loading and success dialogs, and starts
 * retrieveData, whose response fills coachingList and creates the adapter that the search box then
 * filters. The add button opens the form, the picture it picks is decoded in onActivityResult and
 * kept as Base64 text, and submit runs checkValidation, which calls uploadToDatabase only when
 * every check passes. The form's widgets, the typed values and the encoded image are all held in
 * fields shared between these steps.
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
import android.widget.Spinner;
import android.widget.TextView;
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
import com.dalnoria.seba.adapters.CoachingAdapter;
import com.dalnoria.seba.models.CoachingModel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachingFragment extends Fragment{

    private ShimmerFrameLayout coachingShimmer;
    private SearchView coachingSearchView;
    private RecyclerView coachingRecyclerView;
    private FloatingActionButton coachingAddButton;
    private CoachingAdapter coachingAdapter;
    /**
     * Master list filled by retrieveData; filteredText always searches this full list, never a
     * previous filter result.
     */
    private List<CoachingModel> coachingList;

    private AlertDialog loadingAlertDialog, addAlertDialog;

    /**
     * JPEG bytes of the picked picture; coachingDownloadImageUrl holds the same bytes as Base64
     * text and is what gets posted.
     */
    private byte[] imageByteCoaching;
    private String coachingName, coachingYear, coachingAddress, coachingNumber, coachingDownloadImageUrl;
    /**
     * Gate for uploadToDatabase: true from construction until the first "successful" response.
     */
    private boolean isUploading;

    // CREATE AMBULANCE DIALOG
    private AlertDialog coachingAlertDialog;

    private CardView coachingLogoUploadCV;
    private ImageView coachingPhotoIV;
    private EditText coachingNameET, coachingYearET, coachingAddressET, coachingNumberET;
    private Spinner upazilaSpinner;
    private Button cancelCoaching, submitCoaching;

    private AlertDialog successAlertDialog;

    /**
     * Request code passed to startActivityForResult for the picture picker and matched again in
     * onActivityResult.
     */
    private final int COACHING_REQ = 1;
    private Uri coachingPhotoUri;
    private Bitmap bitmapCoaching;

    /**
     * Starts with uploads allowed, so the first submit reaches the server.
     */
    public CoachingFragment() {
       isUploading = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_coaching, container, false);

        // Clears any views already held by the container before this fragment's view is placed in
        // it.
        if (container != null) {
            container.removeAllViews();
        }

        coachingShimmer = view.findViewById(R.id.coachingShimmer);
        coachingSearchView = view.findViewById(R.id.coachingSearchView);
        coachingRecyclerView = view.findViewById(R.id.coachingRecyclerView);
        coachingAddButton = view.findViewById(R.id.coachingAddButton);
        coachingRecyclerView.setHasFixedSize(true);

        // Both dialogs are built once here and only shown or dismissed later, so uploadToDatabase
        // can rely on them existing.
        uploadingDialog();
        successDialog();
        // Only queues the request; Volley hands the response to the main thread later, after this
        // method has returned and coachingList below has been assigned.
        retrieveData();
        
        coachingList = new ArrayList<>();

        // Setting RecyclerView Manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Reverse layout lays adapter positions out from the end, so later entries of coachingList
        // come before earlier ones on screen.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        coachingRecyclerView.setLayoutManager(layoutManager);

        // SEARCH VIEW
        coachingSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every keystroke; returning true marks the change as handled.
                filteredText(newText);
                return true;
            }
        });

        coachingAddButton.setOnClickListener(clickedView -> showCreateAmbulanceDialog());

        return view;
    }

    /**
     * Case-insensitive substring match against name, then upazila, then address; the else-if chain
     * adds each item at most once even when several fields match, e.g. "sat" matching both address
     * and upazila still yields one row. An empty query matches every item, because every string
     * contains "".
     */
    private void filteredText(String text){
        List<CoachingModel> filteredCoachingList = new ArrayList<>();

        for (CoachingModel item: coachingList){
            if (item.getCoachingName().toLowerCase().contains(text.toLowerCase())){
                filteredCoachingList.add(item);
            }else if (item.getCoachingUpazila().toLowerCase().contains(text.toLowerCase())){
                filteredCoachingList.add(item);
            }else if (item.getCoachingAddress().toLowerCase().contains(text.toLowerCase())){
                filteredCoachingList.add(item);
            }
        }

        // The adapter always gets the result, so a query with no matches shows an empty list.
        if (coachingAdapter != null) {
            coachingAdapter.getFilteredList(filteredCoachingList);
        }

    }

    /**
     * Copies the form's current text into fields; called again by uploadToDatabase so the posted
     * values are the ones on screen at send time.
     */
    private void getAllData() {
        coachingName = coachingNameET.getText().toString();
        coachingYear = coachingYearET.getText().toString();
        coachingNumber = coachingNumberET.getText().toString();
        coachingAddress = coachingAddressET.getText().toString();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: photo, name, year, address,
     * number. With a photo chosen but an empty year, only the year field gets the error and focus,
     * and nothing is sent.
     */
    private void checkValidation() {
        getAllData();

        // The photo check looks only at whether a URI was picked, not at the encoded bytes.
        if (coachingPhotoUri == null){
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        }else if (coachingName.isEmpty()) {
            coachingNameET.setError("খালি রাখা যাবে না" );
            coachingNameET.requestFocus();
        } else if (coachingYear.isEmpty()) {
            coachingYearET.setError("খালি রাখা যাবে না" );
            coachingYearET.requestFocus();
        } else if (coachingAddress.isEmpty()) {
            coachingAddressET.setError("খালি রাখা যাবে না" );
            coachingAddressET.requestFocus();
        } else if (coachingNumber.isEmpty()) {
            coachingNumberET.setError("খালি রাখা যাবে না" );
            coachingNumberET.requestFocus();
        }  else {
            uploadToDatabase();
        }
    }

    // CUSTOM TOAST
    public void customToast(int icon, String text){
        LayoutInflater inflater = getLayoutInflater();
        // getView() must be non-null here, so this is only usable while the fragment's view
        // exists.
        View layout = inflater.inflate(R.layout.toast_layout, getView().findViewById(R.id.customToastLayout));

        ImageView toastImageView = layout.findViewById(R.id.toastImageView);
        TextView toastTextView = layout.findViewById(R.id.toastTextView);

        toastImageView.setImageResource(icon);
        toastTextView.setText(text);

        Toast toast = new Toast(getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores other request codes, cancelled picks and results without data, leaving any
        // earlier photo in place.
        if (requestCode == COACHING_REQ && resultCode == Activity.RESULT_OK && data != null) {
            coachingPhotoUri = data.getData();
            try {
                InputStream inputStream = getContext().getContentResolver().openInputStream(coachingPhotoUri);
                bitmapCoaching = BitmapFactory.decodeStream(inputStream);
                // A stream that opens but is not a readable image yields a null bitmap; turning
                // that into an IOException sends it to the same retry toast as a missing file.
                if (bitmapCoaching == null) {
                    throw new IOException("Image could not be decoded");
                }
                coachingPhotoIV.setImageBitmap(bitmapCoaching);

                // Encoding happens right after the pick, so the Base64 text is ready before submit
                // is pressed.
                encodeBitmapImage(bitmapCoaching);
            } catch (IOException e) {
                Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 50 trades detail for a smaller request body; Base64 DEFAULT also inserts line
        // breaks into the encoded text.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteCoaching = byteArrayOutputStream.toByteArray();
        coachingDownloadImageUrl = android.util.Base64.encodeToString(imageByteCoaching, android.util.Base64.DEFAULT);
    }

    private void uploadToDatabase() {
        getAllData();
        // The sender is identified by the "number" value saved under "loginInfo"; when it is
        // absent an empty string is sent.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String user_number = sharedPreferences.getString("number", "");

        // After one successful upload, this flag is cleared, so further submits send nothing and
        // show no loading dialog; the success dialog's button is the way out.
        if (isUploading) {
            loadingAlertDialog.show();
            final String BASE_URL = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            StringRequest submitRequest = new StringRequest(Request.Method.POST, BASE_URL, response -> {
                // The reply can arrive after the fragment's view is gone; returning early then
                // skips dialog and toast calls.
                if (getView() == null) {
                    return;
                }

                // Only the exact body "successful" counts as success; any other text dismisses the
                // loading dialog so the user can submit again.
                if (response.equals("successful")) {

                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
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
                    Map<String, String> params = new HashMap<>();

                    params.put("action", "coaching");
                    params.put("coachingName", coachingName);
                    params.put("coachingYear", coachingYear);
                    params.put("coachingUpazila", upazilaSpinner.getSelectedItem().toString());
                    params.put("coachingAddress", coachingAddress);
                    params.put("coachingNumber", coachingNumber);
                    params.put("coachingPhotoUrl", coachingDownloadImageUrl);
                    params.put("user_number", user_number);
                    // Milliseconds since the epoch at send time.
                    params.put("post_time", String.valueOf(new Date().getTime()));

                    return params;
                }
            };

            // Zero max retries means the request is sent once and not repeated; a timeout of 0 is
            // passed to the HTTP connection, where 0 means no time limit.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, 1.0f);
            submitRequest.setRetryPolicy(retryPolicy);

            // A new queue is created for each submit, using HurlStack for the HTTP connection.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext(), new HurlStack());
            requestQueue.add(submitRequest);
        }
    }

    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View dview = inflater.inflate(R.layout.uploading_dialog, null);

        builder.setView(dview);

        ImageView loadingLogoIV = dview.findViewById(R.id.logoIV);
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        // The rotation starts when the dialog is built, so it is already running whenever the
        // dialog is shown.
        loadingLogoIV.startAnimation(rotate);

        // Not cancelable, so the back key cannot hide the loading dialog while a request is
        // pending; only the response handlers dismiss it.
        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(dialogView);

        successAlertDialog = successAlertDialogBuilder.create();
        // Not cancelable: its back-to-home button is the only way out.
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = dialogView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(clickedView -> startActivity(new Intent(getContext(), MainActivity.class)));
    }

    private void retrieveData() {
        String BASE_URL = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest getData = new StringRequest(Request.Method.POST, BASE_URL, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tableDataObject = jsonArray.getJSONObject(i);

                    CoachingModel tableModel;
                    // Each element must carry all ten keys; a missing one throws JSONException,
                    // which stops the loop, keeps the rows already added, and still goes on to
                    // build the adapter below.
                    coachingList.add(tableModel = new CoachingModel(tableDataObject.getString("id"), tableDataObject.getString("name"), tableDataObject.getString("year"),tableDataObject.getString("upazila"), tableDataObject.getString("address"), tableDataObject.getString("number"), tableDataObject.getString("photo"), tableDataObject.getString("user_number"), tableDataObject.getString("post_time"), tableDataObject.getString("status")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter is only created here, when the list arrives. Until then, filteredText()
            // leaves the list alone because coachingAdapter is null.
            coachingAdapter = new CoachingAdapter(coachingList);

            coachingRecyclerView.setAdapter(coachingAdapter);

            coachingShimmer.setVisibility(View.GONE);
            coachingRecyclerView.setVisibility(View.VISIBLE);
        }, error -> {
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "SERVER ERROR..." + error.toString(), Toast.LENGTH_SHORT).show();

            // On failure the shimmer stays visible as the placeholder instead of an empty list.
            coachingShimmer.setVisibility(View.VISIBLE);
            coachingRecyclerView.setVisibility(View.GONE);

        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();

                // Same "coaching" action value that uploadToDatabase sends, here asking for the
                // list.
                map.put("action", "coaching");

                return map;
            }
        };

        Volley.newRequestQueue(getContext()).add(getData);
    }

    /**
     * Each call inflates a fresh form and rebinds all widget fields to it, so getAllData,
     * onActivityResult and checkValidation always act on the most recently opened dialog.
     */
    private void showCreateAmbulanceDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.school_dialog, null);
        builder.setView(dialogView);

        // Linking with views
        coachingLogoUploadCV = dialogView.findViewById(R.id.schoolLogoUploadCV);
        coachingPhotoIV = dialogView.findViewById(R.id.schoolPhotoIV);
        coachingNameET = dialogView.findViewById(R.id.schoolNameET);
        coachingYearET = dialogView.findViewById(R.id.schoolYearET);
        coachingAddressET = dialogView.findViewById(R.id.schoolAddressET);
        coachingNumberET = dialogView.findViewById(R.id.schoolNumberET);
        cancelCoaching = dialogView.findViewById(R.id.cancelSchool);
        submitCoaching = dialogView.findViewById(R.id.submitSchool);
        upazilaSpinner = dialogView.findViewById(R.id.upazilaSpinner);

        // Adding Adapter in Spinner
        upazilaSpinner.setAdapter(new ArrayAdapter(getContext(), R.layout.gender_item, R.id.tvLocation, getResources().getStringArray(R.array.satkhira_upazila_string)));

        cancelCoaching.setOnClickListener(clickedView -> {
            coachingAlertDialog.dismiss();
        });

        coachingLogoUploadCV.setOnClickListener(clickedView -> {
            Intent ambulanceIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image comes back through onActivityResult with COACHING_REQ.
            startActivityForResult(ambulanceIntent, COACHING_REQ);
        });

        submitCoaching.setOnClickListener(clickedView -> {
            // Submit does not close the form; it stays open behind the loading and success
            // dialogs, and only cancel dismisses it.
            checkValidation();
        });

        coachingAlertDialog = builder.create();
        coachingAlertDialog.show();
    }

}

/*
 * Shows a searchable list of educational videos loaded from the server, and lets an admin add new
 * ones. onCreateView binds the views, builds the loading and success dialogs ahead of time, and
 * starts two requests: the list request and a separate admin check that can reveal the add button.
 * Each keystroke in the search view filters the loaded list by title and passes the result to the
 * adapter. The add button opens a dialog whose submit runs checkValidation. That call takes a
 * video id from the pasted link through getAllData and, when both id and title are present,
 * uploadToDatabase posts them while the loading dialog is shown.
 */
package com.dalnoria.seba.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.adapters.EducationalAdapter;
import com.dalnoria.seba.models.EducationalModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationalFragment extends Fragment {

    /**
     * Holds every item parsed from the server and is never filtered in place, so each search runs
     * against the full set while the adapter receives filtered copies.
     */
    private List<EducationalModel> educationalList;
    private EducationalAdapter educationalAdapter;

    private RecyclerView educationalRecyclerView;
    private ShimmerFrameLayout educationalShimmer;

    /**
     * Static, so these dialogs are shared by all instances of this class; onCreateView and
     * showAddDialog replace them with dialogs built on the current context.
     */
    private static AlertDialog createVideoAlertDialog;
    private static AlertDialog loadingAlertDialog;
    private static AlertDialog successAlertDialog;

    private SearchView educationalSearchView;

    /**
     * Set by getAllData from the dialog fields and read by the upload request's getParams when the
     * request is sent.
     */
    private String educationalId;
    private String educationalTitle;

    private EditText educationalIdET;
    private EditText educationalTitleET;

    private FloatingActionButton educationalAddButton;

    private Button educationalCancel;
    private Button educationalSubmit;

    /**
     * Starts true and turns false after the server reports a successful upload, after which
     * uploadToDatabase does nothing for this fragment instance.
     */
    private boolean isUploading = true;
    private Snackbar snackbar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_educational, container, false);

        // Removes any views already in the container before this fragment's view is attached to
        // it.
        if (container != null) {
            container.removeAllViews();
        }

        educationalShimmer = view.findViewById(R.id.educationalShimmer);
        educationalSearchView = view.findViewById(R.id.educationalSearchView);
        educationalRecyclerView = view.findViewById(R.id.educationalRecyclerView);
        educationalAddButton = view.findViewById(R.id.educationalAddButton);

        educationalRecyclerView.setHasFixedSize(true);
        educationalList = new ArrayList<>();

        // With reverse layout the last list item is drawn at the top, and stack-from-end keeps the
        // list anchored to that end when it first appears.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        educationalRecyclerView.setLayoutManager(linearLayoutManager);

        // The dialogs are built before any request is queued so the upload callbacks only have to
        // show and dismiss them.
        uploadingDialog();
        successDialog();
        retrieveData();

        educationalAddButton.setOnClickListener(v -> showAddDialog());

        educationalSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the search view's default handling, since
                // filtering already runs on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filteredText(newText);
                return true;
            }
        });

        // Credentials stored at login; each is null if it was never saved, and both are sent to
        // the admin check as they are.
        SharedPreferences loginSP = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        final String loginNumber = loginSP.getString("number", null);
        final String loginPassword = loginSP.getString("password", null);

        String url = getResources().getString(R.string.ADMIN_CHECK);

        // The add button is shown only when the server confirms an admin login
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, response -> {
            // The button becomes visible only when the reply equals the number twice followed by
            // the password twice; for example, number "N" and password "P" need the reply "NNPP".
            // Any other reply, or an error that is only logged, leaves the button at its layout
            // visibility.
            if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword))
                educationalAddButton.setVisibility(View.VISIBLE);
        },
                error -> Log.d("adminCheck", error.toString())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "action");
                map.put("number", loginNumber);
                map.put("password", loginPassword);
                return map;
            }
        };
        Volley.newRequestQueue(getContext()).add(stringRequest);

        return view;
    }

    /**
     * Case-insensitive substring match on the title, so "Math" matches "basic maths" and an empty
     * query matches every item. Until retrieveData has created the adapter, the filtered result is
     * dropped.
     */
    private void filteredText(String newText) {

        List<EducationalModel> filteredVideoList = new ArrayList<>();
        for (EducationalModel educationalModel : educationalList) {

            if (educationalModel.getEducationalTitle().toLowerCase().contains(newText.toLowerCase()))
                filteredVideoList.add(educationalModel);
        }
        if (educationalAdapter != null) {
            educationalAdapter.getFilteredList(filteredVideoList);
        }
    }

    /**
     * A fresh dialog and fresh field references are made on each click, so getAllData always reads
     * the dialog opened most recently.
     */
    private void showAddDialog() {
        AlertDialog.Builder builderVideo = new AlertDialog.Builder(getContext());
        View viewVideo = getLayoutInflater().inflate(R.layout.video_dialog, null);
        builderVideo.setView(viewVideo);

        educationalIdET = viewVideo.findViewById(R.id.videoIdET);
        educationalTitleET = viewVideo.findViewById(R.id.videoTitleET);

        educationalCancel = viewVideo.findViewById(R.id.videoCancel);
        educationalSubmit = viewVideo.findViewById(R.id.videoSubmit);

        educationalCancel.setOnClickListener(view -> createVideoAlertDialog.dismiss());
        educationalSubmit.setOnClickListener(view -> checkValidation());

        createVideoAlertDialog = builderVideo.create();
        createVideoAlertDialog.show();

    }

    private void getAllData() {

        educationalTitle = educationalTitleET.getText().toString();
        String originalLink = educationalIdET.getText().toString();
        educationalId = "";

        if (originalLink.contains("youtu.be/"))
            educationalId = originalLink.split("youtu.be/")[1].split("\\?")[0];
        else if (originalLink.contains("v="))
            educationalId = originalLink.split("v=")[1].split("&")[0];
        else
            educationalId = originalLink;

    }

    /**
     * Both fields are checked before deciding, so both can show an error at once. When both are
     * empty, the title field ends up with focus because it asks last. The upload runs only when
     * title and id are both non-empty.
     */
    private void checkValidation() {

        getAllData();

        if (educationalId.isEmpty()) {
            educationalIdET.setError("খালি রাখা যাবে না");
            educationalIdET.requestFocus();
        }

        if (educationalTitle.isEmpty()) {
            educationalTitleET.setError("খালি রাখা যাবে না");
            educationalTitleET.requestFocus();
        } else if (!educationalId.isEmpty()) {
            uploadToDatabase();
        }
    }

    /**
     * Reads the fields again through getAllData, so the values sent match the dialog at the moment
     * of submit.
     */
    private void uploadToDatabase() {

        getAllData();

        if (isUploading) {
            loadingAlertDialog.show();
            // The same endpoint also receives film uploads; the "educational" action in the params
            // marks these.
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // The fragment's view may already be destroyed when the reply arrives, and the UI
                // work is skipped in that case.
                if (getView() == null) {
                    return;
                }
                // Only the exact reply "successful" counts as success. Any other reply shows a
                // toast and hides the loader, so the form can be submitted again.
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
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "educational");
                    map.put("videoId", educationalId);
                    map.put("videoTitle", educationalTitle);
                    return map;
                }
            };

            // Zero timeout, which HttpURLConnection treats as no limit, plus a negative retry
            // count, so Volley sends the request once and does not retry it.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, 1);
            stringRequest.setRetryPolicy(retryPolicy);

            Volley.newRequestQueue(getContext(), new HurlStack()).add(stringRequest);
        }
    }

    /**
     * Not cancelable, so the loader stays up until a response callback dismisses it. The logo
     * rotation starts while the dialog is being built.
     */
    private void uploadingDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);

        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);

        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    /**
     * Non-cancelable, so back presses and outside taps don't close it; its wired action starts
     * MainActivity.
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
     * Each array element must have "id", "video_id" and "video_title". A malformed response stops
     * parsing at the bad element, keeps the items already added, and still attaches the adapter.
     */
    private void retrieveData() {

        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    educationalList.add(new EducationalModel(jsonObject.getString("id"), jsonObject.getString("video_id"), jsonObject.getString("video_title")));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter wraps the same list object that filteredText scans.
            educationalAdapter = new EducationalAdapter(educationalList);
            educationalRecyclerView.setAdapter(educationalAdapter);

            educationalShimmer.setVisibility(View.GONE);
            educationalRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            // On error the shimmer stays visible in place of the list, and the toast includes the
            // error text.
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "SERVER ERROR..." + error.toString(), Toast.LENGTH_SHORT).show();
            educationalShimmer.setVisibility(View.VISIBLE);
            educationalRecyclerView.setVisibility(View.GONE);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                map.put("action", "educational");
                return map;
            }
        };

        Volley.newRequestQueue(getContext()).add(stringRequest);
    }
}

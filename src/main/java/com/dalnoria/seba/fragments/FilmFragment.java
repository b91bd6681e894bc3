/*
 * Lists films loaded from the server with a title search, and lets an admin upload a new film
 * link. onCreateView builds the loading and success dialogs, queues the list request, binds the
 * views and fires an admin check that can reveal the add button. Search text filters the loaded
 * list by title for the adapter. The add dialog's submit goes through checkValidation, which uses
 * getAllData to pull a video id from the pasted link, then to uploadToDatabase, which posts id and
 * title with the "film" action.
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
import android.widget.RelativeLayout;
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
import com.dalnoria.seba.adapters.FilmAdapter;
import com.dalnoria.seba.models.FilmModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilmFragment extends Fragment {

    /**
     * The full list parsed from the server; searches read it and pass filtered copies to the
     * adapter.
     */
    private List<FilmModel> filmList;
    private FilmAdapter filmAdapter;

    private RecyclerView filmRecyclerView;
    private ShimmerFrameLayout filmShimmer;

    /**
     * Static, so these dialogs are shared across instances of this class and replaced each time
     * they are rebuilt.
     */
    private static AlertDialog createVideoAlertDialog;
    private static AlertDialog loadingAlertDialog;
    private static AlertDialog successAlertDialog;

    private SearchView filmSearchView;

    /**
     * Set by getAllData and read when the upload request builds its params.
     */
    private String filmId;
    private String filmTitle;

    private EditText filmIdET;
    private EditText filmTitleET;

    private FloatingActionButton filmAddButton;

    private Button filmCancel;
    private Button filmSubmit;

    /**
     * Becomes false after a successful upload; from then on uploadToDatabase returns without
     * sending anything.
     */
    private boolean isUploading = true;

    private RelativeLayout mainLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_film, container, false);

        // Clears the container so only this fragment's view remains once it is attached.
        if (container != null) {
            container.removeAllViews();
        }

        // retrieveData only queues the request, and Volley delivers the response on the main
        // thread after onCreateView returns. By then filmList and the views below are assigned.
        uploadingDialog();
        successDialog();
        retrieveData();

        filmShimmer = view.findViewById(R.id.filmShimmer);
        filmSearchView = view.findViewById(R.id.filmSearchView);
        filmRecyclerView = view.findViewById(R.id.filmRecyclerView);
        filmAddButton = view.findViewById(R.id.filmAddButton);
        mainLayout = view.findViewById(R.id.mainLayout);

        filmRecyclerView.setHasFixedSize(true);
        filmList = new ArrayList<>();

        // Reverse layout draws the last list item at the top; stack-from-end keeps the list
        // anchored there when first shown.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        filmRecyclerView.setLayoutManager(linearLayoutManager);

        filmAddButton.setOnClickListener(v -> showAddDialog());

        filmSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false keeps the default submit behaviour, since filtering runs on
                // every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filteredText(newText);
                return true;
            }
        });

        // Number and password saved at login; either is null when absent.
        SharedPreferences loginSP = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        final String loginNumber = loginSP.getString("number", null);
        final String loginPassword = loginSP.getString("password", null);

        String url = getResources().getString(R.string.ADMIN_CHECK);

        // The add button is shown only when the server confirms an admin login
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, response -> {
            // The button appears only if the reply equals the number twice then the password
            // twice; number "N" and password "P" need "NNPP". Errors are only logged.
            if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword))
                filmAddButton.setVisibility(View.VISIBLE);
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
     * Keeps titles containing the query, ignoring case, so an empty query keeps them all. The
     * result is dropped while filmAdapter is still null.
     */
    private void filteredText(String newText) {

        List<FilmModel> filteredVideoList = new ArrayList<>();

        for (FilmModel filmModel : filmList) {

            if (filmModel.getFilmTitle().toLowerCase().contains(newText.toLowerCase()))
                filteredVideoList.add(filmModel);

            if (filteredVideoList.isEmpty())
                continue;
        }

        if (filmAdapter != null)
            filmAdapter.getFilteredList(filteredVideoList);
    }

    /**
     * Each click builds a new dialog and rebinds the fields, so later reads use the newest dialog.
     */
    private void showAddDialog() {
        AlertDialog.Builder builderVideo = new AlertDialog.Builder(getContext());
        View viewVideo = getLayoutInflater().inflate(R.layout.video_dialog, null);
        builderVideo.setView(viewVideo);

        filmIdET = viewVideo.findViewById(R.id.videoIdET);
        filmTitleET = viewVideo.findViewById(R.id.videoTitleET);

        filmCancel = viewVideo.findViewById(R.id.videoCancel);
        filmSubmit = viewVideo.findViewById(R.id.videoSubmit);

        filmCancel.setOnClickListener(view -> createVideoAlertDialog.dismiss());
        filmSubmit.setOnClickListener(view -> checkValidation());

        createVideoAlertDialog = builderVideo.create();
        createVideoAlertDialog.show();

    }

    private void getAllData() {

        filmTitle = filmTitleET.getText().toString();
        String originalLink = filmIdET.getText().toString();
        filmId = "";

        if (originalLink.contains("youtu.be/"))
            filmId = originalLink.split("youtu.be/")[1].split("\\?")[0];
        else if (originalLink.contains("v="))
            filmId = originalLink.split("v=")[1].split("&")[0];
        else
            filmId = originalLink;

    }

    /**
     * Both fields are flagged independently; with both empty, focus lands on the title field,
     * which is asked last. Upload requires both to be non-empty.
     */
    private void checkValidation() {

        getAllData();

        if (filmId.isEmpty()) {
            filmIdET.setError("খালি রাখা যাবে না");
            filmIdET.requestFocus();
        }

        if (filmTitle.isEmpty()) {
            filmTitleET.setError("খালি রাখা যাবে না");
            filmTitleET.requestFocus();
        } else if (!filmId.isEmpty()) {
            uploadToDatabase();
        }
    }

    /**
     * Re-reads the dialog fields so the request carries their current values.
     */
    private void uploadToDatabase() {

        getAllData();

        if (isUploading) {
            loadingAlertDialog.show();
            // Uses the same endpoint as educational uploads; the "film" action in the params marks
            // these.
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Skips UI updates when the fragment's view has been destroyed before the reply
                // arrives.
                if (getView() == null) {
                    return;
                }
                // Only the exact reply "successful" shows the success dialog; other replies show a
                // toast and close the loader so the user can retry.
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
                    map.put("action", "film");
                    map.put("videoId", filmId);
                    map.put("videoTitle", filmTitle);
                    return map;
                }
            };

            // Zero timeout, which HttpURLConnection treats as unlimited, and a negative retry
            // count, so the request is sent once without retries.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, 1);
            stringRequest.setRetryPolicy(retryPolicy);

            Volley.newRequestQueue(getContext(), new HurlStack()).add(stringRequest);
        }
    }

    /**
     * The non-cancelable loader holds the screen until a response callback dismisses it; its logo
     * rotation starts at build time.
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
     * Cannot be dismissed by back or outside taps; the wired action opens MainActivity.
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
     * Expects a JSON array of objects with "id", "video_id" and "video_title". On a parse error,
     * the items read so far are kept and the adapter is still set.
     */
    private void retrieveData() {

        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    filmList.add(new FilmModel(jsonObject.getString("id"), jsonObject.getString("video_id"), jsonObject.getString("video_title")));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter holds the same list instance that filteredText iterates.
            filmAdapter = new FilmAdapter(filmList);
            filmRecyclerView.setAdapter(filmAdapter);

            filmShimmer.setVisibility(View.GONE);
            filmRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            // On a request error the shimmer remains and the list stays hidden.
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "SERVER ERROR...", Toast.LENGTH_SHORT).show();
            filmShimmer.setVisibility(View.VISIBLE);
            filmRecyclerView.setVisibility(View.GONE);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "film");
                return map;
            }
        };

        Volley.newRequestQueue(getContext()).add(stringRequest);
    }
}

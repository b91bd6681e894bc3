/*
 * Shows a searchable list of YouTube video entries fetched from the server and, for admin
 * accounts, lets the user add new entries. onCreateView builds the shared dialogs, starts the list
 * request and posts the saved login to an admin-check endpoint, which decides whether the add
 * button appears. The add dialog feeds checkValidation, which extracts a video ID and title and
 * hands them to uploadToDatabase. The filter reads the full loaded list and pushes matches into
 * the adapter.
 */
package com.dalnoria.seba.fragments;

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
import com.dalnoria.seba.adapters.NatokAdapter;
import com.dalnoria.seba.models.NatokModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NatokFragment extends Fragment {

    private Button natokSubmit, natokCancel;
    private EditText natokTitleET, natokIdET;
    private ShimmerFrameLayout natokShimmer;
    private RecyclerView natokRecyclerView;
    private NatokAdapter natokAdapter;
    private List<NatokModel> natokList;
    private String natokId, natokTitle;
    /**
     * Static, so every instance of this fragment shares one set of dialogs; each onCreateView
     * rebuilds the loading and success dialogs.
     */
    private static  AlertDialog createVideoAlertDialog, successAlertDialog, loadingAlertDialog;
    /**
     * Starts true and becomes false after the first successful upload, after which
     * uploadToDatabase does nothing.
     */
    private boolean isUploading = true;
    private SearchView natokSearchView;
    private FloatingActionButton natokAddButton;
    private RelativeLayout mainLayout;
    public NatokFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_natok, container, false);

        // The layout is inflated without attaching, so clearing the container first leaves only
        // this fragment's view in it once it is added.
        if (container != null) {
            container.removeAllViews();
        }

        uploadingDialog();
        successDialog();
        // The list request starts before natokList exists, but Volley delivers its response on the
        // main thread after onCreateView returns, so the list is assigned by then.
        retrieveData();

        natokShimmer = view.findViewById(R.id.natokShimmer);
        natokSearchView = view.findViewById(R.id.natokSearchView);
        natokRecyclerView = view.findViewById(R.id.natokRecyclerView);
        natokAddButton = view.findViewById(R.id.natokAddButton);
        mainLayout = view.findViewById(R.id.mainLayout);

        natokRecyclerView.setHasFixedSize(true);
        natokList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout together with stack-from-end puts the last list element at the top and
        // keeps the view anchored there.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        natokRecyclerView.setLayoutManager(linearLayoutManager);

        natokAddButton.setOnClickListener(view1 -> showAddDialog());

        // search functionality
        natokSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filteredText(newText);
                return true;
            }
        });

        // admin check
        SharedPreferences loginSP = getContext().getSharedPreferences("loginInfo", 0);
        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);

        String url = getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            // The add button stays hidden unless the reply equals the number twice followed by the
            // password twice, e.g. number "017" and password "ab" need the reply "017017abab".
            if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                natokAddButton.setVisibility(View.VISIBLE);
            }

        }, error -> Log.d("adminCheck", error.toString())){
            @Nullable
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
     * Case-insensitive substring match on titles, always run against the full natokList so
     * deleting search text brings back hidden items; an empty query matches everything. Before the
     * list loads the adapter is null and nothing is updated.
     */
    private void filteredText(String text) {
        List<NatokModel> filteredVideoList = new ArrayList<>();

        for (NatokModel videos : natokList){
            if (videos.getNatokTitle().toLowerCase().contains(text.toLowerCase())){
                filteredVideoList.add(videos);
            }
        }
        if (natokAdapter != null) {
            natokAdapter.getFilteredList(filteredVideoList);
        }
    }

    /**
     * Each call inflates a fresh dialog and rebinds the input fields, so checkValidation and
     * getAllData read whichever dialog was opened most recently.
     */
    private void showAddDialog() {
        AlertDialog.Builder builderVideo = new AlertDialog.Builder(getContext());
        View viewVideo = getLayoutInflater().inflate(R.layout.video_dialog, null);
        builderVideo.setView(viewVideo);

        natokIdET = viewVideo.findViewById(R.id.videoIdET);
        natokTitleET = viewVideo.findViewById(R.id.videoTitleET);
        natokCancel = viewVideo.findViewById(R.id.videoCancel);
        natokSubmit = viewVideo.findViewById(R.id.videoSubmit);

        //click listeners
        natokCancel.setOnClickListener(view -> createVideoAlertDialog.dismiss());
        natokSubmit.setOnClickListener(view -> checkValidation());
        createVideoAlertDialog = builderVideo.create();
        createVideoAlertDialog.show();
    }

    private void getAllData() {
        natokTitle = natokTitleET.getText().toString();
        String originalLink = natokIdET.getText().toString();

        if (originalLink.contains("youtu.be/")) {
            String[] youtubeBeLink = originalLink.split("youtu.be/");
            String id = youtubeBeLink[1];
            String[] natokId1 = id.split("\\?");
            natokId = natokId1[0];
        } else if (originalLink.contains("v=")) {
            String[] youtubeLink = originalLink.split("v=");
            String id = youtubeLink[1];
            String[] natokId2 = id.split("&");
            natokId = natokId2[0];
        } else natokId = originalLink;
    }

    /**
     * Both fields are checked separately so both can show an error at once; when both are empty
     * the title field ends up with focus because it asks for it last.
     */
    private void checkValidation() {
        getAllData();

        if (natokId.isEmpty()) {
            natokIdET.setError("খালি রাখা যাবে না");
            natokIdET.requestFocus();
        }
        if (natokTitle.isEmpty()) {
            natokTitleET.setError("খালি রাখা যাবে না");
            natokTitleET.requestFocus();
        } else if (!natokId.isEmpty()) {
            uploadToDatabase();
        }
    }

    private void uploadToDatabase() {
        // Re-reads the dialog fields, so the values sent match the current input.
        getAllData();

        if (isUploading) {
            // The loading dialog cannot be cancelled by the user; only the response or error
            // callbacks dismiss it.
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // The reply can arrive after the fragment's view is gone, so nothing is shown in
                // that case.
                if (getView() == null) {
                    return;
                }
                if (response.equals("successful")) {
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    // A failed reply leaves the flag true so the user can submit again.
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
                    map.put("action", "natok");
                    map.put("videoId", natokId);
                    map.put("videoTitle", natokTitle);

                    return map;
                }
            };
            // A zero timeout, which HttpURLConnection treats as no timeout, and a negative retry
            // count, so a failed attempt is reported once and never resent.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);

            Volley.newRequestQueue(getContext(), new HurlStack()).add(stringRequest);
        }
    }

    /**
     * Builds the non-cancellable loading dialog with a rotating logo; the animation starts here,
     * when the dialog is created, not when it is shown.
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
     * The success dialog can't be dismissed by touching outside it; its only exit is the link that
     * opens MainActivity.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.upload_success_dialog, null);

        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);

        backToHomeSuccess.setOnClickListener(view1 -> startActivity(new Intent(getContext(), MainActivity.class)));
    }

    /**
     * Expects a JSON array of objects with "id", "video_id" and "video_title" and appends one
     * model per object to natokList.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    natokList.add(new NatokModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("video_id"),
                            jsonObject.getString("video_title")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is made on every successful load and wraps natokList itself, which is
            // what filteredText searches.
            natokAdapter = new NatokAdapter(natokList);
                natokRecyclerView.setAdapter(natokAdapter);

                natokShimmer.setVisibility(View.GONE);
                natokRecyclerView.setVisibility(View.VISIBLE);
        }, error -> {
            // On failure the shimmer stays in place of the list, so the screen keeps its loading
            // look with no retry.
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "SERVER ERROR..." + error.toString(), Toast.LENGTH_SHORT).show();
            natokShimmer.setVisibility(View.VISIBLE);
            natokRecyclerView.setVisibility(View.GONE);
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "natok");
                return map;
            }
        };
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }
}

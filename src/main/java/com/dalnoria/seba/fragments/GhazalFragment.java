/*
 * Lists ghazal video entries fetched from the server, filters them by title as the user types, and
 * lets a user whom the admin-check endpoint accepts post a new entry. onCreateView prepares the
 * static loading and success dialogs, requests the list, binds the views and search box, then
 * sends the saved login to the admin check. The reply parsed in retrieveData fills ghazalList,
 * which backs the adapter and the filter. Posting runs showAddDialog, then checkValidation,
 * getAllData and uploadToDatabase, which pass the dialog's widgets and parsed id and title through
 * instance fields.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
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
import com.dalnoria.seba.adapters.GhazalAdapter;
import com.dalnoria.seba.models.GhazalModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GhazalFragment extends Fragment {

    private ShimmerFrameLayout ghazalShimmer;
    private SearchView ghazalSearchView;
    private RecyclerView ghazalRecyclerView;
    private FloatingActionButton ghazalAddButton;
    private GhazalAdapter ghazalAdapter;
    private List<GhazalModel> ghazalList;
    /**
     * Static, so all instances of this fragment share it; each open of the add dialog overwrites
     * it, and cancel dismisses the newest dialog.
     */
    private static AlertDialog createVideoAlertDialog;
    private static AlertDialog loadingAlertDialog;
    /**
     * Both status dialogs are recreated each time onCreateView runs, tying them to the latest
     * view's context.
     */
    private static AlertDialog successAlertDialog;
    private EditText ghazalIdET, ghazalTitleET;
    /**
     * Set by getAllData and sent by the upload request's getParams.
     */
    private String ghazalId, ghazalTitle;
    private Button ghazalCancel, ghazalSubmit;
    /**
     * Cleared after a successful upload; once false, later submits in this fragment instance send
     * no request.
     */
    private boolean isUploading = true;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_ghazal, container, false);

        // The inflated view is not attached yet, so this empties the container of any earlier
        // views before the fragment's view goes in.
        if (container != null) {
            container.removeAllViews();
        }

        // +++ set up dialogs and load the list +++
        uploadingDialog();
        successDialog();
        // The reply arrives later on the main thread, after ghazalList and the views below are
        // assigned, and the success callback relies on both.
        retrieveData();

        ghazalShimmer = view.findViewById(R.id.ghazalShimmer);
        ghazalSearchView = view.findViewById(R.id.ghazalSearchView);
        ghazalRecyclerView = view.findViewById(R.id.ghazalRecyclerView);
        ghazalAddButton = view.findViewById(R.id.ghazalAddButton);

        ghazalRecyclerView.setHasFixedSize(true);
        // The complete set of entries; filteredText always searches this list rather than the
        // currently shown subset.
        ghazalList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Item 0 is drawn at the bottom, so the last entry in the server's array shows at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        ghazalRecyclerView.setLayoutManager(linearLayoutManager);

        ghazalAddButton.setOnClickListener(view1 -> showAddDialog());

        // +++ Search view +++
        ghazalSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs the filter on each text change; submit does nothing extra.
                filteredText(newText);
                return true;
            }
        });

        // +++ Check whether this is admin or not +++
        SharedPreferences loginSP = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String loginNumber = loginSP.getString("number", null);
        // getString returns null for either key when no login has been saved.
        String loginPassword = loginSP.getString("password", null);

        String url = getResources().getString(R.string.ADMIN_CHECK);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // Only a reply equal to number, number, password, password joined together shows the
            // button; number "017" with password "pw" needs "017017pwpw". Errors are just logged.
            if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                ghazalAddButton.setVisibility(View.VISIBLE);
            }
        }, error -> {
            Log.d("adminCheck", error.toString());
        }) {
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

    // +++ Search view +++
    private void filteredText(String newText) {
        List<GhazalModel> filteredVideoList = new ArrayList<>();
        for (GhazalModel item : ghazalList) {
            // Case-insensitive substring match on the title; an empty query keeps every entry.
            if (item.getGhazalTitle().toLowerCase().contains(newText.toLowerCase())) {
                filteredVideoList.add(item);
            }
        }
        // Null until the first list reply, so early typing is ignored.
        if (ghazalAdapter != null) {
            ghazalAdapter.getFilteredList(filteredVideoList);
        }
    }

    /**
     * A new dialog and new widget bindings are created on each click, so getAllData reads the
     * dialog that is currently open.
     */
    private void showAddDialog() {
        final AlertDialog.Builder builderVideo = new AlertDialog.Builder(getContext());
        View viewVideo = getLayoutInflater().inflate(R.layout.video_dialog, null);
        builderVideo.setView(viewVideo);

        ghazalIdET = viewVideo.findViewById(R.id.videoIdET);
        ghazalTitleET = viewVideo.findViewById(R.id.videoTitleET);
        ghazalCancel = viewVideo.findViewById(R.id.videoCancel);
        ghazalSubmit = viewVideo.findViewById(R.id.videoSubmit);

        ghazalCancel.setOnClickListener(view -> createVideoAlertDialog.dismiss());
        ghazalSubmit.setOnClickListener(view -> checkValidation());

        createVideoAlertDialog = builderVideo.create();
        createVideoAlertDialog.show();
    }

    private void getAllData() {
        ghazalTitle = ghazalTitleET.getText().toString();

        String originalLink = ghazalIdET.getText().toString();

        ghazalId = "";

        if (originalLink.contains("youtu.be/")) {
            ghazalId = originalLink.split("youtu.be/")[1].split("\\?")[0];
        } else if (originalLink.contains("v=")) {
            ghazalId = originalLink.split("v=")[1].split("&")[0];
        } else {
            ghazalId = originalLink;
        }
    }

    /**
     * Each empty field gets its own error, and the title box takes focus last; an upload happens
     * only when the id and the title both have text.
     */
    private void checkValidation() {
        getAllData();
        if (ghazalId.isEmpty()) {
            ghazalIdET.setError("খালি রাখা যাবে না");
            ghazalIdET.requestFocus();
        }
        if (ghazalTitle.isEmpty()) {
            ghazalTitleET.setError("খালি রাখা যাবে না");
            ghazalTitleET.requestFocus();
        } else if (!ghazalId.isEmpty()) {
            uploadToDatabase();
        }
    }

    private void uploadToDatabase() {
        // Re-parses the fields so the sent values match the dialog as it is now.
        getAllData();

        if (isUploading) {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                if (getView() == null) {
                    return;
                }
                // Only the exact reply "successful" counts. Otherwise a toast appears and the
                // loading dialog closes so the user can retry. Both callbacks stop early when the
                // fragment's view is gone.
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
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    // Chooses the ghazal category on the upload endpoint that is shared with other
                    // categories; retrieveData sends the same value.
                    map.put("action", "ghazal");
                    map.put("videoId", ghazalId);
                    map.put("videoTitle", ghazalTitle);
                    return map;
                }
            };

            // A 0 ms timeout reaches HttpURLConnection through HurlStack as no limit, and a retry
            // count below zero leaves no retry, so each submit sends at most one request.
            final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);

            final RequestQueue requestQueue = Volley.newRequestQueue(getContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }
    }

    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);

        // Non-cancelable, so only the upload callbacks close it.
        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    private void successDialog() {
        final AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        final View view = getLayoutInflater().inflate(R.layout.upload_success_dialog, null);

        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        // Because the success dialog cannot be cancelled, this click, which launches MainActivity,
        // is the exit that this code provides.
        backToHomeSuccess.setOnClickListener(view1 -> startActivity(new Intent(getContext(), MainActivity.class)));
    }

    /**
     * Sends action "ghazal" and reads a JSON array of objects with id, video_id and video_title
     * fields.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ghazalList.add(new GhazalModel(jsonObject.getString("id"), jsonObject.getString("video_id"), jsonObject.getString("video_title")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ghazalAdapter = new GhazalAdapter(ghazalList);
            ghazalRecyclerView.setAdapter(ghazalAdapter);

            ghazalShimmer.setVisibility(View.GONE);
            ghazalRecyclerView.setVisibility(View.VISIBLE);
        }, error -> {
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "SERVER ERROR...", Toast.LENGTH_SHORT).show();
            // After an error the placeholder stays up and the list hidden; no retry is made.
            ghazalShimmer.setVisibility(View.VISIBLE);
            ghazalRecyclerView.setVisibility(View.GONE);
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "ghazal");
                return map;
            }
        };
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }
}

/*
 * Shows a searchable list of video entries loaded from the server and, when the server accepts the
 * stored login as admin, reveals a button for posting a new entry. onCreateView builds the two
 * static status dialogs, starts the list request, wires the views and search box, then posts the
 * stored number and password to the admin-check endpoint. Entries flow from the JSON reply into
 * funnyvideoList, which feeds both the adapter and the search filter. Adding runs showAddDialog,
 * then checkValidation, getAllData and uploadToDatabase, which share the dialog's widgets and
 * parsed values through instance fields.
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
import com.dalnoria.seba.adapters.FunnyvideoAdapter;
import com.dalnoria.seba.models.FunnyvideoModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunnyvideoFragment extends Fragment {

    private ShimmerFrameLayout funnyvideoShimmer;
    private SearchView funnyvideoSearchView;
    private RecyclerView funnyvideoRecyclerView;
    private FloatingActionButton funnyvideoAddButton;
    private FunnyvideoAdapter funnyvideoAdapter;
    private List<FunnyvideoModel> funnyvideoList;
    /**
     * Static, so one reference is shared by every instance of this fragment; showAddDialog
     * replaces it each time it opens, and the cancel button dismisses whichever dialog was created
     * last.
     */
    private static AlertDialog createVideoAlertDialog;
    /**
     * Rebuilt on every onCreateView by uploadingDialog and successDialog, so both dialogs belong
     * to the context of the most recent view.
     */
    private static AlertDialog loadingAlertDialog;
    private static AlertDialog successAlertDialog;
    private EditText funnyvideoIdET, funnyvideoTitleET;
    /**
     * Filled by getAllData from the dialog's text boxes and read later by the upload request's
     * getParams.
     */
    private String funnyvideoId, funnyvideoTitle;
    private Button funnyvideoCancel, funnyvideoSubmit;
    /**
     * Starts true and becomes false after the server reports a successful upload; from then on
     * uploadToDatabase sends nothing more for this fragment instance.
     */
    private boolean isUploading = true;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_funnyvideo, container, false);

        // The view is inflated with attachToRoot false, so clearing the container removes only
        // views already there before the fragment's own view is added.
        if (container != null) {
            container.removeAllViews();
        }

        // +++ set up dialogs and load the list +++
        uploadingDialog();
        successDialog();
        // The request is asynchronous, and its callback uses funnyvideoList, the RecyclerView and
        // the shimmer; Volley posts the reply to the main thread after this method returns, so the
        // assignments below are done by then.
        retrieveData();

        funnyvideoShimmer = view.findViewById(R.id.funnyvideoShimmer);
        funnyvideoSearchView = view.findViewById(R.id.funnyvideoSearchView);
        funnyvideoRecyclerView = view.findViewById(R.id.funnyvideoRecyclerView);
        funnyvideoAddButton = view.findViewById(R.id.funnyvideoAddButton);

        funnyvideoRecyclerView.setHasFixedSize(true);
        // Holds every entry received, and the search filter always reads this full list, so
        // narrowing and then widening a query brings items back.
        funnyvideoList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // With reverse layout, item 0 sits at the bottom, so the last element received from the
        // server appears at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        funnyvideoRecyclerView.setLayoutManager(linearLayoutManager);

        funnyvideoAddButton.setOnClickListener(view1 -> showAddDialog());

        // +++ Search view +++
        funnyvideoSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke instead of waiting for submit; returning true marks
                // the change as handled.
                filteredText(newText);
                return true;
            }
        });

        // +++ Check whether this is admin or not +++
        SharedPreferences loginSP = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Either value is null when nothing is stored under that key.
        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);

        String url = getResources().getString(R.string.ADMIN_CHECK);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // The button shows only when the reply is the number twice followed by the password
            // twice; for number "017" and password "pw" that is "017017pwpw". Any other reply, or
            // a network error, leaves the button as the layout defines it.
            if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                funnyvideoAddButton.setVisibility(View.VISIBLE);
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
        // Matches a case-insensitive substring of the title; an empty query matches every item and
        // so restores the full list.
        List<FunnyvideoModel> filteredVideoList = new ArrayList<>();
        for (FunnyvideoModel item : funnyvideoList) {
            if (item.getFunnyvideoTitle().toLowerCase().contains(newText.toLowerCase())) {
                filteredVideoList.add(item);
            }
        }
        // The adapter exists only after the list reply arrives, so typing before then changes
        // nothing.
        if (funnyvideoAdapter != null) {
            funnyvideoAdapter.getFilteredList(filteredVideoList);
        }
    }

    /**
     * Builds a fresh dialog on every click and rebinds the text-box and button fields to its view,
     * so later reads use what was typed in this dialog.
     */
    private void showAddDialog() {
        final AlertDialog.Builder builderVideo = new AlertDialog.Builder(getContext());
        View viewVideo = getLayoutInflater().inflate(R.layout.video_dialog, null);
        builderVideo.setView(viewVideo);

        funnyvideoIdET = viewVideo.findViewById(R.id.videoIdET);
        funnyvideoTitleET = viewVideo.findViewById(R.id.videoTitleET);
        funnyvideoCancel = viewVideo.findViewById(R.id.videoCancel);
        funnyvideoSubmit = viewVideo.findViewById(R.id.videoSubmit);

        funnyvideoCancel.setOnClickListener(view -> createVideoAlertDialog.dismiss());
        funnyvideoSubmit.setOnClickListener(view -> checkValidation());

        createVideoAlertDialog = builderVideo.create();
        createVideoAlertDialog.show();
    }

    private void getAllData() {
        funnyvideoTitle = funnyvideoTitleET.getText().toString();

        String originalLink = funnyvideoIdET.getText().toString();

        funnyvideoId = "";

        if (originalLink.contains("youtu.be/")) {
            funnyvideoId = originalLink.split("youtu.be/")[1].split("\\?")[0];
        } else if (originalLink.contains("v=")) {
            funnyvideoId = originalLink.split("v=")[1].split("&")[0];
        } else {
            funnyvideoId = originalLink;
        }
    }

    /**
     * Both checks run, so an empty id and an empty title each get an error, and focus ends on the
     * title box when both are empty; the upload starts only when both are non-empty.
     */
    private void checkValidation() {
        getAllData();
        if (funnyvideoId.isEmpty()) {
            funnyvideoIdET.setError("খালি রাখা যাবে না");
            funnyvideoIdET.requestFocus();
        }
        if (funnyvideoTitle.isEmpty()) {
            funnyvideoTitleET.setError("খালি রাখা যাবে না");
            funnyvideoTitleET.requestFocus();
        } else if (!funnyvideoId.isEmpty()) {
            uploadToDatabase();
        }
    }

    private void uploadToDatabase() {
        // Reads the text boxes again, so the request carries the dialog's current contents.
        getAllData();

        if (isUploading) {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            // Success is exactly the reply "successful". Any other reply shows a toast and closes
            // the loading dialog, leaving the add dialog open for another try. Both callbacks
            // return early once the fragment has no view.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                if (getView() == null) {
                    return;
                }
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
                    // This action value picks the category on the shared upload endpoint and
                    // matches the value that retrieveData sends.
                    map.put("action", "funnyvideo");
                    map.put("videoId", funnyvideoId);
                    map.put("videoTitle", funnyvideoTitle);
                    return map;
                }
            };

            // HurlStack hands the 0 ms timeout to HttpURLConnection, where zero means no time
            // limit, and a negative retry count gives Volley no retry attempt, so the upload is
            // sent once.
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

        // Not cancelable, so the loading dialog stays on screen until a request callback dismisses
        // it.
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
        // The success dialog is not cancelable, so this listener, which opens MainActivity, is the
        // way out of it that this code sets up.
        backToHomeSuccess.setOnClickListener(view1 -> startActivity(new Intent(getContext(), MainActivity.class)));
    }

    /**
     * Posts action "funnyvideo" and expects a JSON array whose objects carry id, video_id and
     * video_title strings.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    funnyvideoList.add(new FunnyvideoModel(jsonObject.getString("id"), jsonObject.getString("video_id"), jsonObject.getString("video_title")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            funnyvideoAdapter = new FunnyvideoAdapter(funnyvideoList);
            funnyvideoRecyclerView.setAdapter(funnyvideoAdapter);

            funnyvideoShimmer.setVisibility(View.GONE);
            funnyvideoRecyclerView.setVisibility(View.VISIBLE);
        }, error -> {
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "SERVER ERROR..." + error.toString(), Toast.LENGTH_SHORT).show();
            // On failure the shimmer stays visible and the list stays hidden; nothing retries the
            // request.
            funnyvideoShimmer.setVisibility(View.VISIBLE);
            funnyvideoRecyclerView.setVisibility(View.GONE);
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "funnyvideo");
                return map;
            }
        };
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }
}

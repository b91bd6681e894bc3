/*
 * Shows a searchable list of tutorial videos fetched from the server and lets an admin add new
 * ones. onCreateView wires the views, posts the list request, builds the loading and success
 * dialogs, and asks the server whether the stored login is an admin before revealing the add
 * button. The add button opens an input dialog whose submit runs checkValidation, which reads the
 * fields through getAllData and then posts the video id and title in uploadToDatabase. Search
 * filters tutorialList, the full fetched list, into a new list handed to the adapter, which exists
 * only after the list response arrives.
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
import com.dalnoria.seba.adapters.TutorialAdapter;
import com.dalnoria.seba.models.TutorialModel;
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

public class TutorialFragment extends Fragment {
    private ShimmerFrameLayout tutorialShimmer;
    private SearchView tutorialSearchView;
    private RecyclerView tutorialRecyclerView;
    private TutorialAdapter tutorialAdapter;
    private FloatingActionButton tutorialAddButton;
    /**
     * Full list as received from the server; filtering never removes from it, so clearing the
     * search can bring every item back.
     */
    private List<TutorialModel> tutorialList;
    private EditText tutorialIdET, tutorialTitleET;
    private String tutorialId, tutorialTitle;
    private Button tutorialCancel, tutorialSubmit;
    /**
     * Static, so these dialogs are shared by all instances of the fragment; each is replaced
     * whenever showAddDialog or uploadingDialog runs again.
     */
    private static AlertDialog createVideoAlertDialog, loadingAlertDialog;
    /**
     * Guards uploadToDatabase: showAddDialog sets it true for each new dialog and a successful
     * upload sets it false, so pressing submit again afterwards posts nothing.
     */
    private boolean isUploading = true;
    private RelativeLayout mainLayout;
    private Snackbar snackbar;
    private static AlertDialog successAlertDialog;

    public TutorialFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tutorial, container,
                false);
        // Clears whatever views the container already holds before this fragment's view is
        // attached.
        if (container != null) {
            container.removeAllViews();
        }
        tutorialShimmer = view.findViewById(R.id.tutorialShimmer);
        tutorialSearchView = view.findViewById(R.id.tutorialSearchView);
        tutorialRecyclerView = view.findViewById(R.id.tutorialRecyclerView);
        tutorialAddButton = view.findViewById(R.id.tutorialAddButton);
        mainLayout = view.findViewById(R.id.mainLayout);
        tutorialRecyclerView.setHasFixedSize(true);
        tutorialList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stacking from the end shows the list last item first, starting at
        // the top, so the last entry the server returned appears first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        tutorialRecyclerView.setLayoutManager(linearLayoutManager);
        retrieveData();
        // Both dialogs are built once per view here so the callbacks in uploadToDatabase can show
        // and dismiss them.
        uploadingDialog();
        successDialog();
        tutorialAddButton.setOnClickListener(view1 -> showAddDialog());
        tutorialSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filteredText(newText);
                return true;
            }
        });

        // Show the add button only when the server confirms the stored login as admin
        SharedPreferences loginSP = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);
        String url = getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // Admin only when the reply is the number twice followed by the password
                    // twice, e.g. number n and password p must return nnpp; any other reply or an
                    // error leaves the button's visibility unchanged.
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                        tutorialAddButton.setVisibility(View.VISIBLE);
                    }
                }, error -> {
            Log.d("adminCheck", error.toString());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                params.put("number", loginNumber);
                params.put("password", loginPassword);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
        return view;
    }

    private void filteredText(String text) {
        List<TutorialModel> filteredVideoList = new ArrayList<>();
        for (TutorialModel item : tutorialList) {
            // Case-insensitive substring match; an empty query matches every item, which restores
            // the full list.
            if (item.getTutorialTitle().toLowerCase().contains(text.toLowerCase())) {
                filteredVideoList.add(item);
            }
        }
        // Before the list response arrives there is no adapter, so typing then has no effect.
        if (tutorialAdapter != null) {
            tutorialAdapter.getFilteredList(filteredVideoList);
        }
    }

    private void showAddDialog() {
        androidx.appcompat.app.AlertDialog.Builder builderVideo = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        View viewVideo = getLayoutInflater().inflate(R.layout.video_dialog, null);
        builderVideo.setView(viewVideo);

        tutorialIdET = viewVideo.findViewById(R.id.videoIdET);
        tutorialTitleET = viewVideo.findViewById(R.id.videoTitleET);
        tutorialCancel = viewVideo.findViewById(R.id.videoCancel);
        tutorialSubmit = viewVideo.findViewById(R.id.videoSubmit);
        // Dismiss goes through the static field, which at click time holds the dialog created just
        // below.
        tutorialCancel.setOnClickListener(view -> createVideoAlertDialog.dismiss());
        tutorialSubmit.setOnClickListener(view -> checkValidation());
        createVideoAlertDialog = builderVideo.create();
        // Reset for each new dialog so a fresh submit can upload again after an earlier success.
        isUploading = true;
        createVideoAlertDialog.show();
    }

    private void getAllData() {
        tutorialTitle = tutorialTitleET.getText().toString();
        String originalLink = tutorialIdET.getText().toString();
        // Take the YouTube video id out of a link, or use the input as the id
        tutorialId = "";
        if (originalLink.contains("youtu.be/")) {
            tutorialId = originalLink.split("youtu.be/")[1].split("\\?")[0];
        } else if (originalLink.contains("v=")) {
            tutorialId = originalLink.split("v=")[1].split("&")[0];
        } else {
            tutorialId = originalLink;
        }
    }

    private void checkValidation() {
        getAllData();
        // Both checks run so each empty field gets its error; when both are empty the title field
        // ends up with focus.
        if (tutorialId.isEmpty()) {
            tutorialIdET.setError("খালি রাখা যাবে না");
            tutorialIdET.requestFocus();
        }
        if (tutorialTitle.isEmpty()) {
            tutorialTitleET.setError("খালি রাখা যাবে না");
            tutorialTitleET.requestFocus();
        } else if (!tutorialId.isEmpty()) {
            uploadToDatabase();
        }
    }

    private void uploadToDatabase() {
        // Re-reads the fields, so the posted values match what the dialog shows at submit time.
        getAllData();
        loadingAlertDialog.show();
        if (isUploading) {
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // The fragment's view may be gone by the time the reply arrives; its UI is then
                // left alone.
                if (getView() == null) {
                    return;
                }
                // Only the exact reply successful counts as an upload; anything else shows a toast
                // and leaves isUploading true so submit can retry.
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
                    params.put("action", "tutorial");
                    params.put("videoId", tutorialId);
                    params.put("videoTitle", tutorialTitle);
                    return params;
                }
            };
            // Volley's policy takes timeout, retry count and backoff: a zero timeout, which
            // HttpURLConnection treats as no limit, and a negative count, so the post is never
            // retried.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, 1.0f);
            stringRequest.setRetryPolicy(retryPolicy);
            // A new queue is built for each upload, backed by HurlStack.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }
    }

    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);
        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        // The rotation runs on the dialog's logo from creation, so it is already spinning whenever
        // the dialog is shown.
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);
        // Not cancelable by back or outside touch; only the request callbacks in uploadToDatabase
        // dismiss it.
        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    private void successDialog() {
        androidx.appcompat.app.AlertDialog.Builder successAlertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        // Cannot be cancelled, so the back-to-home entry, which starts MainActivity, is the way
        // out.
        successAlertDialog.setCancelable(false);
        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view1 -> startActivity(new Intent(getContext(), MainActivity.class)));
    }

    private void retrieveData() {
        // Posts action tutorial and expects a JSON array of objects each holding id, video_id and
        // video_title.
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TutorialModel tutorialModel = new TutorialModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("video_id"),
                            jsonObject.getString("video_title")
                    );
                    tutorialList.add(tutorialModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter wraps tutorialList, the same list filteredText searches, and the shimmer
            // is swapped for the list.
            tutorialAdapter = new TutorialAdapter(tutorialList);
            tutorialRecyclerView.setAdapter(tutorialAdapter);
            tutorialShimmer.setVisibility(View.GONE);
            tutorialRecyclerView.setVisibility(View.VISIBLE);
        }, error -> {
            // The toast needs a context, which is null once the fragment is detached.
            if (getContext() != null) {
                Toast.makeText(getContext(), "SERVER ERROR...", Toast.LENGTH_SHORT).show();
            }
            // On failure the shimmer placeholder stays and the list stays hidden.
            tutorialShimmer.setVisibility(View.VISIBLE);
            tutorialRecyclerView.setVisibility(View.GONE);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "tutorial");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }
}

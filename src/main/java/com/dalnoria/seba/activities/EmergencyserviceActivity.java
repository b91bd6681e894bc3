/*
 * Lists emergency service entries (title and phone number) fetched from the server into a
 * searchable RecyclerView, and lets admin users post new ones through a dialog. onCreate builds
 * the loading and success dialogs, starts the list download, and separately asks the server
 * whether the stored login is an admin; only a matching reply reveals the add button. Submitting
 * the add dialog runs checkValidation, then uploadToDatabase, which shows the loading dialog and
 * posts the form. The reply closes the dialogs and either shows the success dialog or a failure
 * toast. serviceList is filled once by the download callback and is the source that every search
 * filters.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.EmergencyserviceAdapter;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.EmserviceModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyserviceActivity extends AppCompatActivity {
    private List<EmserviceModel> serviceList;
    private EmergencyserviceAdapter emergencyserviceAdapter;
    private ShimmerFrameLayout emergencyserviceShimmer;
    private SearchView emergencyserviceSearchView;
    private RecyclerView emergencyserviceRecyclerView;
    private FloatingActionButton emergencyserviceAddButton;
    private EditText titleET, numberET;
    private Button emergencyserviceCancelBTN, emergencyserviceSubmitBTN;
    /**
     * Static, so it points at the most recently created add dialog; the cancel button and the
     * upload callbacks dismiss whatever dialog it holds at that moment.
     */
    public static AlertDialog createEmergencyserviceAlertDialog;
    private AlertDialog loadingAlertDialog, successAlertDialog;
    private String titleString, numberString;
    /**
     * Starts true and is set false only after a successful upload, so once one entry has been
     * posted, later submits in the same activity instance do nothing.
     */
    private boolean isUploading = true;          // to avoid multiple upload
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergencyservice);

        Admob.setBanner(findViewById(R.id.showBanner),getApplicationContext());

        // Both dialogs are built once here, before any request is sent, so the upload callbacks
        // can show and dismiss them without null checks.
        uploadingDialog();
        successDialog();

        emergencyserviceShimmer = findViewById(R.id.donorShimmer);
        emergencyserviceSearchView = findViewById(R.id.donorSearchView);
        emergencyserviceRecyclerView = findViewById(R.id.donorRecyclerView);
        emergencyserviceAddButton = findViewById(R.id.donorAddButton);


        emergencyserviceRecyclerView.setHasFixedSize(true);
        serviceList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout combined with stack-from-end puts the last element of serviceList at the
        // top of the screen, so the list reads in reverse server order.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        emergencyserviceRecyclerView.setLayoutManager(mLayoutManager);
        // Asynchronous; the adapter is attached only when the response arrives, so searching
        // before then is a no-op (see filteredText).
        retrieveData();

        emergencyserviceAddButton.setOnClickListener(v-> showCreateEmergencyserviceDialog());

        emergencyserviceSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke; returning true marks the change as handled.
                filteredText(newText);
                return true;
            }
        });

        // Check admin or not
        SharedPreferences loginSP = getSharedPreferences("loginInfo", MODE_PRIVATE);
        // Both values default to null when nothing is stored under loginInfo.
        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);
        String url = getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    // The add button is revealed only when the reply equals the number written
                    // twice followed by the password written twice; for example, number 017 and
                    // password ab must produce exactly 017017abab. Any other reply leaves the
                    // button as the layout set it.
                    if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)) {
                        emergencyserviceAddButton.setVisibility(View.VISIBLE);
                    }
                },
                error -> Log.d("adminCheck",error.toString())){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  map = new HashMap<>();
                map.put("action","action");
                map.put("number",loginNumber);
                map.put("password",loginPassword);
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Builds a new list from serviceList, keeping entries whose title or number contains the
     * query, ignoring case. An empty query matches every entry, because every string contains the
     * empty string. The original list is never changed.
     */
    private void filteredText(String newText) {
        List<EmserviceModel> filteredEmergencyserviceList = new ArrayList<>();
        for (EmserviceModel list : serviceList) {
            if (list.getEmserviceTitle().toLowerCase().contains(newText.toLowerCase())) {
                filteredEmergencyserviceList.add(list);
            } else if (list.getEmserviceNumber().toLowerCase().contains(newText.toLowerCase())) {
                filteredEmergencyserviceList.add(list);
            }
        }
        // Null until retrieveData has succeeded, so queries typed during loading are dropped.
        if (emergencyserviceAdapter != null) {
            emergencyserviceAdapter.getFilteredList(filteredEmergencyserviceList);
        }
    }

    /**
     * Inflates a fresh form each time and points the titleET, numberET and button fields at the
     * new views, so getAllData always reads the latest dialog.
     */
    private void showCreateEmergencyserviceDialog() {
        AlertDialog.Builder builderEmergencyservice = new AlertDialog.Builder(this);
        View viewEmergencyservice = getLayoutInflater().inflate(R.layout.emservice_dialog, null);
        builderEmergencyservice.setView(viewEmergencyservice);

        titleET = viewEmergencyservice.findViewById(R.id.titleET);
        numberET = viewEmergencyservice.findViewById(R.id.numberET);
        emergencyserviceCancelBTN = viewEmergencyservice.findViewById(R.id.donorCancelBTN);
        emergencyserviceSubmitBTN = viewEmergencyservice.findViewById(R.id.donorSubmitBTN);

        emergencyserviceCancelBTN.setOnClickListener(v -> createEmergencyserviceAlertDialog.dismiss());
        emergencyserviceSubmitBTN.setOnClickListener(v -> checkValidation());

        // Overwrites the shared static reference that the cancel button and the upload callbacks
        // use to close the form.
        createEmergencyserviceAlertDialog = builderEmergencyservice.create();
        createEmergencyserviceAlertDialog.show();
    }

    private void getAllData() {
        titleString = titleET.getText().toString();
        numberString = numberET.getText().toString();
    }

    /**
     * Title is checked before number, so when both are empty only the title shows an error and
     * takes focus; the upload starts only when both are non-empty.
     */
    private void checkValidation() {
        getAllData();
        if (titleString.isEmpty()) {
            titleET.setError("খালি রাখা যাবে না");
            titleET.requestFocus();

        } else if (numberString.isEmpty()) {
            numberET.setError("খালি রাখা যাবে না");
            numberET.requestFocus();

        } else {
            uploadToDatabase();
        }
    }

    /**
     * Posts the form to ads_upload.php with action emservice. Only the exact reply successful
     * counts as success; any other text, or a network error, dismisses both dialogs and shows a
     * toast, so the typed values are lost and the user must reopen the form.
     */
    private void uploadToDatabase() {
        getAllData();
        if (isUploading) {
            // Shown before the request is queued. It cannot be cancelled by the user, so only the
            // response or error callback below closes it.
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    response -> {
                        if (response.equals("successful")) {
                            loadingAlertDialog.dismiss();
                            createEmergencyserviceAlertDialog.dismiss();
                            successAlertDialog.show();

                            // Blocks further uploads for the life of this activity; the failure
                            // branches leave the flag true so the user can retry.
                            isUploading = false;

                        } else {
                            Toast.makeText(getApplicationContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                            loadingAlertDialog.dismiss();
                            createEmergencyserviceAlertDialog.dismiss();
                        }
                    },
                    error -> {
                        Toast.makeText(getApplicationContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                        loadingAlertDialog.dismiss();
                        createEmergencyserviceAlertDialog.dismiss();
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "emservice");
                    map.put("title", titleString);
                    map.put("number", numberString);
                    return map;
                }
            };
            // Zero timeout and a negative retry count mean Volley makes no retry attempts.
            // HurlStack passes the zero timeout to HttpURLConnection, where zero means no time
            // limit.
            DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(0, -1, 1.0f);
            stringRequest.setRetryPolicy(defaultRetryPolicy);
            // Each call builds a new request queue.
            Volley.newRequestQueue(getApplicationContext(), new HurlStack()).add(stringRequest);
        }
    }

    private void uploadingDialog() {
        AlertDialog.Builder loadingAlertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        loadingAlertDialogBuilder.setView(dialogView);

        //// loading logo animation
        ImageView logoIV = dialogView.findViewById(R.id.logoIV);
        // The rotation starts on the dialog's view as soon as it is inflated, so the logo is
        // already spinning whenever the dialog is later shown.
        Animation myRotation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        logoIV.startAnimation(myRotation);

        // Not cancellable, so back presses or outside taps cannot hide it while an upload is in
        // flight.
        loadingAlertDialogBuilder.setCancelable(false);
        loadingAlertDialog = loadingAlertDialogBuilder.create();
    }

    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        // Not cancellable: the back-to-home row is its only exit.
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        // Starts MainActivity on top without finishing this activity.
        backToHomeSuccess.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), MainActivity.class)));
    }

    /**
     * Posts action emservice to ads_list.php and expects a JSON array of objects with id, title
     * and number.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    JSONArray jsonArray;
                    try {
                        // If parsing fails partway, the entries added so far stay in serviceList
                        // and the adapter is still created below with them.
                        jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            EmserviceModel model = new EmserviceModel(
                                    json.getString("id"),
                                    json.getString("title"),
                                    json.getString("number")
                            );
                            serviceList.add(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The adapter receives serviceList itself. Because this callback runs only
                    // once per onCreate, the list is never appended to twice.
                    emergencyserviceAdapter = new EmergencyserviceAdapter(serviceList);
                    emergencyserviceRecyclerView.setAdapter(emergencyserviceAdapter);
                    emergencyserviceShimmer.setVisibility(View.GONE);
                    emergencyserviceRecyclerView.setVisibility(View.VISIBLE);

                },
                error -> {
                    Toast.makeText(getApplicationContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                    // On error the shimmer placeholder stays visible and the list stays hidden,
                    // with no automatic retry.
                    emergencyserviceShimmer.setVisibility(View.VISIBLE);
                    emergencyserviceRecyclerView.setVisibility(View.GONE);
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("action", "emservice");
                return hashMap;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }
}

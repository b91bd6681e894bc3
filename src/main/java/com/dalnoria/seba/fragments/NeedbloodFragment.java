/*
 * Shows the blood requests fetched from the server and lets the user post a new one through a form
 * dialog. onCreateView builds the loading and success dialogs, sets up the list, starts
 * retrieveData, and reads the user's name and photo from preferences. The search box filters the
 * loaded records in memory. The add button opens the form; submit runs checkValidation, which
 * reads the fields through getAllData and, once the required ones pass, calls uploadToDatabase.
 * The upload shows the loading dialog, posts the form with the stored name, photo and login
 * number, and on success replaces the form with the success dialog.
 */
package com.dalnoria.seba.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.dalnoria.seba.adapters.NeedbloodAdapter;
import com.dalnoria.seba.models.NeedbloodModel;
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

public class NeedbloodFragment extends Fragment {

    private ShimmerFrameLayout needbloodShimmer;
    private RecyclerView needBloodRecyclerView;
    private FloatingActionButton createNeedBloodButton;
    private TextView needBloodCountTV;
    /**
     * Every record parsed from the server, in response order. The search filter reads this list
     * but never changes it, so clearing the query shows all records again.
     */
    private List<NeedbloodModel> needbloodList;
    /**
     * Stays null until the list response arrives, which is why filteredText checks it before use.
     */
    private NeedbloodAdapter needbloodAdapter;
    private SearchView needBloodSearchView;
    private String[] blood_group_string;

    // CreateNeedBloodDialog
    public static AlertDialog createNeedBloodAlertDialog;
    private Spinner needBloodGroupSpinner;
    private EditText needBloodDialogBagET, needBloodDialogDateTimeET, needBloodDialogNumberET, needBloodDialogAddressET, needBloodDialogPrizeET, needBloodDialogDetailsET;
    private Button needBloodCancelBTN, needBloodSubmitBTN;
    /**
     * Snapshot of the form taken by getAllData. The upload parameters read these fields rather
     * than the views, except the upazila, which is read from its spinner when the request body is
     * built.
     */
    private String needBloodGroup, needBloodBag, needBloodDateTime, needBloodNumber, needBloodAddress, needBloodPrize, needBloodDetails;
    private Spinner upazilaSpinner;

    // Profile data and upload state
    private String profileUserName;
    /**
     * Name and photo come from the userInfo preferences in onCreateView, defaulting to empty
     * strings, and are sent with every post.
     */
    private String profileUserPhoto;
    /**
     * Starts true and turns false after the first successful post. From then on uploadToDatabase
     * does nothing for the rest of this fragment instance's life.
     */
    private boolean isUploading = true;
    private SharedPreferences saveNumberSharedPreferences;

    // LoadingDialog
    public static AlertDialog loadingAlertDialog;

    /**
     * Shared by all callbacks. Each failure replaces it, and each OK action dismisses whichever
     * snackbar this field holds at click time.
     */
    private Snackbar snackbar;

    // successDialog
    public static AlertDialog successAlertDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initialize start
        View v = inflater.inflate(R.layout.fragment_needblood, container, false);
        // Clears any views still in the parent before this fragment's layout is attached to it.
        if (container != null) {
            container.removeAllViews();
        }
        // Both dialogs are built up front and stored in static fields, so the upload callbacks can
        // show or dismiss them without rebuilding. Each new view replaces them.
        uploadingDialog();
        successDialog();


        needbloodShimmer = v.findViewById(R.id.needbloodShimmer);
        needBloodSearchView = v.findViewById(R.id.needBloodSearchView);
        needBloodRecyclerView = v.findViewById(R.id.needBloodRecyclerView);
        createNeedBloodButton = v.findViewById(R.id.createNeedBloodButton);
        needBloodCountTV = v.findViewById(R.id.needBloodCountTV);


        needBloodRecyclerView.setHasFixedSize(true);
        needbloodList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout draws the list bottom-up, so the last record from the server appears at
        // the top, and stackFromEnd anchors the view at that record.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        needBloodRecyclerView.setLayoutManager(linearLayoutManager);

        // Runs asynchronously; the shimmer stays visible until the response fills the list.
        retrieveData();


        // initialize end

        // CreateNeedBloodDialog
        createNeedBloodButton.setOnClickListener(v1 -> showCreateNeedBloodDialog());


        // SearchView
        needBloodSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already runs on every keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filteredText(newText);
                return true;
            }
        });

        // profile name and photo
        saveNumberSharedPreferences = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        profileUserName = saveNumberSharedPreferences.getString("name", "");
        profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        return v;
    }


    /**
     * Builds a new list of records whose blood group, address or upazila contains the query,
     * ignoring case, and hands it to the adapter. For example, the query a+ matches a record with
     * group A+ even if its address and upazila do not.
     */
    private void filteredText(String newText) {
        List<NeedbloodModel> filteredNeeedBloodList = new ArrayList<>();
        for (NeedbloodModel needbloodModel : needbloodList) {
            // The else-if chain adds a record at most once even when several fields match. An
            // empty query matches every record, because any string contains the empty string.
            if (needbloodModel.getNeedBloodGroup().toLowerCase().contains(newText.toLowerCase())) {
                filteredNeeedBloodList.add(needbloodModel);
            } else if (needbloodModel.getNeedBloodAddress().toLowerCase().contains(newText.toLowerCase())) {
                filteredNeeedBloodList.add(needbloodModel);
            } else if (needbloodModel.getNeedBloodUpazila().toLowerCase().contains(newText.toLowerCase())) {
                filteredNeeedBloodList.add(needbloodModel);
            }
        }
        // Typing before the list response arrives does nothing, because there is no adapter yet.
        if (needbloodAdapter != null) {
            needbloodAdapter.getFilteredList(filteredNeeedBloodList);
        }
    }

    /**
     * Inflates a fresh form each time and rebinds the dialog fields to its views, so getAllData
     * and checkValidation always read the form opened most recently.
     */
    private void showCreateNeedBloodDialog() {

        AlertDialog.Builder builderNeedBlood = new AlertDialog.Builder(getActivity());
        View viewNeedBlood = getLayoutInflater().inflate(R.layout.needbloog_dialog, null);
        builderNeedBlood.setView(viewNeedBlood);

        needBloodGroupSpinner = viewNeedBlood.findViewById(R.id.needBloodGroupSpinner);
        needBloodDialogBagET = viewNeedBlood.findViewById(R.id.needBloodDialogBagET);
        needBloodDialogDateTimeET = viewNeedBlood.findViewById(R.id.needBloodDialogDateTimeET);
        needBloodDialogNumberET = viewNeedBlood.findViewById(R.id.needBloodDialogNumberET);
        needBloodDialogAddressET = viewNeedBlood.findViewById(R.id.needBloodDialogAddressET);
        needBloodDialogPrizeET = viewNeedBlood.findViewById(R.id.needBloodDialogPrizeET);
        needBloodDialogDetailsET = viewNeedBlood.findViewById(R.id.needBloodDialogDetailsET);
        needBloodCancelBTN = viewNeedBlood.findViewById(R.id.needBloodCancelBTN);
        needBloodSubmitBTN = viewNeedBlood.findViewById(R.id.needBloodSubmitBTN);
        upazilaSpinner = viewNeedBlood.findViewById(R.id.upazilaSpinner);


        // Spinner Location
        upazilaSpinner.setAdapter(new ArrayAdapter<String>(getContext(),
                R.layout.gender_item,
                R.id.tvLocation,
                getResources().getStringArray(R.array.satkhira_upazila_string)));


        // Blood group spinner
        blood_group_string = getResources().getStringArray(R.array.blood_group_string);
        ArrayAdapter<String> adapter_gender = new ArrayAdapter<String>(
                getContext(), R.layout.gender_item, R.id.tvLocation, blood_group_string);
        needBloodGroupSpinner.setAdapter(adapter_gender);


        // Cancel dismisses through the static field, which by click time holds the dialog created
        // below.
        needBloodCancelBTN.setOnClickListener(view -> createNeedBloodAlertDialog.dismiss());
        needBloodSubmitBTN.setOnClickListener(view -> checkValidation());


        createNeedBloodAlertDialog = builderNeedBlood.create();
        createNeedBloodAlertDialog.show();
    }

    private void getAllData() {
        // Takes the spinner's display text as the blood group; validation later rejects position
        // 0.
        needBloodGroup = needBloodGroupSpinner.getSelectedItem().toString();
        needBloodBag = needBloodDialogBagET.getText().toString();
        needBloodDateTime = needBloodDialogDateTimeET.getText().toString();
        needBloodNumber = needBloodDialogNumberET.getText().toString();
        needBloodAddress = needBloodDialogAddressET.getText().toString();
        needBloodPrize = needBloodDialogPrizeET.getText().toString();
        needBloodDetails = needBloodDialogDetailsET.getText().toString();
    }

    private void checkValidation() {
        // call getAllData
        getAllData();

        // Spinner position
        int needBloodGroupSpinnerPosition = needBloodGroupSpinner.getSelectedItemPosition();
        int upazilaSpinnerPosition = upazilaSpinner.getSelectedItemPosition();


        // Position 0 of each spinner counts as no choice, so only index 1 or above passes. Checks
        // stop at the first failing field, which alone gets the toast or error. Bag and prize are
        // never checked and may be sent empty.
        if (needBloodGroupSpinnerPosition < 1) {
            Toast.makeText(getContext(), "রক্তের গ্রুপ সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        } else if (needBloodDateTime.isEmpty()) {
            needBloodDialogDateTimeET.setError("খালি রাখা যাবে না");
            needBloodDialogDateTimeET.requestFocus();
        } else if (needBloodNumber.isEmpty()) {
            needBloodDialogNumberET.setError("খালি রাখা যাবে না");
            needBloodDialogNumberET.requestFocus();
        } else if (upazilaSpinnerPosition < 1) {
            Toast.makeText(getContext(), "থানা সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        } else if (needBloodAddress.isEmpty()) {
            needBloodDialogAddressET.setError("খালি রাখা যাবে না");
            needBloodDialogAddressET.requestFocus();
        } else if (needBloodDetails.isEmpty()) {
            needBloodDialogDetailsET.setError("খালি রাখা যাবে না");
            needBloodDialogDetailsET.requestFocus();
        } else {
            // Reached only when every checked field passes.
            uploadToDatabase();
        }
    }

    private void uploadToDatabase() {

        // call getAllData
        getAllData();


        // logged-in user's number
        SharedPreferences loginInfoSharedPreferences = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String user_number = loginInfoSharedPreferences.getString("number", "");

        // After one success this whole block is skipped, so later submits neither show the loading
        // dialog nor send anything.
        if (isUploading) {
            loadingAlertDialog.show();

            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // The response can arrive after the fragment's view is gone; without this check
                // getView().getRootView() below would throw.
                if (getView() == null) {
                    return;
                }
                // Only the exact body successful counts. Any other text, even with extra
                // whitespace, takes the failure branch, which closes the loading dialog but leaves
                // the form open so the user can edit and submit again.
                if (response.equals("successful")) {
                    loadingAlertDialog.dismiss();
                    createNeedBloodAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;
                } else {
                    Toast.makeText(getContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                    snackbar = Snackbar.make(getView().getRootView(), "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    }).setActionTextColor(getResources().getColor(R.color.white));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();
                    loadingAlertDialog.dismiss();
                }
            }, error -> {
                if (getView() == null) {
                    return;
                }
                // On a network or server error both the loading dialog and the form are closed,
                // and the error's message is shown in a plain dialog alongside the snackbar.
                new AlertDialog.Builder(getContext()).setMessage(error.getMessage()).create().show();
                snackbar = Snackbar.make(getView().getRootView(), "Something went wrong...", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                }).setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
                loadingAlertDialog.dismiss();
                createNeedBloodAlertDialog.dismiss();
            }) {

                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "needblood");
                    params.put("name", profileUserName);
                    params.put("bag", needBloodBag);
                    params.put("datetime", needBloodDateTime);
                    params.put("address", needBloodAddress);
                    // Read from the spinner now rather than snapshotted in getAllData.
                    params.put("upazila", upazilaSpinner.getSelectedItem().toString());
                    params.put("prize", needBloodPrize);
                    params.put("details", needBloodDetails);
                    params.put("number", needBloodNumber);
                    params.put("bloodgroup", needBloodGroup);
                    params.put("photo", profileUserPhoto);

                    // logged-in user's number
                    params.put("user_number", user_number);

                    return params;
                }
            };

            // Volley's arguments are timeout, retry count and backoff. A zero timeout is applied
            // to HttpURLConnection as no time limit, and a retry count of -1 means a failed
            // attempt is never repeated, so a slow server keeps the loading dialog up until it
            // answers.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, 1.0f);
            stringRequest.setRetryPolicy(retryPolicy);

            // Each upload creates its own queue with an explicit HurlStack, the HttpURLConnection
            // transport the zero timeout above is applied to.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Builds the loading dialog once per view; it is shown and dismissed only by uploadToDatabase
     * and its callbacks.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);


        // animation logo in uploading dialog
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        // The rotation starts on the logo now, before the dialog is ever shown.
        imageView.startAnimation(rotateAnimation);

        // Not cancelable, so back and outside taps can't close it while a request is pending; only
        // the response callbacks close it.
        builder.setCancelable(false);


        loadingAlertDialog = builder.create();
    }

    /**
     * Builds the dialog shown after a successful post.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);

        successAlertDialog = successAlertDialogBuilder.create();
        // Back and outside taps can't close it; the only way out is the backToHome row, which
        // starts MainActivity.
        successAlertDialog.setCancelable(false);


        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view1 -> startActivity(new Intent(getContext(), MainActivity.class)));
    }

    /**
     * Posts the needblood action to the list endpoint and fills needbloodList from the JSON array
     * it returns.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {
                // Records are appended without clearing the list first; onCreateView creates a new
                // list before calling this, so each view starts empty.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    needbloodList.add(
                            new NeedbloodModel(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("name"),
                                    jsonObject.getString("bag"),
                                    jsonObject.getString("datetime"),
                                    jsonObject.getString("upazila"),
                                    jsonObject.getString("address"),
                                    jsonObject.getString("prize"),
                                    jsonObject.getString("details"),
                                    jsonObject.getString("number"),
                                    jsonObject.getString("bloodgroup"),
                                    jsonObject.getString("photo"),
                                    jsonObject.getString("user_number"),
                                    jsonObject.getString("status")
                            )
                    );
                }
            } catch (JSONException e) {
                // A malformed response or a record missing any key stops the loop there. Records
                // parsed before it stay in the list, and the code below still shows them.
                e.printStackTrace();
            }
            // The adapter is created only here, after parsing, so the search filter has nothing to
            // act on until this point.
            needbloodAdapter = new NeedbloodAdapter(needbloodList);
            needBloodRecyclerView.setAdapter(needbloodAdapter);
            // The count comes from the adapter; for example, 3 parsed records give the text 3, a
            // line break, then Request.
            needBloodCountTV.setText(needbloodAdapter.getItemCount() + "\nRequest");

            needbloodShimmer.setVisibility(View.GONE);
            needBloodRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            if (getView() == null) {
                return;
            }
            snackbar = Snackbar.make(getView().getRootView(), "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            }).setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();

            // On failure the shimmer stays in place of the list, and nothing in this fragment
            // retries the request.
            needbloodShimmer.setVisibility(View.VISIBLE);
            needBloodRecyclerView.setVisibility(View.GONE);

        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The list endpoint receives only the action, the same needblood value the upload
                // sends.
                params.put("action", "needblood");

                return params;
            }
        };
        // Uses Volley's default network stack and default retry policy, unlike the upload above.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }
}

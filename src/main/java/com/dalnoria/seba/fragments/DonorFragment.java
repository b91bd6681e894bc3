/*
 * Shows a searchable list of blood donors loaded from a server and lets the user post their own
 * donor entry. onCreateView builds the loading and success dialogs, reads the saved profile, and
 * starts retrieveData, whose response fills donorList and creates the adapter that the search box
 * later feeds. The add button opens a form dialog, and submit runs checkValidation, which reads
 * the fields through getAllData and calls uploadToDatabase only when every required field passes.
 * The form values live in fields shared by these methods and are read again when the upload
 * request builds its parameters.
 */
package com.dalnoria.seba.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dalnoria.seba.adapters.DonorAdapter;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.DonorModel;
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

public class DonorFragment extends Fragment {

    private ShimmerFrameLayout donorShimmer;
    private SearchView donorSearchView;
    private RecyclerView donorRecyclerView;
    private FloatingActionButton donorAddButton;
    private TextView donorCountTV, marqueeTV;
    /**
     * Every donor from the one retrieveData response; filteredText always filters this full list,
     * never an earlier filtered result.
     */
    private List<DonorModel> donorList;
    private DonorAdapter donorAdapter;
    private Snackbar snackbar;
    /**
     * Static and replaced each time the add button is pressed, so it only refers to the most
     * recently opened form.
     */
    public static AlertDialog createDonorAlertDialog;
    private EditText donorDialogLastDateET, donorDialogNumberET, donorDialogAddressET, donorDialogDetailsET;
    private Spinner donorGroupSpinner, upazilaSpinner;
    private Button donorCancelBTN, donorSubmitBTN;
    /**
     * Built once in onCreateView and reused for every upload; it cannot be cancelled by the user,
     * so only the response or error callbacks close it.
     */
    private AlertDialog loadingAlertDialog;
    /**
     * Starts true and becomes false after one successful upload. After that, uploadToDatabase
     * sends nothing and shows no loading dialog.
     */
    private boolean isUploading = true;
    private AlertDialog successAlertDialog;

    private SharedPreferences saveNumberSharedPreferences;
    private String profileUserName, donorDetails, donorLastDate, donorBloodGroup, donorNumber, donorAddress,
            profileUserPhoto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_donor, container, false);
        if (container != null) {
            // Clears any views already in the parent container before this layout is attached to
            // it.
            container.removeAllViews();
        }
        LinearLayout admobLinearLayout = (LinearLayout) root.findViewById(R.id.showBanner);
        Admob.setBanner(admobLinearLayout, getContext());
        uploadingDialog();
        successDialog();
        // The profile name and photo stored under "userInfo" are read once here and sent with
        // every upload. Either one is an empty string if it was never saved.
        saveNumberSharedPreferences = getContext().getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        profileUserName = saveNumberSharedPreferences.getString("name",
                "");
        profileUserPhoto = saveNumberSharedPreferences.getString("photo",
                "");

        donorShimmer = root.findViewById(R.id.donorShimmer);
        donorSearchView = root.findViewById(R.id.donorSearchView);
        donorRecyclerView = root.findViewById(R.id.donorRecyclerView);
        donorAddButton = root.findViewById(R.id.donorAddButton);
        donorCountTV = (TextView) root.findViewById(R.id.donorCountTV);
        marqueeTV = root.findViewById(R.id.marqueeTV);

        marqueeTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeTV.setSelected(true);

        donorRecyclerView.setHasFixedSize(true);
        donorList = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // With a reversed layout, position 0 sits at the bottom and the last element of donorList
        // appears at the top.
        llm.setReverseLayout(true);
        llm.setStackFromEnd(true);

        donorRecyclerView.setLayoutManager(llm);
        retrieveData();

        donorAddButton.setOnClickListener(v -> showCreateNeedBloodDialog());

        donorSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView itself; filtering
                // already happens on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filteredText(newText);
                return true;
            }
        });
        return root;
    }

    /**
     * Reads donorAdapter, which is only created when retrieveData gets a response. Typing before
     * the list has loaded therefore leaves the list alone.
     */
    private void filteredText(String text) {
        List<DonorModel> filteredDonorList = new ArrayList<>();
        // Matching is case-insensitive and checks group, then address, then thana, so a donor is
        // added at most once even if several fields match. An empty query is contained in every
        // string, so it keeps all donors; typing "a+" keeps a donor whose group is "A+".
        for (DonorModel donorModel : donorList) {
            if (donorModel.getDonorGroup().toLowerCase().contains(text.toLowerCase())) {
                filteredDonorList.add(donorModel);
            } else if (donorModel.getDonorAddress().toLowerCase().contains(text.toLowerCase())) {
                filteredDonorList.add(donorModel);
            } else if (donorModel.getDonorUpazila().toLowerCase().contains(text.toLowerCase())) {
                filteredDonorList.add(donorModel);
            }
        }
        // The adapter always gets the result, so text that matches nobody shows an empty list.
        if (donorAdapter != null) {
            donorAdapter.getFilteredList(filteredDonorList);
        }
    }

    /**
     * Each press builds a new dialog and rebinds the form fields to its views, so later reads by
     * getAllData and getParams see this dialog's inputs.
     */
    private void showCreateNeedBloodDialog() {
        AlertDialog.Builder builderNeedBlood = new AlertDialog.Builder(getActivity());
        View viewNeedBlood = getLayoutInflater().inflate(R.layout.donor_dialog, null);
        builderNeedBlood.setView(viewNeedBlood);

        donorGroupSpinner = viewNeedBlood.findViewById(R.id.donorGroupSpinner);
        donorDialogLastDateET = viewNeedBlood.findViewById(R.id.donorDialogLastDateET);
        donorDialogNumberET = viewNeedBlood.findViewById(R.id.donorDialogNumberET);
        donorDialogAddressET = viewNeedBlood.findViewById(R.id.donorDialogAddressET);
        donorDialogDetailsET = viewNeedBlood.findViewById(R.id.donorDialogDetailsET);
        donorCancelBTN = viewNeedBlood.findViewById(R.id.donorCancelBTN);
        donorSubmitBTN = viewNeedBlood.findViewById(R.id.donorSubmitBTN);
        upazilaSpinner = viewNeedBlood.findViewById(R.id.upazilaSpinner);

        ArrayAdapter<String> upazilaAdapter = new ArrayAdapter<>(getContext(), R.layout.gender_item, R.id.tvLocation,
                getResources().getStringArray(R.array.satkhira_upazila_string));
        upazilaSpinner.setAdapter(upazilaAdapter);

        ArrayAdapter<String> needBloodAdapter = new ArrayAdapter<>(getContext(), R.layout.gender_item, R.id.tvLocation,
                getResources().getStringArray(R.array.blood_group_string));

        donorGroupSpinner.setAdapter(needBloodAdapter);
        // Cancel closes the dialog without touching isUploading or any stored values.
        donorCancelBTN.setOnClickListener(view -> createDonorAlertDialog.dismiss());

        donorSubmitBTN.setOnClickListener(view -> checkValidation());

        createDonorAlertDialog = builderNeedBlood.create();
        createDonorAlertDialog.show();
    }

    private void getAllData() {

        // Needs a selected spinner item; the first entry, position 0, is still read here and only
        // rejected later by checkValidation.
        donorBloodGroup = donorGroupSpinner.getSelectedItem().toString();
        donorLastDate = donorDialogLastDateET.getText().toString();
        donorNumber = donorDialogNumberET.getText().toString();
        donorAddress = donorDialogAddressET.getText().toString();
        donorDetails = donorDialogDetailsET.getText().toString();
    }

    /**
     * Reports only the first failing check, in the order group, number, thana, address; last date
     * and details may be empty. Position 0 of each spinner, or -1 when nothing is selected, counts
     * as not chosen.
     */
    private void checkValidation() {
        getAllData();
        int needBloodGroupSpinnerPosition = donorGroupSpinner.getSelectedItemPosition();
        int upazilaSpinnerPosition = upazilaSpinner.getSelectedItemPosition();

        if (needBloodGroupSpinnerPosition < 1) {
            Toast.makeText(getContext(), "রক্তের গ্রুপ সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        } else if (donorNumber.isEmpty()) {
            donorDialogNumberET.setError("খালি রাখা যাবে না");
            donorDialogNumberET.requestFocus();
        } else if (upazilaSpinnerPosition < 1) {
            Toast.makeText(getContext(), "থানা সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        } else if (donorAddress.isEmpty()) {
            donorDialogAddressET.setError("খালি রাখা যাবে না");
            donorDialogAddressET.requestFocus();
        } else {
            uploadToDatabase();
        }
    }

    private void uploadToDatabase() {
        // Re-reads the form so the fields match what is on screen at the moment of sending.
        getAllData();
        SharedPreferences loginSharedPreferences = getActivity().getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        // Empty string when no login number was saved; it is sent as is.
        String user_number = loginSharedPreferences.getString("number",
                "");
        if (isUploading) {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
                // Returns without touching any dialog when the fragment's view is gone; in that
                // case isUploading also stays true.
                if (getView() == null) {
                    return;
                }
                // Only this exact reply closes the form and locks further uploads; "registered"
                // closes just the loading dialog and leaves the form open, and any other reply
                // does the same after a toast and a snackbar.
                if (response.equals("successful")) {
                    loadingAlertDialog.dismiss();
                    createDonorAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;
                } else if (response.equals("registered")) {
                    loadingAlertDialog.dismiss();
                    Toast.makeText(getContext(), "Already registered!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                    // The field is overwritten each time, so the OK action dismisses whichever
                    // snackbar was created last.
                    snackbar = Snackbar.make(getView().getRootView(), "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                // Unlike a failed reply, a network or server error closes both the loading dialog
                // and the form, so the user must reopen the form to try again.
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setMessage(error.getMessage())
                        .create();
                alertDialog.show();
                snackbar = Snackbar.make(getView().getRootView(), "Something went wrong...", Snackbar.LENGTH_LONG)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();
                            }
                        }).setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();

                loadingAlertDialog.dismiss();
                createDonorAlertDialog.dismiss();
            }) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    // Runs when Volley builds the request body, so the thana is taken from the
                    // spinner at that time while the other values come from the fields set by
                    // getAllData.
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "donor");
                    params.put("donorName", profileUserName);
                    params.put("donorLastDate", donorLastDate);
                    params.put("donorUpazila", upazilaSpinner.getSelectedItem().toString());
                    params.put("donorAddress", donorAddress);
                    params.put("donorDetails", donorDetails);
                    params.put("donorNumber", donorNumber);
                    params.put("donorGroup", donorBloodGroup);
                    params.put("donorPhotoUrl", profileUserPhoto);
                    params.put("user_number", user_number);
                    return params;
                }
            };

            // A zero timeout is applied by HurlStack to the connection, which HttpURLConnection
            // treats as no limit, and with a retry count below zero a failed attempt is not
            // repeated.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(retryPolicy);

            // A new queue is created for each upload, using HurlStack for the connection.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext(), new HurlStack());
            requestQueue.add(request);
        }
    }

    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);
        builder.setCancelable(false);
        // Stored rather than shown; uploadToDatabase shows it only while a request is in flight.
        loadingAlertDialog = builder.create();
    }

    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        // Not cancellable, so the button below, which starts MainActivity, is the intended way
        // forward.
        successAlertDialog.setCancelable(false);
        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);

        backToHomeSuccess.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), MainActivity.class));
        });
    }

    /**
     * Runs once from onCreateView and posts action "donor" to the list endpoint. The reply must be
     * a JSON array of objects that each carry all eleven string keys read below.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Appends to donorList, so each call adds to what is already there.
                    donorList.add(new DonorModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("donor_name"),
                            jsonObject.getString("donor_lastdate"),
                            jsonObject.getString("donor_upazila"),
                            jsonObject.getString("donor_address"),
                            jsonObject.getString("donor_details"),
                            jsonObject.getString("donor_number"),
                            jsonObject.getString("donor_group"),
                            jsonObject.getString("donor_photo"),
                            jsonObject.getString("user_number"),
                            jsonObject.getString("status")
                    ));
                }

            } catch (JSONException e) {
                // A malformed reply or missing key stops the loop; donors parsed before it stay in
                // the list, so if the second of three objects lacks "status", only the first is
                // shown.
                e.printStackTrace();
            }

            // Runs even after a parse failure, so the adapter always exists once a reply arrives
            // and search starts working from this point.
            donorAdapter = new DonorAdapter(donorList);
            donorRecyclerView.setAdapter(donorAdapter);
            // The count sits above the word on its own line, so twelve donors show as "12" and
            // then "Donor".
            donorCountTV.setText(donorAdapter.getItemCount() + "\nDonor");
            donorShimmer.setVisibility(View.GONE);
            donorRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            if (getView() == null) {
                return;
            }
            snackbar = Snackbar.make(getView().getRootView(), "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    }).setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();
            // The shimmer stays up and the list stays hidden; donorAdapter remains null, so typing
            // in the search box changes nothing until the fragment reloads.
            donorShimmer.setVisibility(View.VISIBLE);
            donorRecyclerView.setVisibility(View.GONE);

        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "donor");

                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(request);
    }
}

/*
 * Loads a list of tutor-wanted posts from the server into a searchable RecyclerView and lets the
 * user post a new one through a form dialog. When the view is created it requests the list, builds
 * the loading and success dialogs ahead of time, and wires the search box and the add button. The
 * add button checks the package flag with packageStatusCheck, may pass through checkPurchase, then
 * opens the form. Its submit button runs checkValidation and then uploadToDatabase. getAllData
 * copies the form text into string fields that the upload's getParams reads, and the dialogs live
 * in static fields shared by every instance.
 */
package com.dalnoria.seba.fragments;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.dalnoria.seba.activities.PricingActivity;
import com.dalnoria.seba.adapters.WantteachAdapter;
import com.dalnoria.seba.models.WantteachModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WantteachFragment extends Fragment {

    private FloatingActionButton wantteachAddButton;
    private EditText wantteachTitleET;
    private EditText wantteachClassET;
    private EditText wantteachSubjectET;
    private EditText wantteachDayET;
    private EditText wantteachSalaryET;
    /**
     * Holds an EditText despite the TV suffix; like the other form fields it is rebound each time
     * the form dialog is inflated.
     */
    private EditText wantteachNumberTV;
    private EditText wantteachAddressTV;
    private Spinner wantteachSpinner;
    private Spinner upazilaSpinner;
    private Button wantteachCancelBTN;
    private Button wantteachSubmitBTN;
    private Snackbar snackbar;
    private FrameLayout mainLayout;

    /**
     * Gender labels from the string array; position 0 is treated as "nothing chosen" by
     * checkValidation.
     */
    private String[] wantteachGenderString;

    private WantteachAdapter wantteachAdapter;
    /**
     * Full list as received from the server; filteredText always searches this list, never the
     * adapter's filtered copy.
     */
    private List<WantteachModel> wantteachList;
    private RecyclerView wantteachRecyclerView;
    private ShimmerFrameLayout wantteachShimmer;
    private TextView wantteachCountTV;
    private SearchView wantteachSearchView;

    /**
     * Snapshot of the form values, filled by getAllData and read later inside the upload request's
     * getParams.
     */
    private String wantteachTitle, wantteachClass, wantteachSubject, wantteachDay, wantteachSalary, wantteachNumber, wantteachAddress, wantteachGender;

    /**
     * Static, so one dialog of each kind is shared by all instances; createNeedBloodAlertDialog
     * holds the posting form and is replaced every time the form opens.
     */
    public static AlertDialog createNeedBloodAlertDialog, loadingAlertDialog, successAlertDialog, updateProfileAlertDialog;

    /**
     * Starts true and becomes false after one successful upload, after which uploadToDatabase
     * sends nothing for the rest of this instance's life.
     */
    private boolean isUploading = true;

    public static AlertDialog addAlertDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the container is cleared first so only this fragment's view
        // remains in it.
        View view = inflater.inflate(R.layout.fragment_wantteach, container, false);
        if (container != null) {
            container.removeAllViews();
        }
        // The list request is queued before the views below are bound, which works because Volley
        // delivers the response on the main thread after this method has returned and the fields
        // are set.
        retrieveData();
        // Both dialogs must exist before any upload, because uploadToDatabase shows and dismisses
        // them without creating them.
        uploadingDialog();
        successDialog();

        wantteachShimmer = view.findViewById(R.id.wantteachShimmer);
        wantteachSearchView = view.findViewById(R.id.wantteachSearchView);
        wantteachRecyclerView = view.findViewById(R.id.wantteachRecyclerView);
        wantteachAddButton = view.findViewById(R.id.wantteachAddButton);
        wantteachCountTV = view.findViewById(R.id.wantteachCountTV);

        mainLayout = view.findViewById(R.id.mainLayout);


        wantteachRecyclerView.setHasFixedSize(true);
        wantteachList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout draws the last list entry at the top, so the rows appear in the opposite
        // order to the server's array.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        wantteachRecyclerView.setLayoutManager(linearLayoutManager);

        // Every tap starts a fresh server check before the form can open.
        wantteachAddButton.setOnClickListener(view1 -> packageStatusCheck());

        wantteachSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke; returning true marks the change as handled, and
                // submit returns false so the default action still runs.
                filteredText(s);
                return true;
            }
        });

        return view;
    }

    /**
     * Keeps the items whose title, upazila, subject, address, class, gender or salary contains the
     * text, ignoring case. The else-if chain adds each item at most once even when several fields
     * match. An empty query matches every item, because every string contains "". Before the list
     * has loaded the adapter is null and the result is dropped. Example: "math" keeps an item
     * whose subject is "Mathematics".
     */
    private void filteredText(String text) {
        List<WantteachModel> filteredWantteacherList = new ArrayList<>();
        for (WantteachModel item : wantteachList) {
            if (item.getWantteachTitle().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            } else if (item.getWantteachUpazila().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            } else if (item.getWantteachSubject().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            } else if (item.getWantteachAddress().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            } else if (item.getWantteachClass().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            } else if (item.getWantteachGender().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            } else if (item.getWantteachSalary().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            }
        }

        if (wantteachAdapter != null) {
            wantteachAdapter.getFilteredList(filteredWantteacherList);
        }
    }

    /**
     * Builds and shows the posting form, binding every form field to the new dialog's views so
     * later reads see this dialog.
     */
    private void showCreateWantTeacherDialog() {
        AlertDialog.Builder builderNeedBlood = new AlertDialog.Builder(getActivity());
        View viewWantTeacher = getLayoutInflater().inflate(R.layout.wantteach_dialog, null);
        builderNeedBlood.setView(viewWantTeacher);

        wantteachSpinner = (Spinner) viewWantTeacher.findViewById(R.id.wantteachGenderSpinner);
        wantteachTitleET = (EditText) viewWantTeacher.findViewById(R.id.wantteachTitleET);
        wantteachClassET = (EditText) viewWantTeacher.findViewById(R.id.wantteachClassET);
        wantteachSubjectET = (EditText) viewWantTeacher.findViewById(R.id.wantteachSubjectET);
        wantteachDayET = (EditText) viewWantTeacher.findViewById(R.id.wantteachDayET);
        wantteachSalaryET = (EditText) viewWantTeacher.findViewById(R.id.wantteachSalaryET);
        wantteachNumberTV = (EditText) viewWantTeacher.findViewById(R.id.wantteachNumberTV);
        wantteachAddressTV = (EditText) viewWantTeacher.findViewById(R.id.wantteachAddressTV);
        wantteachCancelBTN = (Button) viewWantTeacher.findViewById(R.id.wantteachCancelBTN);
        wantteachSubmitBTN = (Button) viewWantTeacher.findViewById(R.id.wantteachSubmitBTN);
        upazilaSpinner = (Spinner) viewWantTeacher.findViewById(R.id.upazilaSpinner);

        // Each spinner's first array entry occupies position 0, which checkValidation rejects as
        // no selection.
        ArrayAdapter<String> adapter_upazila = new ArrayAdapter<>(getContext(), R.layout.gender_item, R.id.tvLocation, getResources().getStringArray(R.array.satkhira_upazila_string));
        upazilaSpinner.setAdapter(adapter_upazila);

        wantteachGenderString = getResources().getStringArray(R.array.student_gender_string);
        ArrayAdapter<String> adapter_gender = new ArrayAdapter<>(getContext(), R.layout.gender_item, R.id.tvLocation, wantteachGenderString);
        wantteachSpinner.setAdapter(adapter_gender);

        // Dismisses through the static field, which points at this dialog because it is assigned
        // below before any click can happen.
        wantteachCancelBTN.setOnClickListener(view -> createNeedBloodAlertDialog.dismiss());
        wantteachSubmitBTN.setOnClickListener(view -> checkValidation());

        createNeedBloodAlertDialog = builderNeedBlood.create();
        createNeedBloodAlertDialog.show();
    }

    /**
     * Copies the current form contents into the string fields; the gender is the spinner's label
     * text, not its position.
     */
    private void getAllData() {
        wantteachTitle = wantteachTitleET.getText().toString();
        wantteachClass = wantteachClassET.getText().toString();
        wantteachSubject = wantteachSubjectET.getText().toString();
        wantteachDay = wantteachDayET.getText().toString();
        wantteachSalary = wantteachSalaryET.getText().toString();
        wantteachNumber = wantteachNumberTV.getText().toString();
        wantteachAddress = wantteachAddressTV.getText().toString();
        wantteachGender = wantteachSpinner.getSelectedItem().toString();
    }

    /**
     * Checks the fields in a fixed order and reports only the first problem, putting the error and
     * focus on that EditText or showing a toast for a spinner. Upazila is checked before address,
     * so with both missing only the upazila toast appears. Spinner position 0 fails, so the user
     * must move off the first entry. The upload starts only when every check passes.
     */
    private void checkValidation() {
        getAllData();
        int wantteacherSpinnerPosition = wantteachSpinner.getSelectedItemPosition();
        int upazilaSpinnerPosition = upazilaSpinner.getSelectedItemPosition();

        if (wantteachTitle.isEmpty()) {
            wantteachTitleET.setError("খালি রাখা যাবে না");
            wantteachTitleET.requestFocus();
        } else if (wantteachClass.isEmpty()) {
            wantteachClassET.setError("খালি রাখা যাবে না");
            wantteachClassET.requestFocus();
        } else if (wantteachSubject.isEmpty()) {
            wantteachSubjectET.setError("খালি রাখা যাবে না");
            wantteachSubjectET.requestFocus();
        } else if (wantteachDay.isEmpty()) {
            wantteachDayET.setError("খালি রাখা যাবে না");
            wantteachDayET.requestFocus();
        } else if (wantteachSalary.isEmpty()) {
            wantteachSalaryET.setError("খালি রাখা যাবে না");
            wantteachSalaryET.requestFocus();
        } else if (wantteachNumber.isEmpty()) {
            wantteachNumberTV.setError("খালি রাখা যাবে না");
            wantteachNumberTV.requestFocus();
        } else if (upazilaSpinnerPosition < 1) {
            Toast.makeText(getContext(), "থানা সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        } else if (wantteachAddress.isEmpty()) {
            wantteachAddressTV.setError("খালি রাখা যাবে না");
            wantteachAddressTV.requestFocus();
        } else if (wantteacherSpinnerPosition < 1) {
            Toast.makeText(getContext(), "লিঙ্গ সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        } else {
            uploadToDatabase();
        }
    }

    /**
     * Reads the form again, then the login number and profile name and photo from shared
     * preferences, which default to empty strings when absent.
     */
    private void uploadToDatabase() {
        getAllData();

        String user_number = getContext().getSharedPreferences("loginInfo", 0).getString("number", "");

        SharedPreferences saveNumberSharedPreferences = getContext().getSharedPreferences("userInfo", 0);
        final String profileUserName = saveNumberSharedPreferences.getString("name", "");
        final String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        // After one success this guard stops every later submit in the same instance from sending.
        if (isUploading) {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    response -> {
                        // The response can arrive after the view is destroyed; returning early
                        // avoids touching a missing view.
                        if (getView() == null) {
                            return;
                        }
                        // Only the exact body "successful" counts; any other text, even with extra
                        // whitespace, takes the failure branch.
                        if (response.equals("successful")) {
                            loadingAlertDialog.dismiss();
                            // On both outcomes the loading and form dialogs close, so after a
                            // failure the user must reopen the form and re-enter the data.
                            createNeedBloodAlertDialog.dismiss();
                            successAlertDialog.show();
                            isUploading = false;
                        } else {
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
                            createNeedBloodAlertDialog.dismiss();
                        }

                    },
                    error -> {
                        if (getView() == null) {
                            return;
                        }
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
                    params.put("action", "wantteach");
                    params.put("wantteachTitle", wantteachTitle);
                    params.put("wantteachClass", wantteachClass);
                    params.put("wantteachSubject", wantteachSubject);
                    params.put("wantteachDay", wantteachDay);
                    params.put("wantteachSalary", wantteachSalary);
                    params.put("wantteachNumber", wantteachNumber);
                    params.put("wantteachUpazila", upazilaSpinner.getSelectedItem().toString());
                    params.put("wantteachAddress", wantteachAddress);
                    params.put("wantteachGender", wantteachGender);
                    params.put("user_name", profileUserName);
                    params.put("user_photo", profileUserPhoto);
                    params.put("user_number", user_number);
                    Date date = new Date();
                    // Posting time sent as epoch milliseconds, the same unit checkPurchase later
                    // subtracts from the current time.
                    params.put("time", String.valueOf(date.getTime()));

                    return params;
                }
            };
            // A zero initial timeout reaches HttpURLConnection through HurlStack as no time limit,
            // and a negative retry count means a failed attempt is never retried.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, 1f);
            stringRequest.setRetryPolicy(retryPolicy);
            // A new request queue is created for each upload instead of reusing one.
            Volley.newRequestQueue(getContext(), new HurlStack()).add(stringRequest);
        }
    }

    /**
     * Builds the non-cancelable loading dialog once; the rotation is started on its logo here,
     * before the dialog is ever shown.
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
     * Builds the success dialog; it is non-cancelable, so the home button, which starts
     * MainActivity, is its only exit.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view1 -> startActivity(new Intent(getContext(), MainActivity.class)));
    }

    /**
     * Requests every post for the "wantteach" action and expects a JSON array of objects with the
     * keys read below.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // If any row is malformed, the exception ends the loop, but rows parsed before
                    // it stay in the list and are still shown.
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            wantteachList.add(new WantteachModel(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("wantteach_title"),
                                    jsonObject.getString("wantteach_class"),
                                    jsonObject.getString("wantteach_subject"),
                                    jsonObject.getString("wantteach_day"),
                                    jsonObject.getString("wantteach_salary"),
                                    jsonObject.getString("wantteach_number"),
                                    jsonObject.getString("wantteach_upazila"),
                                    jsonObject.getString("wantteach_address"),
                                    jsonObject.getString("wantteach_gender"),
                                    jsonObject.getString("user_name"),
                                    jsonObject.getString("user_photo"),
                                    jsonObject.getString("user_number"),
                                    jsonObject.getString("time"),
                                    jsonObject.getString("status")
                            ));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The adapter is created only here, so filtering does nothing until this
                    // response arrives.
                    wantteachAdapter = new WantteachAdapter(wantteachList);
                    wantteachRecyclerView.setAdapter(wantteachAdapter);
                    // The count shown is the number of rows that parsed, followed by a line break
                    // and a label.
                    String wantteachCount = wantteachAdapter.getItemCount() + "\nজন";
                    wantteachCountTV.setText(wantteachCount);

                    wantteachShimmer.setVisibility(View.GONE);
                    wantteachRecyclerView.setVisibility(View.VISIBLE);
                },
                error -> {
                    // Skips all UI work once the view is gone, since mainLayout and the snackbar
                    // would have nowhere to show.
                    if (getView() == null) {
                        return;
                    }
                    snackbar = Snackbar.make(mainLayout, "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    }).setActionTextColor(getResources().getColor(R.color.white));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();
                    // On failure the shimmer placeholder stays visible and the list stays hidden.
                    wantteachShimmer.setVisibility(View.VISIBLE);
                    wantteachRecyclerView.setVisibility(View.GONE);
                }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "wantteach");
                return params;
            }
        };
        // Same policy as the upload: no time limit and no retries.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, 1f);
        stringRequest.setRetryPolicy(retryPolicy);
        Volley.newRequestQueue(getContext(), new HurlStack()).add(stringRequest);
    }

    /**
     * Asks the server for this phone number's purchase record and opens the form only while the
     * package is still running. The reply "Not Purchase" or an empty array sends the user to
     * PricingActivity. Otherwise the first record's purchase time and package length in days
     * decide.
     */
    private void checkPurchase() {
        SharedPreferences sharedPreferencesLogin = getContext().getSharedPreferences("loginInfo", 0);
        String number = sharedPreferencesLogin.getString("number", "");
        sharedPreferencesLogin.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // Exact string comparison; any other text is parsed as a JSON array.
                    if (response.equals("Not Purchase")) {
                        Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getContext(), PricingActivity.class));
                    } else {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                jsonObject.getString("id");
                                jsonObject.getString("user_name");
                                jsonObject.getString("user_number");
                                jsonObject.getString("number");
                                long time = Long.parseLong(jsonObject.getString("time"));
                                int packageDays = Integer.parseInt(jsonObject.getString("package"));
                                jsonObject.getString("package_info");
                                jsonObject.getString("price");

                                // Whole days elapsed since the purchase time
                                Date date = new Date();
                                long timeDiff = date.getTime() - time;
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff);
                                long hours = TimeUnit.MINUTES.toHours(minutes);
                                // The conversion truncates at each step, so only whole days count.
                                // Example: a purchase made 49 hours ago gives 2940 minutes, then
                                // 49 hours, then 2 days.
                                long days = TimeUnit.HOURS.toDays(hours);

                                // The comparison is inclusive: with packageDays 30, posting is
                                // allowed until 31 whole days have passed. A purchase time later
                                // than now gives a negative day count, which also passes.
                                if (days <= packageDays) {
                                    showCreateWantTeacherDialog();
                                } else {
                                    Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getContext(), PricingActivity.class));
                                }
                            } else {
                                Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getContext(), PricingActivity.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                error -> {
                    Toast.makeText(getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
                }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                params.put("number", number);

                return params;
            }
        };
        // Uses Volley's default queue and retry policy, unlike the list and upload requests.
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }

    /**
     * Asks the server whether packages are enforced. The exact reply "true" routes through
     * checkPurchase; any other reply opens the form directly.
     */
    private void packageStatusCheck() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "package_update.php",
                    response -> {
                        if (response.equals("true")) {
                            checkPurchase();
                        } else {
                            showCreateWantTeacherDialog();
                        }
                    },
                    error -> {
                        Toast.makeText(getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                    }) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("action", "package_status");
                    return params;
                }
            };
            Volley.newRequestQueue(getContext()).add(stringRequest);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}

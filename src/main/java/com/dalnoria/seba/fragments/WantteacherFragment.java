/*
 * Shows a searchable list of tutor-wanted posts fetched from the server and lets the user submit a
 * new post through a form dialog. onCreateView builds the loading and success dialogs, starts the
 * list request, then wires the views; the list response fills wantteacherList and creates the
 * adapter, which search later re-filters. The add button runs a chain of server checks:
 * packageStatusCheck, then checkPurchase when needed, then showCreateWantTeacherDialog. Submitting
 * the form runs checkValidation and then uploadToDatabase. The form widgets and their read values
 * are fields, so these methods depend on the dialog having been built first.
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
import android.widget.FrameLayout;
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
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.PricingActivity;
import com.dalnoria.seba.adapters.WantteacherAdapter;
import com.dalnoria.seba.models.WantteacherModel;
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

public class WantteacherFragment extends Fragment {
    private ShimmerFrameLayout wantteacherShimmer;
    private SearchView wantteacherSearchView;
    private RecyclerView wantteacherRecyclerView;
    private FloatingActionButton wantteacherAddButton;
    private FrameLayout mainLayout;
    private TextView wantteacherCountTV;
    private Snackbar snackbar;

    /**
     * Holds every post parsed from the list response. It is the source that filteredText searches;
     * the adapter is given this list, and the filter never changes it.
     */
    private List<WantteacherModel> wantteacherList;
    private WantteacherAdapter wantteacherAdapter;

    /**
     * These widgets live in the form dialog and are assigned only when showCreateWantTeacherDialog
     * runs, so getAllData and checkValidation need that dialog to exist first.
     */
    private EditText wantteacherTitleET, wantteacherClassET, wantteacherSubjectET, wantteacherDayET, wantteacherSalaryET, wantteacherNumberTV, wantteacherAddressTV;
    private Spinner wantteacherSpinner;
    private String wantteacherGenderString[];
    private Button wantteacherCancelBTN, wantteacherSubmitBTN;
    /**
     * Snapshot of the form's text, refreshed by getAllData. uploadToDatabase's request body reads
     * these fields when Volley builds it, not when the request is queued.
     */
    private String wantteacherTitle, wantteacherClass, wantteacherSubject, wantteacherDay, wantteacherSalary, wantteacherNumber, wantteacherAddress, wantteacherGender;
    private AlertDialog loadingAlertDialog, successAlertDialog;
    /**
     * Starts true and becomes false after a successful upload, so later calls to uploadToDatabase
     * send nothing while this fragment instance lives.
     */
    private boolean isUploading = true;

    /**
     * Static, so it is shared by every instance of this fragment. The form's cancel button and
     * both upload callbacks dismiss whichever dialog was last assigned here.
     */
    public static AlertDialog createNeedBloodAlertDialog;
    public static AlertDialog updateProfileAlertDialog;
    public static AlertDialog addAlertDialog;

    private Spinner upazilaSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wantteacher, container, false);
        if (container != null) {
            // Clears any views already in the container so that only this fragment's view is shown
            // there once the fragment manager attaches it.
            container.removeAllViews();
        }

        uploadingDialog();
        successDialog();
        // The request is only queued here; Volley delivers the response on the main thread after
        // this method returns, so the list and views assigned below exist by the time the callback
        // uses them.
        retrieveData();

        wantteacherShimmer = view.findViewById(R.id.wantteacherShimmer);
        wantteacherSearchView = view.findViewById(R.id.wantteacherSearchView);
        wantteacherRecyclerView = view.findViewById(R.id.wantteacherRecyclerView);
        wantteacherAddButton = view.findViewById(R.id.wantteacherAddButton);
        wantteacherCountTV = view.findViewById(R.id.wantteacherCountTV);
        mainLayout = view.findViewById(R.id.mainLayout);

        wantteacherRecyclerView.setHasFixedSize(true);
        wantteacherList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stack-from-end draws the last item in the list at the top, so the
        // last post received is shown first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        wantteacherRecyclerView.setLayoutManager(linearLayoutManager);

        wantteacherAddButton.setOnClickListener(view1 -> packageStatusCheck());

        wantteacherSearchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Re-filters on every keystroke; clearing the box passes an empty string, which
                // matches every post and restores the full list.
                filteredText(newText);
                return true;
            }
        });

        return view;
    }

    /**
     * Keeps a post if the query appears, case-insensitively, in its title, upazila, subject,
     * address, class, gender or salary. The else-if chain adds each post at most once even when
     * several fields match. For example, "math" keeps a post whose subject is "Mathematics".
     * Before the list response arrives the adapter is null, so nothing is updated.
     */
    private void filteredText(String text) {
        List<WantteacherModel> filteredWantteacherList = new ArrayList<>();

        for (WantteacherModel item : wantteacherList) {
            if (item.getWantteacherTitle().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            } else if (item.getWantteacherUpazila().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            } else if (item.getWantteacherSubject().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            } else if (item.getWantteacherAddress().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            } else if (item.getWantteacherClass().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            } else if (item.getWantteacherGender().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            } else if (item.getWantteacherSalary().toLowerCase().contains(text.toLowerCase())) {
                filteredWantteacherList.add(item);
            }
        }
        if (wantteacherAdapter != null) {
            // Hands the filtered copy to the adapter; wantteacherList itself is left whole, so
            // later queries still search all posts.
            wantteacherAdapter.getFilteredList(filteredWantteacherList);
        }
    }

    /**
     * Builds and shows the post form each time it is called, replacing the form widget fields and
     * the static dialog reference with the new dialog's views. Both spinners share the same item
     * layout and fill from string arrays; position 0 of each is what checkValidation rejects as
     * unselected.
     */
    private void showCreateWantTeacherDialog() {
        AlertDialog.Builder builderNeedBlood = new AlertDialog.Builder(getActivity());
        View viewWantTeacher = getLayoutInflater().inflate(R.layout.wantteacher_dialog, null);
        builderNeedBlood.setView(viewWantTeacher);

        wantteacherSpinner = viewWantTeacher.findViewById(R.id.wantteacherGenderSpinner);
        wantteacherTitleET = viewWantTeacher.findViewById(R.id.wantteacherTitleET);
        wantteacherClassET = viewWantTeacher.findViewById(R.id.wantteacherClassET);
        wantteacherSubjectET = viewWantTeacher.findViewById(R.id.wantteacherSubjectET);
        wantteacherDayET = viewWantTeacher.findViewById(R.id.wantteacherDayET);
        wantteacherSalaryET = viewWantTeacher.findViewById(R.id.wantteacherSalaryET);
        wantteacherNumberTV = viewWantTeacher.findViewById(R.id.wantteacherNumberTV);
        wantteacherAddressTV = viewWantTeacher.findViewById(R.id.wantteacherAddressTV);
        wantteacherCancelBTN = viewWantTeacher.findViewById(R.id.wantteacherCancelBTN);
        wantteacherSubmitBTN = viewWantTeacher.findViewById(R.id.wantteacherSubmitBTN);

        upazilaSpinner = viewWantTeacher.findViewById(R.id.upazilaSpinner);

        ArrayAdapter<String> arrayAdapterUpazila = new ArrayAdapter<>(getContext(), R.layout.gender_item, R.id.tvLocation, getResources().getStringArray(R.array.satkhira_upazila_string));
        upazilaSpinner.setAdapter(arrayAdapterUpazila);

        wantteacherGenderString = getResources().getStringArray(R.array.teacher_gender_string);
        ArrayAdapter<String> adapter_gender = new ArrayAdapter<String>(getContext(), R.layout.gender_item, R.id.tvLocation, wantteacherGenderString);
        wantteacherSpinner.setAdapter(adapter_gender);

        wantteacherCancelBTN.setOnClickListener(view -> createNeedBloodAlertDialog.dismiss());
        // Submit does not close the form; it is closed only by the upload callbacks or by cancel.
        wantteacherSubmitBTN.setOnClickListener(view -> checkValidation());

        createNeedBloodAlertDialog = builderNeedBlood.create();
        createNeedBloodAlertDialog.show();
    }

    /**
     * Copies the current form values into fields. The gender value is the spinner's selected text,
     * including the first entry when nothing else was chosen; checkValidation uses the position to
     * reject that case.
     */
    private void getAllData() {
        wantteacherTitle = wantteacherTitleET.getText().toString();
        wantteacherClass = wantteacherClassET.getText().toString();
        wantteacherSubject = wantteacherSubjectET.getText().toString();
        wantteacherDay = wantteacherDayET.getText().toString();
        wantteacherSalary = wantteacherSalaryET.getText().toString();
        wantteacherNumber = wantteacherNumberTV.getText().toString();
        wantteacherAddress = wantteacherAddressTV.getText().toString();
        wantteacherGender = wantteacherSpinner.getSelectedItem().toString();
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem: title, class, subject,
     * day, salary, upazila, address, number, then gender. Empty text fields get an inline error
     * and focus; a spinner still at position 0 gets a toast instead. Only when every check passes
     * does it call uploadToDatabase. Text is not trimmed, so a field holding only spaces passes.
     */
    private void checkValidation() {
        getAllData();
        int wantteacherSpinnerPosition = wantteacherSpinner.getSelectedItemPosition();
        int upazilaSpinnerPosition = upazilaSpinner.getSelectedItemPosition();

        if (wantteacherTitle.isEmpty()) {
            wantteacherTitleET.setError("খালি রাখা যাবে না");
            wantteacherTitleET.requestFocus();
        } else if (wantteacherClass.isEmpty()) {
            wantteacherClassET.setError("খালি রাখা যাবে না");
            wantteacherClassET.requestFocus();
        } else if (wantteacherSubject.isEmpty()) {
            wantteacherSubjectET.setError("খালি রাখা যাবে না");
            wantteacherSubjectET.requestFocus();
        } else if (wantteacherDay.isEmpty()) {
            wantteacherDayET.setError("খালি রাখা যাবে না");
            wantteacherDayET.requestFocus();
        } else if (wantteacherSalary.isEmpty()) {
            wantteacherSalaryET.setError("খালি রাখা যাবে না");
            wantteacherSalaryET.requestFocus();
        } else if (upazilaSpinnerPosition < 1) {
            Toast.makeText(getContext(), "থানা সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        } else if (wantteacherAddress.isEmpty()) {
            wantteacherAddressTV.setError("খালি রাখা যাবে না");
            wantteacherAddressTV.requestFocus();
        } else if (wantteacherNumber.isEmpty()) {
            wantteacherNumberTV.setError("খালি রাখা যাবে না");
            wantteacherNumberTV.requestFocus();
        } else if (wantteacherSpinnerPosition < 1) {
            Toast.makeText(getContext(), "লিঙ্গ সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        } else {
            uploadToDatabase();
        }
    }

    private void uploadToDatabase() {
        // Reads the form again so the request sends the values at submit time.
        getAllData();

        // The poster's phone number comes from the saved login data and the display name and photo
        // from saved profile data; each defaults to an empty string when not stored, and is sent
        // as is.
        SharedPreferences shared_preferences_login_info = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String user_number = shared_preferences_login_info.getString("number", "");

        SharedPreferences saveNumberSharedPreferences = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String profileUserName = saveNumberSharedPreferences.getString("name", "");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        if (isUploading) {
            loadingAlertDialog.show();
            // The loading dialog is non-cancelable, so it stays up until one of the callbacks
            // below dismisses it.
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // The fragment's view may be gone by the time the reply arrives; returning early
                // avoids touching views that no longer exist.
                if (getView() == null) {
                    return;
                }
                // Only the exact reply "successful" counts as a success; any other text, including
                // one differing only in case or whitespace, takes the failure branch.
                if (response.equals("successful")) {
                    loadingAlertDialog.dismiss();
                    createNeedBloodAlertDialog.dismiss();
                    successAlertDialog.show();
                    // Blocks further uploads from this instance; the success dialog is
                    // non-cancelable and offers the only way on.
                    isUploading = false;
                } else {
                    snackbar = Snackbar.make(getView().getRootView(), "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    snackbar.dismiss();
                                }
                            })
                            .setActionTextColor(getResources().getColor(R.color.white));

                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();

                    // Both the loading dialog and the form are closed on failure, so the user must
                    // open the form again to retry.
                    loadingAlertDialog.dismiss();
                    createNeedBloodAlertDialog.dismiss();
                }
            }, error -> {
                if (getView() == null) {
                    return;
                }
                snackbar = Snackbar.make(getView().getRootView(), "Something went wrong...", Snackbar.LENGTH_LONG)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                snackbar.dismiss();
                            }
                        })
                        .setActionTextColor(getResources().getColor(R.color.white));

                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();

                loadingAlertDialog.dismiss();
                createNeedBloodAlertDialog.dismiss();
            }) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();

                    map.put("action", "wantteacher");
                    map.put("wantteacherTitle", wantteacherTitle);
                    map.put("wantteacherClass", wantteacherClass);
                    map.put("wantteacherSubject", wantteacherSubject);
                    map.put("wantteacherDay", wantteacherDay);
                    map.put("wantteacherSalary", wantteacherSalary);
                    map.put("wantteacherNumber", wantteacherNumber);
                    map.put("wantteacherUpazila", upazilaSpinner.getSelectedItem().toString());
                    map.put("wantteacherAddress", wantteacherAddress);
                    map.put("wantteacherGender", wantteacherGender);
                    map.put("user_name", profileUserName);
                    map.put("user_photo", profileUserPhoto);
                    map.put("user_number", user_number);
                    map.put("time", String.valueOf(new Date().getTime()));

                    return map;
                }
            };

            // A zero timeout is passed to HurlStack, which sets it as the connection and read
            // timeout; HttpURLConnection treats zero as no limit. With a retry count of -1, Volley
            // has no attempts left after the first, so the post is sent once and never repeated.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);
            // A new request queue is created for this request rather than reusing one.
            Volley.newRequestQueue(getContext(), new HurlStack()).add(stringRequest);
        }
    }

    /**
     * Prepares the loading dialog once per view creation without showing it. The logo animation is
     * started here, before the dialog is ever displayed, and the dialog cannot be dismissed by
     * back or outside taps.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView logoIV = dialogView.findViewById(R.id.logoIV);

        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        logoIV.startAnimation(rotateAnimation);

        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    /**
     * Prepares the success dialog without showing it. It cannot be cancelled, so its back-to-home
     * control, which starts MainActivity, is the user's way out.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View successDialogView = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(successDialogView);

        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = successDialogView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(view -> startActivity(new Intent(getContext(), MainActivity.class)));
    }

    /**
     * Fetches all posts with action "wantteacher" and parses the reply as a JSON array of objects,
     * each turned into a WantteacherModel from fifteen named keys.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray array = new JSONArray(response);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Items are appended to the existing list, so calling this again without
                    // clearing it would duplicate posts.
                    wantteacherList.add(new WantteacherModel(object.getString("id"),
                            object.getString("wantteacher_title"),
                            object.getString("wantteacher_class"),
                            object.getString("wantteacher_subject"),
                            object.getString("wantteacher_day"),
                            object.getString("wantteacher_salary"),
                            object.getString("wantteacher_number"),
                            object.getString("wantteacher_upazila"),
                            object.getString("wantteacher_address"),
                            object.getString("wantteacher_gender"),
                            object.getString("user_name"),
                            object.getString("user_photo"),
                            object.getString("user_number"),
                            object.getString("time"),
                            object.getString("status")));
                }
            } catch (JSONException e) {
                // A parse error, such as a missing key or a non-array reply, ends the loop early;
                // posts parsed before it stay in the list and are still shown below.
                e.printStackTrace();
            }

            wantteacherAdapter = new WantteacherAdapter(wantteacherList);
            wantteacherRecyclerView.setAdapter(wantteacherAdapter);
            // The counter shows the number of posts loaded, followed by a line break and a label.
            wantteacherCountTV.setText(wantteacherAdapter.getItemCount() + "\nজন");

            wantteacherShimmer.setVisibility(View.GONE);
            wantteacherRecyclerView.setVisibility(View.VISIBLE);
        }, error -> {
            if (getView() == null) {
                return;
            }
            snackbar = Snackbar.make(mainLayout, "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    })
                    .setActionTextColor(getResources().getColor(R.color.white));

            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();

            // On a network error the shimmer stays visible in place of the list, so the screen
            // keeps its loading look.
            wantteacherShimmer.setVisibility(View.VISIBLE);
            wantteacherRecyclerView.setVisibility(View.GONE);
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "wantteacher");

                return map;
            }
        };

        Volley.newRequestQueue(getContext()).add(request);
    }

    /**
     * Decides from the user's purchase record whether the form may open. The reply "Not Purchase"
     * sends the user to PricingActivity; otherwise the reply is read as a JSON array and only its
     * first object is used.
     */
    private void checkPurchase() {
        SharedPreferences shared_preferences_login_info = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String number = shared_preferences_login_info.getString("number", "");
        shared_preferences_login_info.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            if (response.equals("Not Purchase")) {
                Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getContext(), PricingActivity.class));
            } else {
                try {
                    JSONArray array = new JSONArray(response);

                    if (array.length() > 0) {
                        JSONObject object = array.getJSONObject(0);

                        object.getString("id");
                        object.getString("user_name");
                        object.getString("user_number");
                        object.getString("number");
                        // time is the purchase moment in milliseconds and package is compared
                        // against elapsed whole days, so it is the package length in days.
                        long time = Long.parseLong(object.getString("time"));
                        int package_ = Integer.parseInt(object.getString("package"));
                        object.getString("package_info");
                        object.getString("price");

                        long currentTime = new Date().getTime();
                        long differenceTime = currentTime - time;

                        // Each conversion truncates, so the day count is whole days elapsed.
                        // Example: a purchase 30 days and 5 hours ago gives 725 hours, which is 30
                        // days.
                        long differenceTimeToMinute = TimeUnit.MILLISECONDS.toMinutes(differenceTime);
                        long differenceTimeToHour = TimeUnit.MINUTES.toHours(differenceTimeToMinute);
                        long differenceTimeToDay = TimeUnit.HOURS.toDays(differenceTimeToHour);

                        // The limit day itself still counts as valid: with package 30, an elapsed
                        // 30 days opens the form while 31 days goes to pricing.
                        if (differenceTimeToDay <= package_) {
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
                    // If the reply is neither "Not Purchase" nor valid JSON, the stack trace is
                    // printed and the user sees nothing.
                    e.printStackTrace();
                }
            }
        }, error -> Toast.makeText(getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show()) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // Only the saved phone number identifies the user in this request; a missing login
                // gives an empty number.
                map.put("action", "action");
                map.put("number", number);

                return map;
            }
        };

        Volley.newRequestQueue(getContext()).add(request);
    }

    /**
     * First step of the add button. The server's package status reply decides the path: exactly
     * "true" means a purchase must be checked first through checkPurchase, and any other reply
     * opens the form directly. A network error shows a toast and opens nothing.
     */
    private void packageStatusCheck() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "package_update.php", response -> {
                if (response.equals("true")) {
                    checkPurchase();
                } else {
                    showCreateWantTeacherDialog();
                }
            }, error -> Toast.makeText(getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "package_status");
                    return map;
                }
            };
            Volley.newRequestQueue(getContext()).add(stringRequest);
        } catch (Exception exception) {
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}

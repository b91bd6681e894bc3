/*
 * Shows the moderator accounts fetched from the server and lets the user add one through a number
 * and password dialog. onCreate builds the non-cancelable loading dialog first, then sets up the
 * list, starts retrieveData, and connects the search box and the add button. Adding runs
 * showCreateNeedBloodDialog, then checkValidation, getAllData and uploadToDatabase, which posts
 * the fields and opens AdminpanelActivity on success. The typed values pass between these methods
 * through the numberString and passwordString fields, and both dialogs sit in static fields so any
 * callback can dismiss them.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.ModeratorAdapter;
import com.dalnoria.seba.models.AdminModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModeratorActivity extends AppCompatActivity {


    private ShimmerFrameLayout nshimmer;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private FloatingActionButton createNeedBloodButton;
    private TextView countTV;

    /**
     * Full list from the server; searches always filter this list, never a filtered copy.
     */
    private List<AdminModel> adminList;
    /**
     * Null until the first response arrives, which is why filteredText checks it.
     */
    private ModeratorAdapter adapter;

    private EditText numberET,  passwordET;
    private Button cancelBTN, submitBTN;

    /**
     * Copied from the dialog's edit texts by getAllData and read by getParams when the request
     * body is built.
     */
    private String numberString,  passwordString;

    private String profileUserName;
    private String profileUserPhoto;

    private SharedPreferences saveNumberSharedPreferences, userInfoSharedPreferences;


    //user adding alert dailog
    public static AlertDialog createDialog;

    //alert dialog
    public static AlertDialog loadingAlertDialog;

    /**
     * Lets uploadToDatabase send a request; set back to true each time the add dialog opens and to
     * false after a successful upload.
     */
    private boolean isUploading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is built right after the layout is set, before any click can reach
        // uploadToDatabase, which shows it without a null check.
        setContentView(R.layout.activity_moderator);


        //call uploading dialog
        uploadingDialog();

        //idz
        nshimmer = findViewById(R.id.needbloodShimmer);
        searchView = findViewById(R.id.needBloodSearchView);
        recyclerView = findViewById(R.id.needBloodRecyclerView);
        createNeedBloodButton = findViewById(R.id.createNeedBloodButton);
        countTV = findViewById(R.id.needBloodCountTV);


        recyclerView.setHasFixedSize(true);
        adminList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end draws the last item of adminList at the top and opens
        // the list there.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        //call to retrieve data from database
        retrieveData();

        // Opens a fresh add dialog on every click.
        createNeedBloodButton.setOnClickListener(view -> {

            showCreateNeedBloodDialog();
        });



        //search view
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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



        //get user profile name
        //for recycler view
        saveNumberSharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Null defaults mean these stay null when the preferences hold no name or photo.
        profileUserName = saveNumberSharedPreferences.getString("name", null);
        profileUserPhoto = saveNumberSharedPreferences.getString("photo", null);

    }

    /**
     * Keeps items whose number contains the text, ignoring case; an empty query keeps every item.
     */
    private void filteredText(String text) {
        List<AdminModel> filteredAdminList = new ArrayList<>();

        for (AdminModel item : adminList) {


            if (item.getNumber().toLowerCase().contains(text.toLowerCase())) {
                filteredAdminList.add(item);
            }
        }
        // Typing before the list arrives does nothing, since the adapter is still null.
        if (adapter != null) {
            adapter.getFilteredList(filteredAdminList);
        }
    }

    private void showCreateNeedBloodDialog()
    {


        //alertdialog
        AlertDialog.Builder builderNeedBlood = new AlertDialog.Builder(this);
        // A new view is inflated on each call, so the edit text and button fields always point at
        // the most recently opened dialog.
        View viewNeedBlood = getLayoutInflater().inflate(R.layout.admin_dialog, null);

        builderNeedBlood.setView(viewNeedBlood);

        //accesing dialog views
        numberET = viewNeedBlood.findViewById(R.id.numberET);
        passwordET = viewNeedBlood.findViewById(R.id.passwordET);
        cancelBTN = viewNeedBlood.findViewById(R.id.cancelBTN);
        submitBTN = viewNeedBlood.findViewById(R.id.submitBTN);

        //cancel closes the dialog
        cancelBTN.setOnClickListener(view -> createDialog.dismiss());

        //submit validates and uploads to server
        submitBTN.setOnClickListener(view -> checkValidation());


        // Re-enables uploading, which an earlier successful upload had turned off.
        isUploading = true;
        createDialog = builderNeedBlood.create();
        createDialog.show();

    }

    /**
     * Copies the current text of both fields, so the string fields hold whatever the dialog shows
     * at the moment of the call.
     */
    private void getAllData()
    {
        //getting text from edit text
        numberString = numberET.getText().toString();
        passwordString = passwordET.getText().toString();


    }

    private void checkValidation() {

        getAllData();

        // Only empty text fails, so a value of spaces passes. The number is checked first: when
        // both are empty, only the number field shows an error and takes focus.
        if (numberString.isEmpty()) {
            //set error
            numberET.setError("খালি রাখা যাবে না");
            //set focus
            numberET.requestFocus();

        }
        else if (passwordString.isEmpty()) {
            //set error
            passwordET.setError("খালি রাখা যাবে না");
            //set focus
            passwordET.requestFocus();

        }else {
            uploadToDatabase();

        }

    }


    private void uploadToDatabase() {
        getAllData();


        //show loading dailog
        loadingAlertDialog.show();

        if (isUploading) {

            // Same base URL resource as the list request, with the upload script appended.
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            StringRequest uploadNewsRequest = new StringRequest(
                    Request.Method.POST,
                    url,
                    response -> {

                        // Only the exact text successful counts; on success both dialogs close,
                        // uploading is switched off and the admin panel opens.
                        if (response.equals("successful")) {

                            //dismiss loading dailog
                            loadingAlertDialog.dismiss();

                            //dismiss create alert dialog
                            createDialog.dismiss();


                            getAllData();

                            //no further uploads
                            isUploading = false;

                            //open admin panel
                            startActivity(new Intent(getApplicationContext(), AdminpanelActivity.class));


                        } else {

                            // Any other reply keeps the add dialog open with the typed values so
                            // the user can submit again; only the loading dialog closes.
                            Toast.makeText(this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                            loadingAlertDialog.dismiss();


                        }


                    },

                    error -> {

                        // On a network or server error both dialogs close, so the typed values are
                        // lost and the dialog must be reopened.
                        Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                        //dismiss loading dailog
                        loadingAlertDialog.dismiss();

                        //dismiss create alert dialog
                        createDialog.dismiss();

                    }
            ) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> map = new HashMap<>();


                    // The same action value that retrieveData sends to the list endpoint; here it
                    // goes with the number and password to the upload endpoint.
                    map.put("action", "moderator");
                    //input name and variable name
                    map.put("number", numberString);
                    map.put("password", passwordString);


                    return map;
                }
            };

            //data jate niye jaywa jay ar ki
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // A new request queue is created for each upload.
            requestQueue.add(uploadNewsRequest);

        }

    }


    private void uploadingDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated once in onCreate; the same dialog instance is reused for every upload.
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);

        // ইমেজটির জন্য অ্যানিমেশন তৈরি করুন
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        // The animation starts when the dialog is built, before the dialog is first shown.
        imageView.startAnimation(rotateAnimation);

        // Not cancelable, so back presses and outside touches leave it open; only the response and
        // error callbacks close it.
        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }



    private void retrieveData() {
        // Posts action=moderator to the user list script under the base URL.
        String url = getResources().getString(R.string.BASE_URL) + "user_list.php";
        //if data are coming from server then the server request method is post
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                response -> {
                    AdminModel user;

                    try {
                        //string response converting to json array uisng
                        JSONArray jsonArray = new JSONArray(response);

                        //array inside json object
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A missing key throws JSONException, ending the loop with the earlier
                            // items kept.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            user = new AdminModel(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("moderator_number"),
                                    jsonObject.getString("moderator_password")

                            );
                            // Appends without clearing; retrieveData runs once per activity
                            // creation.
                            adminList.add(user);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a parse failure, so a partial or empty list is still shown.
                    adapter = new ModeratorAdapter(adminList);
                    recyclerView.setAdapter(adapter);

                    // Shows the adapter's item count, then a line break and a word; it reflects
                    // the full list, since filtering happens only later.
                    countTV.setText(adapter.getItemCount()+"\nজন");
                    nshimmer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);




                },
                error -> {

                    // On failure the placeholder stays visible and the list hidden; no retry
                    // follows.
                    Toast.makeText(this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                    nshimmer.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> data = new HashMap<>();

                data.put("action", "moderator");

                return data;
            }

        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }


}

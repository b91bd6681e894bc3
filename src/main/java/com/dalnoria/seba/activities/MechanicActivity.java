/*
 * Lists mechanic ads fetched from the server and lets the user open the mechanic admin screen when
 * the package rules allow it. onCreate wires the views, starts retrieveData, and hooks the search
 * box to filteredText and the add button to packageStatusCheck. retrieveData fills mechanicList,
 * the full data set, and creates mechanicAdapter; filteredText reads that list and only reaches
 * the adapter once it exists. The add button starts a chain of requests: packageStatusCheck either
 * opens MechanicAdmin directly or calls checkPurchase, which compares the stored purchase time
 * with the package length in days and opens MechanicAdmin or PricingActivity.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dalnoria.seba.adapters.MechanicAdapter;
import com.dalnoria.seba.admin.MechanicAdmin;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.MechanicModel;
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

public class MechanicActivity extends AppCompatActivity {

    /**
     * Loading placeholder; hidden once the list arrives and left visible when the request fails.
     */
    private ShimmerFrameLayout mechanicShimmer;
    private SearchView mechanicSearchView;
    private RecyclerView mechanicRecyclerView;
    private FloatingActionButton mechanicAddButton;

    /**
     * Full unfiltered data from the server; every search starts from this list, so narrowing it
     * would lose items for later queries.
     */
    private List<MechanicModel> mechanicList;
    /**
     * Null until the first successful response, which is why filteredText checks it before use.
     */
    private MechanicAdapter mechanicAdapter;

    //showing snackbar
    private Snackbar snackbar;
    /**
     * Anchor view that the error snackbar attaches to.
     */
    private RelativeLayout mainLay;

    private AlertDialog addAlertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanic);


        //admob banner
        LinearLayout moduleBannerAd = findViewById(R.id.showBanner);
        // Fills the banner container with an ad, using the application context.
        Admob.setBanner(moduleBannerAd,getApplicationContext());


        //idz
        mechanicShimmer = findViewById(R.id.mechanicShimmer);
        mechanicSearchView = findViewById(R.id.mechanicSearchView);
        mechanicRecyclerView = findViewById(R.id.mechanicRecyclerView);
        mechanicAddButton = findViewById(R.id.mechanicAddButton);

        mainLay = findViewById(R.id.mainLay);



        mechanicRecyclerView.setHasFixedSize(true);
        mechanicList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // With reverse layout and stack-from-end both on, the last item of mechanicList is drawn
        // at the top and the list opens scrolled to it.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mechanicRecyclerView.setLayoutManager(linearLayoutManager);



        //call to retrieve data from database
        retrieveData();

        //search view
        mechanicSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; returning true marks the change as handled, while
                // submit returns false and is left to the default handling.
                filteredText(newText);
                return true;
            }
        });


        //floating action button click
        mechanicAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the server check that decides between opening MechanicAdmin directly and
                // going through the purchase check first.
                packageStatusCheck();
            }
        });


    }

    /**
     * Builds a new list of items whose type or experience contains the text, ignoring case; an
     * empty query matches every item, because every string contains the empty string.
     */
    private void filteredText(String text) {
        List<MechanicModel> filteredMechanicList = new ArrayList<>();

        // The else-if keeps an item that matches on both type and experience from being added
        // twice.
        for (MechanicModel item : mechanicList) {

            //search text mechanic type
            if (item.getMechanicType().toLowerCase().contains(text.toLowerCase())) {
                //add filer list
                filteredMechanicList.add(item);
            }
            //search text mechanic experience
            else if (item.getMechanicExperience().toLowerCase().contains(text.toLowerCase())) {
                //add filer list
                filteredMechanicList.add(item);
            }

        }

        // Before the first response arrives the adapter is null, so typing in the search box does
        // nothing.
        if (mechanicAdapter != null) {
            mechanicAdapter.getFilteredList(filteredMechanicList);
        }
    }


    private void retrieveData() {
        // Endpoint is the base URL string resource plus the script name; the action parameter from
        // getParams travels in the POST body.
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        //if data are coming from server then the server request method is post
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                response -> {
                    MechanicModel mechanicModel;
                    try {
                        //string response converting to json array uisng
                        JSONArray jsonArray = new JSONArray(response);

                        //array inside json object
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Every key must be present; a missing one throws JSONException and
                            // ends the loop, leaving the items already added in the list.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            mechanicModel = new MechanicModel(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("type"),
                                    jsonObject.getString("name"),
                                    jsonObject.getString("number"),
                                    jsonObject.getString("experience"),
                                    jsonObject.getString("upazila"),
                                    jsonObject.getString("photo"),
                                    jsonObject.getString("user_name"),
                                    jsonObject.getString("user_photo"),
                                    jsonObject.getString("user_number"),
                                    jsonObject.getString("time"),
                                    jsonObject.getString("status")

                            );
                            // Appends without clearing, so the list holds one response's data only
                            // because retrieveData runs once, from onCreate.
                            mechanicList.add(mechanicModel);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a parse failure, so a partial or empty list is still shown
                    // and the shimmer hidden. Volley delivers this callback on the main thread,
                    // which is what allows touching the views here.
                    mechanicAdapter = new MechanicAdapter(mechanicList);
                    mechanicRecyclerView.setAdapter(mechanicAdapter);

                    mechanicShimmer.setVisibility(View.GONE);
                    mechanicRecyclerView.setVisibility(View.VISIBLE);

                },
                error -> {

                    // The snackbar is stored in a field so that the OK action below can dismiss
                    // the same instance it belongs to.
                    snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG)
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

                    // On failure the placeholder stays and the list stays hidden; nothing retries
                    // the request.
                    mechanicShimmer.setVisibility(View.VISIBLE);
                    mechanicRecyclerView.setVisibility(View.GONE);
                }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                // The only form field sent in the POST body.
                Map<String, String> data = new HashMap<>();
                data.put("action", "mechanic");
                return data;
            }

        };

        // A new request queue is created on each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);

    }

    //check purchase validation
    private void checkPurchase()
    {
        // The phone number comes from the loginInfo preferences and defaults to an empty string
        // when nothing was saved, in which case an empty number is sent.
        SharedPreferences saveNumberSharedPreferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String number = saveNumberSharedPreferences.getString("number", "");
        String password = saveNumberSharedPreferences.getString("password", "");


        String url = getResources().getString(R.string.BASE_URL)+"check_purchase.php";

        StringRequest loginRequest = new StringRequest(Request.Method.POST, url, response -> {


            // Exact match only; any other text, including this message with extra whitespace,
            // falls through to the JSON parsing branch.
            if (response.equals("Not Purchase"))
            {
                Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();

                startActivity(new Intent(getApplicationContext(), PricingActivity.class));

            } else
            {
                try {


                    JSONArray jsonArray = new JSONArray(response);


                    // An empty array means no purchase record and is handled like the Not Purchase
                    // reply.
                    if (jsonArray.length()>0)
                    {

                        // Only the first record is read; any further records are ignored.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        String id = jsonObject.getString("id");
                        String userName = jsonObject.getString("user_name");
                        String userNumber = jsonObject.getString("user_number");
                        String packageNumber = jsonObject.getString("number");
                        String timeDB = jsonObject.getString("time");
                        // The package length in days arrives as a string and is parsed to an int
                        // for the day comparison below.
                        int dayDB = Integer.parseInt(jsonObject.getString("package"));
                        String packageInfo = jsonObject.getString("package_info");
                        String price = jsonObject.getString("price");

                        //store time
                        //converting string time to long time
                        long oldTime = Long.parseLong(timeDB);
                        //current time
                        long currentTime = new Date().getTime();


                        // Elapsed milliseconds since the stored time, which must be epoch
                        // milliseconds since it is compared with Date.getTime().
                        long differenceTime = currentTime - oldTime;
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(differenceTime);
                        long hours = TimeUnit.MINUTES.toHours(minutes);
                        // Each conversion truncates, so days counts whole days only. Example: 30
                        // days and 23 hours elapsed gives 44,580 minutes, then 743 hours, then 30
                        // days; with a package of 30 this still passes the check below, which
                        // fails only after 31 full days.
                        long days = TimeUnit.HOURS.toDays(hours);


                        //condition apply
                        if (days <= dayDB)
                        {

                            // Package still within its day count, so the admin screen opens.
                            startActivity(new Intent(getApplicationContext(), MechanicAdmin.class));


                        } else
                        {


                            Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();

                            startActivity(new Intent(getApplicationContext(), PricingActivity.class));

                        }


                    } else {

                        Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();

                        startActivity(new Intent(getApplicationContext(), PricingActivity.class));

                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged; no toast appears and no screen opens.
                    e.printStackTrace();
                }
            }


        }, error -> {

            // Network or server errors end the flow with a toast and open no screen.
            Toast.makeText(getApplicationContext(), "SERVER ERROR",
                    Toast.LENGTH_SHORT).show();

        })

                //ke server a ki data pathise tar jonno
                {
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> map = new HashMap<>();

                        // Form fields of the POST body; the number read from preferences
                        // identifies the user.
                        map.put("action", "action");
                        //input name and variable name
                        map.put("number", number);

                        return map;
                    }
                };

        //data jate niye jaywa jay ar ki
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(loginRequest);

    }



    //check update package
    private void packageStatusCheck()
    {
        try {

            // Asks the server for the package status; the reply decides which path the add button
            // takes.
            String url = getResources().getString(R.string.BASE_URL)+"package_update.php";

            StringRequest veryfiActiveRequest = new StringRequest(
                    Request.Method.POST,
                    url,
                    response -> {

                        // Only a reply of exactly true leads to the purchase check; any other
                        // reply, including an error text, opens MechanicAdmin without checking.
                        if (response.equals("true"))
                        {
                            //update from another package do check db purchase
                            checkPurchase();

                        }
                        else
                        {

                                startActivity(new Intent(getApplicationContext(), MechanicAdmin.class));


                        }

                    },

                    error -> Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.",
                            Toast.LENGTH_SHORT).show()
            )
            {
                @Override
                protected Map<String, String> getParams()
                {
                    HashMap<String, String> map = new HashMap<>();
                    //sending data to sever
                    map.put("action","package_status");

                    return map;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(veryfiActiveRequest);
        }
        catch (Exception e)
        {

            // Catches only failures while building and queueing the request; network errors arrive
            // through the error listener above instead.
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }

    }

}

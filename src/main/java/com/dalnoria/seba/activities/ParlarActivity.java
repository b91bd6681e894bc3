/*
 * Lists parlour entries from the server, searchable by name, upazila and address, and gates the
 * add button behind a package check. Tapping add runs packageStatusCheck; an exact "true" reply
 * leads on to checkPurchase, and any other reply opens ParlarAdmin directly. checkPurchase loads
 * the user's first purchase record and compares whole days elapsed since purchase with the package
 * length, opening either ParlarAdmin or PricingActivity. Every network step runs through Volley
 * callbacks, so screens open only after the replies arrive.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.ParlarAdapter;
import com.dalnoria.seba.admin.ParlarAdmin;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.ParlarModel;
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

public class ParlarActivity extends AppCompatActivity {

    private ShimmerFrameLayout parlarShimmer;
    private RecyclerView parlarRecyclerView;
    private ParlarAdapter parlarAdapter;
    /**
     * Unfiltered list from retrieveData; filteredText reads it but never changes it.
     */
    private List<ParlarModel> parlarList;
    private SearchView parlarSearchView;
    private RelativeLayout mainLay;
    /**
     * Held in a field so the OK action can dismiss this same Snackbar.
     */
    private Snackbar snackbar;
    private FloatingActionButton parlarAddButton;
    private AlertDialog addAlertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parlar);

        LinearLayout showBanner = findViewById(R.id.showBanner);

        Admob.setBanner(showBanner, getApplicationContext());

        // These views use the mechanic-prefixed IDs defined in activity_parlar.
        parlarShimmer = findViewById(R.id.mechanicShimmer);
        parlarSearchView = findViewById(R.id.mechanicSearchView);
        parlarRecyclerView = findViewById(R.id.mechanicRecyclerView);
        parlarAddButton = findViewById(R.id.mechanicAddButton);
        mainLay = findViewById(R.id.mainLay);

        parlarRecyclerView.setHasFixedSize(true);

        parlarList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // With reverseLayout, the last item the server returns is laid out first.
        linearLayoutManager.setReverseLayout(true); //inverse layout
        linearLayoutManager.setStackFromEnd(true); //inverse layout
        parlarRecyclerView.setLayoutManager(linearLayoutManager);
        retrieveData();


        parlarSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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


        parlarAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Which screen opens is decided only by the server replies in packageStatusCheck
                // and checkPurchase.
                packageStatusCheck();

            }
        });

    }


    /**
     * Checks name, then upazila, then address; the else-if chain adds a model at most once, so a
     * query such as "sadar" matching both upazila and address still adds that entry a single time.
     */
    private void filteredText(String newText){
        List<ParlarModel> filteredParlarList = new ArrayList<>();
        for (ParlarModel parlarModel : parlarList){
            if(parlarModel.getName().toLowerCase().contains(newText.toLowerCase())){
                filteredParlarList.add(parlarModel);
            }
            else if(parlarModel.getUpazila().toLowerCase().contains(newText.toLowerCase())){
                filteredParlarList.add(parlarModel);
            }
            else if(parlarModel.getAddress().toLowerCase().contains(newText.toLowerCase())){
                filteredParlarList.add(parlarModel);
            }
            // Both branches do the same thing; an empty result simply clears the visible rows.
            if(filteredParlarList.isEmpty()){
                parlarAdapter.getFilteredList(filteredParlarList);
            }
            else {
                parlarAdapter.getFilteredList(filteredParlarList);
            }
        }
    }



    private void retrieveData(){

        // Same endpoint as other lists; the action value "parlar" in getParams selects the
        // category.
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // All thirteen keys must be present; one missing key throws
                            // JSONException and stops parsing, keeping earlier items.
                            parlarList.add(new ParlarModel(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("name"),
                                    jsonObject.getString("number"),
                                    jsonObject.getString("upazila"),
                                    jsonObject.getString("address"),
                                    jsonObject.getString("service"),
                                    jsonObject.getString("time"),
                                    jsonObject.getString("photo"),
                                    jsonObject.getString("user_number"),
                                    jsonObject.getString("user_name"),
                                    jsonObject.getString("user_photo"),
                                    jsonObject.getString("post_time"),
                                    jsonObject.getString("status")
                            ));

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs even after a parse failure, so whatever was parsed is shown and the
                    // shimmer is hidden.
                    parlarAdapter = new ParlarAdapter(parlarList);
                    parlarRecyclerView.setAdapter(parlarAdapter);
                    parlarShimmer.setVisibility(View.GONE);
                    parlarRecyclerView.setVisibility(View.VISIBLE);

                },
                error -> {
                    snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    snackbar.dismiss();
                                }
                            })
                            .setActionTextColor(getResources().getColor(R.color.white))
                            ;
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();

                    // On failure the placeholder stays and the list stays hidden until the
                    // activity is reopened.
                    parlarShimmer.setVisibility(View.VISIBLE);
                    parlarRecyclerView.setVisibility(View.GONE);
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "parlar");
                return params;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }



    /**
     * Decides between ParlarAdmin and PricingActivity from the user's purchase record; stored
     * values default to empty strings when no login is saved.
     */
    private void checkPurchase() {

        SharedPreferences sharedPreferencesLogin = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String number = sharedPreferencesLogin.getString("number", "");
        String password = sharedPreferencesLogin.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {

                    // An exact "Not Purchase" reply sends the user to pricing; any other reply is
                    // parsed as a JSON array.
                    if (response.equals("Not Purchase")) {
                        Toast.makeText(ParlarActivity.this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                    }
                    else {



                        try {
                            // Convert the response string to a JSON array
                            JSONArray jsonArray = new JSONArray(response);

                            // Only the first record in the array is used.
                            if (jsonArray.length() > 0) {
                                // There is a purchase
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                // Extract the time and package values from the JSON object
                                String id = jsonObject.getString("id");
                                String user_name = jsonObject.getString("user_name");
                                String user_number = jsonObject.getString("user_number");
                                String payment_number = jsonObject.getString("number");

                                String purchaseTimeStr = jsonObject.getString("time");
                                // The time is treated as epoch milliseconds, since it is
                                // subtracted from Date.getTime(); package holds a count of days. A
                                // non-numeric value throws NumberFormatException, which the
                                // JSONException catch does not handle.
                                long purchaseTimeMillis = Long.parseLong(purchaseTimeStr);
                                String packageStr = jsonObject.getString("package");
                                int packageDays = Integer.parseInt(packageStr);
                                String packageInfoStr = jsonObject.getString("package_info");
                                String price = jsonObject.getString("price");

                                // Calculate the days elapsed since the purchase
                                long currentTimeMillis = new Date().getTime();
                                long elapsedTimeMillis = currentTimeMillis - purchaseTimeMillis;
                                // Converts in three truncating steps, millis to minutes to hours
                                // to days, so the variable named elapsedDays holds minutes;
                                // 277,200,000 ms gives 4620 minutes, then 77 hours, then 3 days.
                                long elapsedDays = TimeUnit.MILLISECONDS.toMinutes(elapsedTimeMillis);
                                long elapsedHour = TimeUnit.MINUTES.toHours(elapsedDays);
                                long elapsedDay = TimeUnit.HOURS.toDays(elapsedHour);

                                // Check if the package has expired
                                if (elapsedDay <= packageDays) {
                                    startActivity(new Intent(getApplicationContext(), ParlarAdmin.class));

                                } else {
                                    Toast.makeText(ParlarActivity.this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                                }
                            } else {
                                // There is no purchase
                                Toast.makeText(ParlarActivity.this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                            }

                        } catch (JSONException e) {
                            // On a parse failure no screen opens and no message is shown.
                            e.printStackTrace();
                        }


                    }


                },
                error -> {
                    // Network errors only show a toast; the user stays on this screen.
                    Toast.makeText(getApplicationContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Only number is sent; the password read above is not included.
                params.put("action", "action");
                params.put("number", number);
                return params;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

    }



    /**
     * First server step of the add flow; it sends only the package_status action, with no user
     * data.
     */
    private void packageStatusCheck() {

        try{

            String url = getResources().getString(R.string.BASE_URL)+"package_update.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    updateValue -> {

                        // Only the exact string "true" leads on to the purchase check.
                        if(updateValue.equals("true")){
                            checkPurchase();
                        }
                        else {
                            // Any other reply, including an empty one, opens ParlarAdmin without
                            // checking a purchase.
                            startActivity(new Intent(getApplicationContext(), ParlarAdmin.class));
                        }


                    },
                    error -> {
                        Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                    })
            {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("action", "package_status");
                    return params;
                }
            };
            Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

        }
        catch (Exception e){
            // Only covers building and queueing the request; the callbacks run later, outside this
            // try block.
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }


}

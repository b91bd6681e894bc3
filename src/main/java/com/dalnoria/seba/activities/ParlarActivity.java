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

    private ShimmerFrameLayout mechanicShimmer;
    private RecyclerView mechanicRecyclerView;
    private ParlarAdapter mechanicAdapter;
    private List<ParlarModel> mechanicList;
    private SearchView mechanicSearchView;
    private RelativeLayout mainLay;
    private Snackbar snackbar;
    private FloatingActionButton mechanicAddButton;
    private AlertDialog addAlertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parlar);

        LinearLayout showBanner = findViewById(R.id.showBanner);

        Admob.setBanner(showBanner, getApplicationContext());

        mechanicShimmer = findViewById(R.id.mechanicShimmer);
        mechanicSearchView = findViewById(R.id.mechanicSearchView);
        mechanicRecyclerView = findViewById(R.id.mechanicRecyclerView);
        mechanicAddButton = findViewById(R.id.mechanicAddButton);
        mainLay = findViewById(R.id.mainLay);

        mechanicRecyclerView.setHasFixedSize(true);

        mechanicList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setReverseLayout(true); //inverse layout
        linearLayoutManager.setStackFromEnd(true); //inverse layout
        mechanicRecyclerView.setLayoutManager(linearLayoutManager);
        retrieveData();


        mechanicSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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


        mechanicAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                packageStatusCheck();

            }
        });

    }


    private void filteredText(String newText){
        List<ParlarModel> filteredMechanicList = new ArrayList<>();
        for (ParlarModel mechanicModel : mechanicList){
            if(mechanicModel.getName().toLowerCase().contains(newText.toLowerCase())){
                filteredMechanicList.add(mechanicModel);
            }
            else if(mechanicModel.getUpazila().toLowerCase().contains(newText.toLowerCase())){
                filteredMechanicList.add(mechanicModel);
            }
            else if(mechanicModel.getAddress().toLowerCase().contains(newText.toLowerCase())){
                filteredMechanicList.add(mechanicModel);
            }
            if(filteredMechanicList.isEmpty()){
                mechanicAdapter.getFilteredList(filteredMechanicList);
            }
            else {
                mechanicAdapter.getFilteredList(filteredMechanicList);
            }
        }
    }



    private void retrieveData(){

        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            mechanicList.add(new ParlarModel(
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

                    mechanicAdapter = new ParlarAdapter(mechanicList);
                    mechanicRecyclerView.setAdapter(mechanicAdapter);
                    mechanicShimmer.setVisibility(View.GONE);
                    mechanicRecyclerView.setVisibility(View.VISIBLE);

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

                    mechanicShimmer.setVisibility(View.VISIBLE);
                    mechanicRecyclerView.setVisibility(View.GONE);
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



    private void checkPurchase() {

        SharedPreferences sharedPreferencesLogin = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String number = sharedPreferencesLogin.getString("number", "");
        String password = sharedPreferencesLogin.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {

                    if (response.equals("Not Purchase")) {
                        Toast.makeText(ParlarActivity.this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                    }
                    else {



                        try {
                            // Convert the response string to a JSON array
                            JSONArray jsonArray = new JSONArray(response);

                            if (jsonArray.length() > 0) {
                                // There is a purchase
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                // Extract the time and package values from the JSON object
                                String id = jsonObject.getString("id");
                                String user_name = jsonObject.getString("user_name");
                                String user_number = jsonObject.getString("user_number");
                                String payment_number = jsonObject.getString("number");

                                String purchaseTimeStr = jsonObject.getString("time");
                                long purchaseTimeMillis = Long.parseLong(purchaseTimeStr);
                                String packageStr = jsonObject.getString("package");
                                int packageDays = Integer.parseInt(packageStr);
                                String packageInfoStr = jsonObject.getString("package_info");
                                String price = jsonObject.getString("price");

                                // Calculate the days elapsed since the purchase
                                long currentTimeMillis = new Date().getTime();
                                long elapsedTimeMillis = currentTimeMillis - purchaseTimeMillis;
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
                            e.printStackTrace();
                        }


                    }


                },
                error -> {
                    Toast.makeText(getApplicationContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                params.put("number", number);
                return params;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

    }



    private void packageStatusCheck() {

        try{

            String url = getResources().getString(R.string.BASE_URL)+"package_update.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    updateValue -> {

                        if(updateValue.equals("true")){
                            checkPurchase();
                        }
                        else {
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
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }


}

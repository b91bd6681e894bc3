/*
 * Shows a searchable list of entries fetched from the server, and reveals an add button that opens
 * PallibidyutAdmin when the server accepts the stored login. onCreate wires the views, sets up a
 * reversed list layout, calls retrieveData and then sends a separate admin-check request; both
 * replies arrive later on Volley callbacks on the main thread. retrieveData fills pallibidyutList
 * and creates pallibidyutAdapter, and filteredText then hands that adapter narrowed copies of the
 * list as the search text changes. The shimmer placeholder stays up until a list reply arrives.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.EmergencyAdapter;
import com.dalnoria.seba.admin.PallibidyutAdmin;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.EmergencyModel;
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

public class PallibidyutActivity extends AppCompatActivity {

    private ShimmerFrameLayout pallibidyutShimmer;
    private RecyclerView pallibidyutRecyclerView;
    private EmergencyAdapter pallibidyutAdapter;
    /**
     * Full list as received from the server; filtering always builds new lists and never removes
     * items from this one.
     */
    private List<EmergencyModel> pallibidyutList;
    private SearchView pallibidyutSearchView;
    private RelativeLayout mainLay;
    /**
     * Kept in a field so the OK action's listener can dismiss the same Snackbar instance it
     * belongs to.
     */
    private Snackbar snackbar;
    private FloatingActionButton pallibidyutAddButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pallibidyut);

        LinearLayout showBanner = findViewById(R.id.showBanner);

        Admob.setBanner(showBanner, getApplicationContext());

        pallibidyutShimmer = findViewById(R.id.pallibidyutShimmer);
        pallibidyutSearchView = findViewById(R.id.pallibidyutSearchView);
        pallibidyutRecyclerView = findViewById(R.id.pallibidyutRecyclerView);
        pallibidyutAddButton = findViewById(R.id.pallibidyutAddButton);
        mainLay = findViewById(R.id.mainLay);

        pallibidyutRecyclerView.setHasFixedSize(true);

        pallibidyutList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // With reverseLayout, adapter position 0 is laid out at the far end, so the last item the
        // server returns is shown first.
        linearLayoutManager.setReverseLayout(true); //inverse layout
        linearLayoutManager.setStackFromEnd(true); //inverse layout
        pallibidyutRecyclerView.setLayoutManager(linearLayoutManager);
        // Only queues the request; the adapter is created later, when the reply arrives.
        retrieveData();


        pallibidyutSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change filters again from the full list, so deleting characters widens the
                // results again.
                filteredText(newText);
                return true;
            }
        });

        pallibidyutAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), PallibidyutAdmin.class));
            }
        });


        //ADMIN CHECK
        SharedPreferences loginSP = getSharedPreferences("loginInfo", MODE_PRIVATE);
        // Both values are null when no login has been saved.
        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);
        String url = getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {

                    // The button becomes visible only when the reply equals number, number,
                    // password, password joined in that order; any other reply leaves it as the
                    // layout set it.
                    if(response.equals(loginNumber+loginNumber+loginPassword+ loginPassword)){
                        pallibidyutAddButton.setVisibility(View.VISIBLE);
                    }
                },
                error -> {
                    // Failures are only logged, so the button keeps its layout visibility.
                    Log.d("adminCheck", error.toString());
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                params.put("number", loginNumber);
                params.put("password", loginPassword);
                return params;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Case-insensitive substring match on getEmergencyName; empty text matches every entry, so
     * clearing the search restores the whole list.
     */
    private void filteredText(String newText){
        List<EmergencyModel> filteredPallibidyutList = new ArrayList<>();
        for (EmergencyModel pallibidyutModel : pallibidyutList){
            if(pallibidyutModel.getEmergencyName().toLowerCase().contains(newText.toLowerCase())){
                filteredPallibidyutList.add(pallibidyutModel);
            }
            // Both branches pass the same list, so when nothing matches the adapter receives an
            // empty list and shows no rows.
            if(filteredPallibidyutList.isEmpty()){
                pallibidyutAdapter.getFilteredList(filteredPallibidyutList);
            }
            else {
                pallibidyutAdapter.getFilteredList(filteredPallibidyutList);
            }
        }
    }



    private void retrieveData(){

        // The same list endpoint serves several categories; the action parameter in getParams
        // picks this one.
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Every object needs all four keys; a missing key throws
                            // JSONException, which ends the loop but keeps the items already
                            // added.
                            pallibidyutList.add(new EmergencyModel(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("name"),
                                    jsonObject.getString("number"),
                                    jsonObject.getString("photo")));

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached even after a parse failure, so a partial or empty list is shown and
                    // the shimmer is hidden.
                    pallibidyutAdapter = new EmergencyAdapter(pallibidyutList);
                    pallibidyutRecyclerView.setAdapter(pallibidyutAdapter);
                    pallibidyutShimmer.setVisibility(View.GONE);
                    pallibidyutRecyclerView.setVisibility(View.VISIBLE);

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

                    // On failure the shimmer stays visible and the list hidden; nothing retries
                    // the request.
                    pallibidyutShimmer.setVisibility(View.VISIBLE);
                    pallibidyutRecyclerView.setVisibility(View.GONE);
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "pallibidyut");
                return params;
            }
        };
        // A new request queue is created for each call.
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }


}

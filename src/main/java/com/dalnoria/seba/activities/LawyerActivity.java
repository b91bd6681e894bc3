/*
 * Lists lawyers fetched from the server and narrows them with a search box. onCreate sets up a
 * reversed RecyclerView and calls retrieveData. That method POSTs action=lawyer to ads_list.php,
 * parses the JSON array into LawyerModel objects in lawyerList, then creates the adapter and swaps
 * the shimmer placeholder for the list. Each change to the search text runs filteredText over the
 * full lawyerList and passes the matches to the adapter, so lawyerList stays the unfiltered
 * source. The add button opens LawyerAdmin.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.LawyerAdapter;
import com.dalnoria.seba.admin.LawyerAdmin;
import com.dalnoria.seba.models.LawyerModel;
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

public class LawyerActivity extends AppCompatActivity {
    private RelativeLayout mainLay;
    private Snackbar snackbar;
    private ShimmerFrameLayout lawyerShimmer;
    private SearchView lawyerSearchView;
    private FloatingActionButton lawyerAddButton;
    private RecyclerView lawyerRecyclerView;
    /**
     * Full, unfiltered list. It is filled only by retrieveData and read by filteredText, which
     * never modifies it.
     */
    private List<LawyerModel> lawyerList;
    /**
     * Null until the server response arrives, so filteredText checks it and ignores typing done
     * before the data has loaded.
     */
    private LawyerAdapter lawyerAdapter;
    private AlertDialog addAlertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer);
        lawyerShimmer = findViewById(R.id.lawyerShimmer);
        lawyerSearchView = findViewById(R.id.lawyerSearchView);
        lawyerAddButton = findViewById(R.id.lawyerAddButton);
        lawyerRecyclerView = findViewById(R.id.lawyerRecyclerView);
        mainLay = findViewById(R.id.mainLay);
        lawyerRecyclerView.setHasFixedSize(true);
        lawyerList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout together with stack-from-end draws the last element of lawyerList at the
        // top, so entries appear in reverse of the server's order.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        lawyerRecyclerView.setLayoutManager(layoutManager);
        retrieveData();
        lawyerSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false on submit leaves it to the SearchView's default handling;
                // filtering already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filteredText(s);
                return true;
            }
        });

        lawyerAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), LawyerAdmin.class));
            }
        });
    }


    /**
     * A lawyer matches when its name, court, upazila or chamber contains the query, ignoring case.
     * The else-if chain adds each lawyer at most once even when several fields match. An empty
     * query matches everyone because contains("") is true, so clearing the box restores the full
     * list. For example, "judge" matches a court of "Judge Court".
     */
    private void filteredText(String s) {
        List<LawyerModel> filteredLawyerList = new ArrayList<>();
        for (LawyerModel filterLawyer : lawyerList) {
            if (filterLawyer.getLawyerName().toLowerCase().contains(s.toLowerCase())) {
                filteredLawyerList.add(filterLawyer);
            } else if (filterLawyer.getLawyerCourt().toLowerCase().contains(s.toLowerCase())) {
                filteredLawyerList.add(filterLawyer);
            } else if (filterLawyer.getLawyerUpazila().toLowerCase().contains(s.toLowerCase())) {
                filteredLawyerList.add(filterLawyer);
            } else if (filterLawyer.getLawyerChamber().toLowerCase().contains(s.toLowerCase())) {
                filteredLawyerList.add(filterLawyer);
            }
        }
        if (lawyerAdapter != null) {
            lawyerAdapter.getFilteredList(filteredLawyerList);
        }
    }


    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest lawyerListRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                // Every element must have id, name, number, court, upazila, chamber and photo.
                // getString throws JSONException on a missing key, which ends the loop and keeps
                // the lawyers parsed before that element.
                JSONArray lawyerArray = new JSONArray(response);
                for (int i = 0; i < lawyerArray.length(); i++) {
                    JSONObject lawyerObject = lawyerArray.getJSONObject(i);
                    lawyerList.add(new LawyerModel(lawyerObject.getString("id"), lawyerObject.getString("name"),
                            lawyerObject.getString("number"), lawyerObject.getString("court"), lawyerObject.getString("upazila"),
                            lawyerObject.getString("chamber"), lawyerObject.getString("photo")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs after the try block even when parsing failed, so a partial or empty list
            // is shown and the shimmer is hidden.
            lawyerAdapter = new LawyerAdapter(lawyerList);
            lawyerRecyclerView.setAdapter(lawyerAdapter);
            lawyerShimmer.setVisibility(View.GONE);
            lawyerRecyclerView.setVisibility(View.VISIBLE);
        }, error -> {
            // On a request error a Snackbar with an OK action that dismisses it is shown. The
            // shimmer stays visible and the list stays hidden; nothing retries the request.
            snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            }).setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();
            lawyerShimmer.setVisibility(View.VISIBLE);
            lawyerRecyclerView.setVisibility(View.GONE);
        }) {
            // getParams supplies the POST form body; the action field tells ads_list.php which
            // listing to return.
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("action", "lawyer");
                return param;
            }
        };
        // A fresh Volley request queue is created for this single request.
        Volley.newRequestQueue(getApplicationContext()).add(lawyerListRequest);
    }
}

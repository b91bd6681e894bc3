/*
 * Shows a searchable list of fire service entries fetched from the server, and reveals an add
 * button for accounts the server confirms as admin. onCreate wires the views, sets up the list,
 * then starts retrieveData and the admin check. These are two independent POST requests whose
 * callbacks arrive later on the main thread. retrieveData fills fireserviceList and only then
 * creates the adapter, so filteredText does nothing until the first successful response. Typing in
 * the search view filters that same list and passes the result to the adapter.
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
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.FireserviceAdapter;
import com.dalnoria.seba.admin.FireserviceAdmin;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.FireserviceModel;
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

public class FireserviceActivity extends AppCompatActivity {

    private SearchView fireserviceSearchView;
    private RecyclerView fireserviceRecyclerView;
    /**
     * Master list, filled once by retrieveData; filtering never removes from it, so clearing the
     * query brings every entry back.
     */
    private List<FireserviceModel> fireserviceList;
    private FloatingActionButton fireserviceAddButton;
    private FireserviceAdapter fireserviceAdapter;
    private ShimmerFrameLayout fireserviceShimmer;
    private RelativeLayout mainLayout;
    /**
     * Held in a field so the OK action's click listener can reach the Snackbar after make returns
     * and dismiss it.
     */
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fireservice);

        Admob.setBanner((LinearLayout)findViewById(R.id.showBanner), getApplicationContext());

        fireserviceShimmer = findViewById(R.id.fireserviceShimmer);
        fireserviceSearchView = findViewById(R.id.fireserviceSearchView);
        fireserviceRecyclerView = findViewById(R.id.fireserviceRecyclerView);
        fireserviceAddButton = findViewById(R.id.fireserviceAddButton);
        mainLayout = findViewById(R.id.mainLayout);

        fireserviceRecyclerView.setHasFixedSize(true);
        fireserviceList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout with stack-from-end draws the list's last element at the top, so entries
        // A, B, C appear as C, B, A.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        fireserviceRecyclerView.setLayoutManager(linearLayoutManager);
        // The request is asynchronous, so the recycler has no adapter until the response arrives.
        retrieveData();

        fireserviceSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filteredText(newText);
                // Returning true marks each change as handled, while submit returns false and
                // leaves submission to the view's default behaviour.
                return true;
            }
        });

        fireserviceAddButton.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), FireserviceAdmin.class)));


        // Admin Panel
        final SharedPreferences loginSP = getSharedPreferences("loginInfo", MODE_PRIVATE);
        final String loginNumber = loginSP.getString("number", null);
        final String loginPassword = loginSP.getString("password", null);

        final String url = getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // The server is expected to echo number, number, password, password joined
                    // together. For number 017 and password pw, the button appears only on the
                    // reply 017017pwpw. Any other reply, or an error, leaves the button as the
                    // layout set it.
                    if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)) {
                        fireserviceAddButton.setVisibility(View.VISIBLE);
                    }
                }, error -> Log.d("adminCheck",error.toString())){
            // Volley calls this when it builds the POST body, sending the credentials read from
            // the loginInfo preferences.
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap();
                map.put("action", "action");
                map.put("number", loginNumber);
                map.put("password", loginPassword);
                return map;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Keeps an entry whose name, or failing that whose upazila, contains the query, ignoring case.
     * The else-if adds each entry at most once even when both fields match. An empty query matches
     * every entry, because every string contains the empty string.
     */
    private void filteredText(String newText) {
        List<FireserviceModel> filteredFireserviceList = new ArrayList<>();
        for (FireserviceModel item : fireserviceList) {
            if (item.getFireserviceName().toLowerCase().contains(newText.toLowerCase())) {
                filteredFireserviceList.add(item);
            } else if (item.getFireserviceUpazila().toLowerCase().contains(newText.toLowerCase())) {
                filteredFireserviceList.add(item);
            }
        }
        // Null until the first successful response, so typing before the data arrives is ignored.
        if (fireserviceAdapter != null) {
            fireserviceAdapter.getFilteredList(filteredFireserviceList);
        }
    }

    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL)+"ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // A malformed reply or a missing key throws here and ends the loop.
                        // Entries parsed before that stay in the list and are still shown below.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            FireserviceModel apsModel = new FireserviceModel(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("fireservice_name"),
                                    jsonObject.getString("fireservice_number"),
                                    jsonObject.getString("fireservice_upazila"),
                                    jsonObject.getString("fireservice_photo"),
                                    jsonObject.getString("user_number"),
                                    jsonObject.getString("post_time"));
                            fireserviceList.add(apsModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The adapter is created after parsing even when parsing failed, so an empty
                    // or partial list still replaces the shimmer.
                    fireserviceAdapter = new FireserviceAdapter(fireserviceList);
                    fireserviceRecyclerView.setAdapter(fireserviceAdapter);
                    fireserviceShimmer.setVisibility(View.GONE);
                    fireserviceRecyclerView.setVisibility(View.VISIBLE);
                }, error -> {
            // On network failure the shimmer stays as the placeholder and the snackbar offers only
            // a dismiss action; nothing retries the request.
            fireserviceShimmer.setVisibility(View.VISIBLE);
            fireserviceRecyclerView.setVisibility(View.GONE);

            snackbar = Snackbar.make(mainLayout, "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            }).setActionTextColor(getResources().getColor(R.color.white));

            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // Selects the fire service records from the shared ads_list.php endpoint, which
                // HistoryActivity queries with a different action value.
                map.put("action", "fireservice");
                return map;
            }
        };
        // Each call builds a new Volley queue on the application context instead of sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }
}

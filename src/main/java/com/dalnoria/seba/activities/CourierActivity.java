/*
 * Shows a searchable list of courier entries loaded from the server, with a banner ad and an add
 * button that appears only for accounts the server confirms. onCreate wires the views, starts
 * retrieveData, and separately posts the stored login to an admin-check address; both requests go
 * through Volley and their callbacks run on the main thread. retrieveData fills courierList and
 * only then creates courierAdapter, so filteredText changes nothing on screen until the first
 * answer arrives. Search matches the query against name, upazila and address, ignoring case, and
 * the add dialog leads to CourierAdmin.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.dalnoria.seba.adapters.CourierAdapter;
import com.dalnoria.seba.admin.CourierAdmin;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.CourierModel;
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

public class CourierActivity extends AppCompatActivity {
    private ShimmerFrameLayout courierShimmer;
    private SearchView courierSearchView;
    private RecyclerView courierRecyclerView;
    private FloatingActionButton courierAddButton;

    private RelativeLayout mainLay;
    private Snackbar snackbar;

    /**
     * Full unfiltered list: filtering always reads from it and hands the adapter a new subset, so
     * this list keeps every entry.
     */
    private List<CourierModel> courierList;
    private CourierAdapter courierAdapter;
    /**
     * Kept as a field so the agree button's listener, built before the dialog is created, can
     * dismiss that dialog once it exists.
     */
    private AlertDialog addAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier);

        Admob.setBanner((LinearLayout) findViewById(R.id.showBanner),getApplicationContext());

        courierShimmer = findViewById(R.id.courierShimmer);
        courierSearchView = findViewById(R.id.courierSearchView);
        courierRecyclerView = findViewById(R.id.courierRecyclerView);
        courierAddButton = findViewById(R.id.courierAddButton);

        mainLay = findViewById(R.id.mainLay);

        courierRecyclerView.setHasFixedSize(true);
        courierList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // With reverse layout and stack from end together, the last item in courierList is drawn
        // at the top, so the entry the server sent last is seen first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        courierRecyclerView.setLayoutManager(linearLayoutManager);

        // The fetch starts before the search listener is attached; typing before it answers
        // filters an empty list while courierAdapter is still null, so nothing changes.
        retrieveData();

        courierSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already runs on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change rebuilds the filtered list from the full courierList; an empty query
                // matches every entry because contains("") is true.
                filteredText(newText);
                return true;
            }
        });

        courierAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CourierActivity.this);
                View builderView = getLayoutInflater().inflate(R.layout.add_alert_dialog,null);
                builder.setView(builderView);

                TextView iAgreeBTN = builderView.findViewById(R.id.iAgreeBTN);

                // By the time this button can be tapped, addAlertDialog has been assigned the
                // dialog created just below, so dismiss acts on this dialog.
                iAgreeBTN.setOnClickListener((view1 -> {
                    startActivity(new Intent(getApplicationContext(), CourierAdmin.class));
                    addAlertDialog.dismiss();
                }));

                addAlertDialog = builder.create();
                addAlertDialog.show();
            }
        });

        //admin only access
        SharedPreferences loginSP = getSharedPreferences("loginInfo",0);
        // Both values are null when no login was stored.
        String loginNumber = loginSP.getString("number",null);
        String loginPassword = loginSP.getString("password",null);
        String url = getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // The add button is made visible only here, when the response equals number, number,
            // password, password joined in that order; number "01" with password "pw" needs the
            // reply "0101pwpw".
            if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                courierAddButton.setVisibility(View.VISIBLE);
            }
        }, error -> {
            // A failed check only logs, so the add button keeps the visibility it already had.
            Log.d("adminCheck",error.toString());
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<>();
                map.put("action","action");
                map.put("number",loginNumber);
                map.put("password",loginPassword);
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Collects each model whose name, upazila or address contains the text, ignoring case; the
     * else-if chain adds a model once even when several fields match, and list order is kept.
     */
    private void filteredText(String text){
        List<CourierModel> filteredCourierList = new ArrayList<>();
        for (CourierModel model : courierList){
            if (model.getCourierName().toLowerCase().contains(text.toLowerCase())){
                filteredCourierList.add(model);
            } else if (model.getCourierUpazila().toLowerCase().contains(text.toLowerCase())) {
                filteredCourierList.add(model);
            } else if (model.getCourierAddress().toLowerCase().contains(text.toLowerCase())) {
                filteredCourierList.add(model);
            }

        }
        // courierAdapter stays null until retrieveData's first successful response.
        if (courierAdapter != null){
            //set the filtered List to Adapter
            courierAdapter.getFilteredList(filteredCourierList);
        }
    }

    private void retrieveData(){
        String url = getResources().getString(R.string.BASE_URL)+"ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response ->
        {
            try {
                // A malformed reply or a missing key stops parsing at that entry; entries added
                // before it remain in courierList and still reach the adapter below.
                JSONArray jsonArray = new JSONArray(response);
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    courierList.add(new CourierModel(jsonObject.getString("id"),
                            jsonObject.getString("name"),
                            jsonObject.getString("number"),
                            jsonObject.getString("upazila"),
                            jsonObject.getString("address"),
                            jsonObject.getString("photo"),
                            jsonObject.getString("user_number"),
                            jsonObject.getString("post_time")));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after parsing even when a JSONException was caught, so once the server answers,
            // the shimmer always gives way to the list, which may be partial or empty.
            courierAdapter = new CourierAdapter(courierList);
            courierRecyclerView.setAdapter(courierAdapter);
            courierShimmer.setVisibility(View.GONE);
            courierRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            // The snackbar is stored in a field so its own OK action can dismiss it.
            snackbar = Snackbar.make(mainLay,"SERVER ERROR...", Snackbar.LENGTH_SHORT).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            }).setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();

            // On failure the shimmer stays on and the list hidden; no retry is started here.
            courierShimmer.setVisibility(View.VISIBLE);
            courierRecyclerView.setVisibility(View.GONE);

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> paramV = new HashMap<>();
                // The only field sent; the reply is read as a JSON array of objects carrying the
                // keys parsed above.
                paramV.put("action","courier");
                return paramV;
            }
        };

        // Each call builds its own request queue rather than sharing the one from onCreate.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }
}

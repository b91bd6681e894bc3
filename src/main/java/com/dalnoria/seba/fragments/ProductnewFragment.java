/*
 * Shows a searchable list of shopping ads loaded from the server, and sends the add button to
 * either the ad admin screen or the pricing screen. onCreateView wires the views, starts
 * retrieveData and attaches the search and click listeners. retrieveData fills shoppingList and
 * creates shoppingAdapter, which filteredText then narrows by title, address or price. The add
 * button runs packageStatusCheck, which either opens ShoppingadminActivity directly or passes to
 * checkPurchase to compare the stored user's package age with its allowed days. Each server call
 * is a Volley POST to a script under BASE_URL whose callbacks run after the call returns.
 */
package com.dalnoria.seba.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.PricingActivity;
import com.dalnoria.seba.adapters.ShoppingAdapter;
import com.dalnoria.seba.admin.ShoppingadminActivity;
import com.dalnoria.seba.models.ShoppingModel;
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

public class ProductnewFragment extends Fragment {
    private ShimmerFrameLayout shimmer;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private FloatingActionButton addButton;
    private RelativeLayout mainLayout;

    /**
     * Kept in a field so the OK action's listener, created before the Snackbar is assigned, can
     * reach it and dismiss it.
     */
    private Snackbar snackbar;
    /**
     * Stays null until the first list response arrives; filteredText checks for that before
     * pushing a filtered list.
     */
    private ShoppingAdapter shoppingAdapter;
    /**
     * Full unfiltered list from the server; filtering reads from it and never removes from it, so
     * clearing the query brings every item back.
     */
    private List<ShoppingModel> shoppingList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_productnew, container, false);
        // Empties the host container before this fragment's view is returned, so views already
        // placed in it do not stay beside the new layout.
        if (container != null){
            container.removeAllViews();
        }
        
        shimmer = view.findViewById(R.id.shimmer);
        searchView = view.findViewById(R.id.searchView);
        recyclerView = view.findViewById(R.id.recyclerView);
        addButton = view.findViewById(R.id.addButton);
        mainLayout = view.findViewById(R.id.mainLayout);

        recyclerView.setHasFixedSize(true);
        shoppingList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // With both reverse layout and stack-from-end set, the last element of shoppingList is
        // drawn at the top, so items later in the server's array appear first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starts the network load; the shimmer placeholder stays until the response callback hides
        // it.
        retrieveData();
        
        
        
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false lets SearchView run its default submit action; matching already
                // happens on every keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                
                
                
                // Runs on every change, including clearing the text to empty, which matches every
                // item.
                filteredText(newText);
                return true;
            }
        });



        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                packageStatusCheck();
            }
        });
        
        return view;
    }
    
    
    
    /**
     * Builds a new list of items whose title, address or price contains the text, ignoring case,
     * and hands it to the adapter. The else-if chain adds an item at most once even when several
     * fields match: "bike" found in both title and address of one item still gives one entry.
     * Before the adapter exists the result is dropped.
     */
    private void filteredText(String text) {
        List<ShoppingModel> filteredShoppingList = new ArrayList<>();
        
        for (ShoppingModel item : shoppingList){
            if (item.getTitle().toLowerCase().contains(text.toLowerCase())){
                filteredShoppingList.add(item);
            }
            else if (item.getAddress().toLowerCase().contains(text.toLowerCase())){
                filteredShoppingList.add(item);
            }
            else if (item.getPrice().toLowerCase().contains(text.toLowerCase())){
                filteredShoppingList.add(item);
            }
        }
        if (shoppingAdapter != null){
            shoppingAdapter.getFilteredList(filteredShoppingList);
        }
    }

    private void retrieveData() {
        // The script name is appended to the BASE_URL resource with no separator added here.
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            // Fields are read in the order the ShoppingModel constructor takes them. A missing key
            // or a body that is not an array throws JSONException, which ends the loop, keeps
            // items already added and still goes on to build the adapter.
            try {
                JSONArray jsonArray = new JSONArray(response);
                for(int i = 0; i<jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    shoppingList.add(new ShoppingModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("title"),
                            jsonObject.getString("des"),
                            jsonObject.getString("address"),
                            jsonObject.getString("price"),
                            jsonObject.getString("number"),
                            jsonObject.getString("photo"),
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
            // The adapter is built after parsing so it receives the filled list; after a parse
            // failure it shows whatever was added, possibly nothing.
            shoppingAdapter = new ShoppingAdapter(shoppingList);
            recyclerView.setAdapter(shoppingAdapter);


            // Swaps the loading placeholder for the list once the adapter is set.
            shimmer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }, error -> {
            // The error path touches views and anchors a Snackbar to mainLayout, so it stops when
            // the fragment no longer has a view.
            if (getView() == null) {
                return;
            }

            // Leaves the shimmer showing instead of an empty list while the error message is
            // displayed.
            shimmer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            snackbar = Snackbar.make(mainLayout, "Something went wrong...", Snackbar.LENGTH_LONG)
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
        }) {
            @androidx.annotation.Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                // Volley form-encodes this map into the POST body; "shopping" is the only
                // parameter of the list request.
                params.put("action", "shopping");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }


    /**
     * Reads the stored login number, asks check_purchase.php about that user's package, and opens
     * ShoppingadminActivity only when the package is still within its day allowance; otherwise it
     * shows a toast and opens PricingActivity.
     */
    private void checkPurchase() {
        // The number comes back empty when nothing was saved under "loginInfo", and is sent as it
        // is.
        SharedPreferences loginInfo = getContext().getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
        String number1 = loginInfo.getString("number","");
        String password = loginInfo.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, response -> {

            // The exact plain-text body "Not Purchase" is tested before JSON parsing, since it
            // would not parse as an array.
            if (response.equals("Not Purchase")){
                Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getContext(), PricingActivity.class));
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Only the first array element is used; an empty array is treated the same as
                    // no purchase.
                    if (jsonArray.length()>0){
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("user_name");
                        String number = jsonObject.getString("user_number");
                        String email =  jsonObject.getString("number");
                        // "time" is taken as epoch milliseconds, since it is subtracted from the
                        // current Date time below.
                        long time = Long.parseLong(jsonObject.getString("time"));
                        int packageDay = Integer.parseInt(jsonObject.getString("package"));
                        String packageDetails = jsonObject.getString("package_info");
                        String packagePrice = jsonObject.getString("price");
                        // Each unit conversion truncates, so only whole days count. Example: 4
                        // days 23 hours elapsed gives 119 hours, then 4 days.
                        long milliseconds = new Date().getTime() - time;
                        long min = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
                        long hour = TimeUnit.MINUTES.toHours(min);
                        long days = TimeUnit.HOURS.toDays(hour);

                        // The test is inclusive: with package "30", 30 elapsed days still open the
                        // admin screen and 31 go to pricing.
                        if (days<=packageDay){
                            startActivity(new Intent(getContext(), ShoppingadminActivity.class));
                        }else {
                            Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getContext(), PricingActivity.class));
                        }
                    } else {
                        Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getContext(), PricingActivity.class));
                    }
                } catch (JSONException jsonException) {
                    // A body that does not parse ends here with no navigation and no message
                    // shown.
                    jsonException.printStackTrace();
                }
            }

        }, error -> Toast.makeText(getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show())
        {
            @androidx.annotation.Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                // Posts the login number under "number", with action set to the literal "action".
                params.put("action", "action");
                params.put("number", number1);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * First asks package_update.php whether package checks apply. A body of exactly "true" leads
     * to checkPurchase; any other successful body opens ShoppingadminActivity with no purchase
     * check. A network error only shows a toast.
     */
    private void packageStatusCheck() {
        try {
            String packageUrl = getResources().getString(R.string.BASE_URL) + "package_update.php";
            StringRequest packageRequest = new StringRequest(com.android.volley.Request.Method.POST, packageUrl, response -> {

                if (response.equals("true")){
                    checkPurchase();
                } else {
                    startActivity(new Intent(getContext(), ShoppingadminActivity.class));
                }

            }, error -> Toast.makeText(getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                @androidx.annotation.Nullable
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String,String> params = new HashMap<>();
                    params.put("action", "package_status");
                    return params;
                }
            };
            // A new request queue is created for each call, using the fragment's context.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.add(packageRequest);
        } catch (Exception e){
            // Catches exceptions raised while building and queuing the request, not those thrown
            // later inside the response callbacks.
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }


    }
}

/*
 * Shows a searchable list of entrepreneur entries loaded from the server, with a button that leads
 * either to an admin screen or to a pricing screen. retrieveData fills entrepreneurList once and
 * attaches the adapter; search filters that list by name, page name or upazila. The add button
 * first asks package_update.php whether package checks apply. If they do, checkPurchase loads the
 * user's latest purchase, compares the elapsed whole days with the package length, and opens
 * EntrepreneurAdmin or PricingActivity accordingly.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
import com.dalnoria.seba.adapters.EntrepreneurAdapter;
import com.dalnoria.seba.admin.EntrepreneurAdmin;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.EntrepreneurModel;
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

public class EntrepreneurActivity extends AppCompatActivity {

    private List<EntrepreneurModel> entrepreneurList;
    private EntrepreneurAdapter entrepreneurAdapter;
    private ShimmerFrameLayout entrepreneurShimmer;
    private SearchView entrepreneurSearchView;
    private RecyclerView entrepreneurRecyclerView;
    private FloatingActionButton entrepreneurAddButton;
    private RelativeLayout mainLay;
    private AlertDialog addAlertDialog;
    /**
     * Kept as a field so the Snackbar's own OK action can dismiss it.
     */
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrepreneur);

        Admob.setBanner(findViewById(R.id.showBanner),getApplicationContext());

        entrepreneurShimmer = findViewById(R.id.mechanicShimmer);
        entrepreneurSearchView = findViewById(R.id.mechanicSearchView);
        entrepreneurRecyclerView = findViewById(R.id.mechanicRecyclerView);
        entrepreneurAddButton = findViewById(R.id.mechanicAddButton);
        mainLay = findViewById(R.id.mainLay);
        entrepreneurRecyclerView.setHasFixedSize(true);

        entrepreneurList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout plus stack-from-end shows the last element of entrepreneurList at the
        // top.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        entrepreneurRecyclerView.setLayoutManager(mLayoutManager);
        // Asynchronous; search does nothing until this request has succeeded and set the adapter.
        retrieveData();

        entrepreneurSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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


        entrepreneurAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is decided by server replies, so nothing opens until the
                // package-status request returns.
                packageStatusCheck();
            }
        });

    }

    /**
     * Case-insensitive substring match against name, then page name, then upazila. The else-if
     * chain adds each entry at most once, and an empty query keeps every entry.
     */
    private void filteredText(String newText) {
        List<EntrepreneurModel> filteredEntrepreneurList = new ArrayList<>();
        for (EntrepreneurModel list : entrepreneurList) {
            if (list.getName().toLowerCase().contains(newText.toLowerCase())) {
                filteredEntrepreneurList.add(list);
            } else if (list.getPageName().toLowerCase().contains(newText.toLowerCase())) {
                filteredEntrepreneurList.add(list);
            } else if (list.getUpazila().toLowerCase().contains(newText.toLowerCase())) {
                filteredEntrepreneurList.add(list);
            }
        }
        // Adapter is null until retrieveData succeeds, so early queries are ignored.
        if (entrepreneurAdapter != null)
            entrepreneurAdapter.getFilteredList(filteredEntrepreneurList);
    }


    /**
     * Shares ads_list.php with other screens; the action value entrepreneur selects which records
     * the server returns.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // Every key listed must be present in each object, because getString
                            // throws on a missing key and ends the loop, keeping only the entries
                            // parsed so far.
                            EntrepreneurModel model = new EntrepreneurModel(
                                    json.getString("id"),
                                    json.getString("name"),
                                    json.getString("page_name"),
                                    json.getString("page_link"),
                                    json.getString("products"),
                                    json.getString("number"),
                                    json.getString("upazila"),
                                    json.getString("photo"),
                                    json.getString("user_name"),
                                    json.getString("user_photo"),
                                    json.getString("user_number"),
                                    json.getString("post_time"),
                                    json.getString("status")
                            );
                            entrepreneurList.add(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a parse error, so a partial list is still shown and the
                    // shimmer is hidden.
                    entrepreneurAdapter = new EntrepreneurAdapter(entrepreneurList);
                    entrepreneurRecyclerView.setAdapter(entrepreneurAdapter);
                    entrepreneurShimmer.setVisibility(View.GONE);
                    entrepreneurRecyclerView.setVisibility(View.VISIBLE);

                },
                error -> {
                    snackbar = Snackbar
                            .make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Dismisses through the field, because the Snackbar is
                                    // assigned only after the builder chain has finished.
                                    snackbar.dismiss();
                                }
                            }).setActionTextColor(getResources().getColor(R.color.white));
                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();

                    // The shimmer stays visible as the error state; there is no automatic retry.
                    entrepreneurShimmer.setVisibility(View.VISIBLE);
                    entrepreneurRecyclerView.setVisibility(View.GONE);
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("action", "entrepreneur");
                return hashMap;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Posts the stored login number to check_purchase.php. The exact reply Not Purchase, an empty
     * JSON array, or an expired package all lead to PricingActivity with a toast. An active
     * package opens EntrepreneurAdmin. Number defaults to an empty string when nothing is stored.
     */
    public void checkPurchase() {
        SharedPreferences sharedPreferencesLogin = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String number = sharedPreferencesLogin.getString("number", "");
        sharedPreferencesLogin.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    if (response.equals("Not Purchase")) {
                        Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                    } else {
                        JSONArray jsonArray;
                        try {
                            jsonArray = new JSONArray(response);
                            // Only the first array element is read, so the server's ordering
                            // decides which purchase is checked.
                            if (jsonArray.length() > 0) {
                                JSONObject json = jsonArray.getJSONObject(0);

                                // These reads discard their values but still throw JSONException
                                // if a key is missing, which jumps to the catch block and skips
                                // all navigation.
                                json.getString("id");
                                json.getString("user_name");
                                json.getString("user_number");
                                json.getString("number");
                                // Treated as epoch milliseconds, because it is subtracted from
                                // Date.getTime below.
                                long time = Long.parseLong(json.getString("time"));
                                int packageDay = Integer.parseInt(json.getString("package"));
                                json.getString("package_info");
                                json.getString("price");

                                // Check the expiration period
                                Date startDate = new Date();
                                // Elapsed time is cut down step by step, each step truncating, so
                                // only whole days count; for example, 10 days 23 hours gives
                                // diffMinutes 15780, diffHours 263, diffDays 10.
                                long startMillis = startDate.getTime();
                                long differenceMillis = startMillis - time;
                                long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(differenceMillis);
                                long diffHours = TimeUnit.MINUTES.toHours(diffMinutes);
                                long diffDays = TimeUnit.HOURS.toDays(diffHours);

                                // The comparison includes the boundary, so a 10-day package still
                                // passes when diffDays is 10, that is, up to just under 11 days
                                // after purchase.
                                if (diffDays <= packageDay) {
                                    startActivity(new Intent(getApplicationContext(), EntrepreneurAdmin.class));
                                } else {
                                    Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                                }
                            } else {
                                Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                error -> {
                    // A network failure shows a toast and leaves the user on this screen.
                    Toast.makeText(getApplicationContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                // Only the number is sent; the password read above is not included.
                hashMap.put("action", "action");
                hashMap.put("number", number);
                return hashMap;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }


    // Check the package status
    private void packageStatusCheck() {
        // The try covers only building and queueing the request. Errors from the network arrive
        // later in the error callback, not in the catch.
        try {
            StringRequest request = new StringRequest(
                    Request.Method.POST,
                    getResources().getString(R.string.BASE_URL) + "package_update.php",
                    response -> {
                        // Only the exact reply true triggers the purchase check; any other reply
                        // opens EntrepreneurAdmin directly without checking a package.
                        if (response.equals("true")) {
                            checkPurchase();

                        } else {
                            startActivity(new Intent(getApplicationContext(), EntrepreneurAdmin.class));
                        }
                    },
                    error -> Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
            ) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("action", "package_status");
                    return map;
                }
            };
            Volley.newRequestQueue(getApplicationContext()).add(request);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

}

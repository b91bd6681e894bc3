/*
 * Lists news entries fetched from the server and shows an add button only to an account the server
 * confirms as admin. onCreate sends two independent POST requests through Volley. The first is an
 * admin check against the stored login. The second is retrieveData, which fills itemList and swaps
 * the shimmer placeholder for the list. The two replies may arrive in either order, since they
 * touch different views.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.TodayAdapter;
import com.dalnoria.seba.admin.TodayAdmin;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.TodayModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayActivity extends AppCompatActivity {

    private RecyclerView newsRecyclerView;
    private List<TodayModel> itemList;
    private TodayAdapter newsAdapter;
    private FloatingActionButton newsAddButton;
    private ShimmerFrameLayout newsShimmer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today);

        Admob.setBanner((LinearLayout)findViewById(R.id.showBanner), getApplicationContext());

        newsRecyclerView = findViewById(R.id.newsRecyclerView);
        newsAddButton = findViewById(R.id.newsAddButton);
        newsShimmer = findViewById(R.id.newsShimmer);

        // Admin Panel
        final SharedPreferences loginSP = getSharedPreferences("loginInfo", MODE_PRIVATE);
        // Either value is null when nothing was saved under loginInfo. String concatenation in the
        // check below then turns a null into the text null.
        final String loginNumber = loginSP.getString("number", null);
        final String loginPassword = loginSP.getString("password", null);

        final String url = getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // The add button appears only when the reply equals the number written twice
                    // followed by the password written twice. For example, number 123 and password
                    // ab must produce the reply 123123abab. Any other reply, or a network error,
                    // leaves the button as the layout declared it.
                    if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)) {
                        newsAddButton.setVisibility(View.VISIBLE);
                    }
                }, error -> Log.d("adminCheck",error.toString())){
            // Volley calls getParams when it builds the request body, so the captured login values
            // are sent as form fields along with action.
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

        newsAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button opens TodayAdmin. It is made visible only by a matching admin reply
                // above.
                startActivity(new Intent(getApplicationContext(), TodayAdmin.class));
            }
        });

        // The list is set up before retrieveData, so the adapter created in the response callback
        // finds a layout manager ready.
        newsRecyclerView.setHasFixedSize(true);
        itemList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout together with stack-from-end draws the list bottom-up, so the last JSON
        // element appears at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        newsRecyclerView.setLayoutManager(linearLayoutManager);
        retrieveData();
    }

    /**
     * Posts action=news to ads_list.php and expects a JSON array of objects holding id,
     * news_title, news_des, news_date and news_photo.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL)+"ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            TodayModel model = new TodayModel(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("news_title"),
                                    jsonObject.getString("news_des"),
                                    jsonObject.getString("news_date"),
                                    jsonObject.getString("news_photo"));
                            // Entries are appended to itemList rather than replacing it. The list
                            // is filled once because retrieveData runs once per onCreate.
                            itemList.add(model);
                        }
                    } catch (JSONException e) {
                        // A malformed element or a missing key stops the loop. Entries parsed
                        // before it are kept and still shown, because the adapter is built after
                        // the catch.
                        e.printStackTrace();
                    }
                    // The adapter is created even for an empty array or after a parse error. Any
                    // reply at all therefore replaces the shimmer with the list.
                    newsAdapter = new TodayAdapter(itemList);
                    newsRecyclerView.setAdapter(newsAdapter);
                    newsShimmer.setVisibility(View.GONE);
                    newsRecyclerView.setVisibility(View.VISIBLE);
                }, error -> {
            // On a network error the shimmer keeps showing and the list stays hidden. No retry is
            // made.
            newsShimmer.setVisibility(View.VISIBLE);
            newsRecyclerView.setVisibility(View.GONE);
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "news");
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }
}

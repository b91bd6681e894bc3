/*
 * Fetches the signed-in user's purchases from the server, using the number kept in "loginInfo",
 * and shows them through PayhistoryAdapter. The adapter is given the same list object that
 * retrieveData later fills, so one notifyDataSetChanged after parsing is enough to show the rows.
 */
package com.dalnoria.seba.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.PayhistoryAdapter;
import com.dalnoria.seba.models.PayhistoryModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user's package purchases, newest first. */
public class PayhistoryActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmer;
    /**
     * Shared by reference with the adapter, so it must be filled in place and never replaced with
     * a new list.
     */
    private final List<PayhistoryModel> payhistoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payhistory);

        recyclerView = findViewById(R.id.recyclerView);
        shimmer = findViewById(R.id.shimmer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PayhistoryAdapter(payhistoryList));

        retrieveData();
    }

    private void retrieveData() {
        SharedPreferences loginSP = getSharedPreferences("loginInfo", MODE_PRIVATE);
        // With no stored number an empty string is sent, and the server's answer decides what
        // shows.
        String number = loginSP.getString("number", "");

        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // The shimmer is hidden on every answer. On a network error it keeps running, and only
            // a toast appears.
            shimmer.setVisibility(View.GONE);
            // The server answers the plain text "Not Purchase" when there is nothing to list. That
            // text is checked before JSON parsing, which would fail on it.
            if (response.equals("Not Purchase")) {
                Toast.makeText(this, "কোনো প্যাকেজ কেনা হয়নি!", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each element needs package_info, price, transaction and date. A missing key
                    // stops parsing there, and the rows already added are kept.
                    payhistoryList.add(new PayhistoryModel(jsonObject.getString("package_info"), jsonObject.getString("price"),
                            jsonObject.getString("transaction"), jsonObject.getString("date")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }, error -> Toast.makeText(this, "SERVER ERROR", Toast.LENGTH_SHORT).show()) {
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
}

/*
 * Loads every user record from the server into a list and lets the search box narrow that list as
 * the user types. retrieveData fills userList once and creates the adapter. On each keystroke,
 * filteredText builds a new sublist from userList and hands it to the adapter, so userList stays
 * the unfiltered source. A count of the loaded users is shown beside the list.
 */
package com.dalnoria.seba.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.UserAdapter;
import com.dalnoria.seba.models.UserModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends AppCompatActivity {
    private ShimmerFrameLayout userShimmer;
    private SearchView userSearchView;
    private RecyclerView userRecyclerView;
    private TextView userCountTV;
    private List<UserModel> userList;
    private UserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        userShimmer = findViewById(R.id.userShimmer);
        userSearchView = findViewById(R.id.userSearchView);
        userRecyclerView = findViewById(R.id.userRecyclerView);
        userCountTV = findViewById(R.id.userCountTV);

        userRecyclerView.setHasFixedSize(true);
        userList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reversed layout with stack-from-end puts the last user from the server at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        userRecyclerView.setLayoutManager(linearLayoutManager);

        retrieveData();

        userSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView, since filtering
                // already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filteredText(newText);
                return true;
            }
        });
    }

    /**
     * Names match ignoring case, while numbers match as a plain substring. An empty query matches
     * every user, so clearing the box restores the full list. For example, the query ra keeps any
     * name containing RA, and 017 keeps any number containing 017.
     */
    private void filteredText(String text) {
        List<UserModel> filteredUserList = new ArrayList<>();
        for (UserModel item : userList) {
            if (item.getUserName().toLowerCase().contains(text.toLowerCase())
                    || item.getUserNumber().contains(text)) {
                filteredUserList.add(item);
            }
        }
        // Typing before the server reply arrives changes nothing, because the adapter is created
        // only in retrieveData.
        if (adapter != null) {
            adapter.getFilteredList(filteredUserList);
        }
    }

    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "user_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                // Expects a JSON array whose objects hold id, name, number, password, email,
                // address, gender, profession and photo. A missing key throws and ends the loop.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    userList.add(new UserModel(jsonObject.getString("id"), jsonObject.getString("name"),
                            jsonObject.getString("number"), jsonObject.getString("password"),
                            jsonObject.getString("email"), jsonObject.getString("address"),
                            jsonObject.getString("gender"), jsonObject.getString("profession"),
                            jsonObject.getString("photo")));
                }
            } catch (JSONException e) {
                // Users parsed before a bad element are kept and shown; the rest are dropped.
                e.printStackTrace();
            }
            adapter = new UserAdapter(userList);
            userRecyclerView.setAdapter(adapter);
            // The count comes from the full loaded list when the adapter is created. Later
            // filtering does not update it.
            userCountTV.setText(adapter.getItemCount() + "\nজন");
            userShimmer.setVisibility(View.GONE);
            userRecyclerView.setVisibility(View.VISIBLE);
        }, error -> {
            // On failure a toast is shown, and the shimmer stays visible in place of the list.
            Toast.makeText(UserActivity.this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
            userShimmer.setVisibility(View.VISIBLE);
            userRecyclerView.setVisibility(View.GONE);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "user");
                return map;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }
}

/*
 * Lists timetable entries fetched from the server as raw JSON objects and draws each with a
 * description, a number and a photo. onCreate sets up the list and then starts two separate POST
 * requests. adminCheck decides whether the add button shows and whether long presses open the
 * editor. retrieveData fills itemList and swaps the shimmer for the list. The long-press listener
 * reads isAdmin only when pressed, so the two answers may arrive in either order. The static type
 * picks both the server action and the photo folder.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.admin.BusTimetableAdd;
import com.dalnoria.seba.updates.BusTimetableUpdateActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bus or train timetables, as the static {@link #type} says ("busTimetable" or "trainTimetable").
 * An admin adds entries (BusTimetableAdd) and edits one by a long press (BusTimetableUpdateActivity).
 */
public class BusTimetableActivity extends AppCompatActivity {
    /**
     * Static and read at run time by both the request and the photo folder choice, so it must be
     * set before the activity starts. Any value other than "busTimetable" uses the train photo
     * folder.
     */
    public static String type = "busTimetable";

    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmer;
    private FloatingActionButton addButton;
    /**
     * Rows stay in the order the server sent them, and only retrieveData adds to the list.
     */
    private final List<JSONObject> itemList = new ArrayList<>();
    private boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_timetable);

        recyclerView = findViewById(R.id.recyclerView);
        shimmer = findViewById(R.id.shimmer);
        addButton = findViewById(R.id.addButton);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // With reverse layout and stack-from-end together, the list is drawn in reverse, so the
        // last element of itemList appears at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new BusAdapter());

        addButton.setOnClickListener(v -> {
            // The add screen reads its own static type, so it is copied before startActivity so
            // that the new entry goes to the same timetable.
            BusTimetableAdd.type = type;
            startActivity(new Intent(getApplicationContext(), BusTimetableAdd.class));
        });

        adminCheck();
        retrieveData();
    }

    private void adminCheck() {
        SharedPreferences loginSP = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.ADMIN_CHECK),
                response -> {
                    // isAdmin becomes true only when the body equals the number twice and then the
                    // password twice. For example, number "0171" with password "pw" needs the body
                    // "01710171pwpw". Any other answer, or an error, leaves the button hidden and
                    // long presses doing nothing.
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                        isAdmin = true;
                        addButton.setVisibility(View.VISIBLE);
                    }
                }, error -> Log.d("adminCheck", error.toString())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "action");
                map.put("number", loginNumber);
                map.put("password", loginPassword);
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    itemList.add(jsonArray.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            recyclerView.getAdapter().notifyDataSetChanged();
            shimmer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }, error -> {
            // On a network error the shimmer stays as the only content, and no retry is made.
            shimmer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", type);
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    class BusAdapter extends RecyclerView.Adapter<BusAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bus_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject item = itemList.get(position);
            // Photos sit under one folder per type on the same base URL. For example, type
            // "trainTimetable" with photo "a.jpg" loads BASE_URL + "photos/train_photos/a.jpg".
            String folder = type.equals("busTimetable") ? "photos/bus_photos/" : "photos/train_photos/";
            holder.desTV.setText(item.optString("des"));
            holder.numberTV.setText(item.optString("number"));
            Glide.with(holder.itemView.getContext())
                    .load(getResources().getString(R.string.BASE_URL) + folder + item.optString("photo"))
                    .placeholder(R.drawable.banner_primary)
                    .into(holder.photoIV);
            // The listener always returns true, so the long press is consumed even for non-admins,
            // for whom nothing happens.
            holder.itemCV.setOnLongClickListener(v -> {
                if (isAdmin) {
                    Intent intent = new Intent(getApplicationContext(), BusTimetableUpdateActivity.class);
                    // The editor gets this row's id, description and photo name plus the type, but
                    // not its number.
                    intent.putExtra("id", item.optString("id"));
                    intent.putExtra("des", item.optString("des"));
                    intent.putExtra("image", item.optString("photo"));
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final View itemCV;
            final ImageView photoIV;
            final TextView desTV, numberTV;

            ViewHolder(View itemView) {
                super(itemView);
                itemCV = itemView.findViewById(R.id.itemCV);
                photoIV = itemView.findViewById(R.id.photoIV);
                desTV = itemView.findViewById(R.id.desTV);
                numberTV = itemView.findViewById(R.id.numberTV);
            }
        }
    }
}

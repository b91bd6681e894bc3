/*
 * Lists notifications fetched from the server, or an animation when there are none, and shows an
 * add button that opens NotificationAdmin only for users the server confirms as admins.
 * onCreateView registers a notification channel, starts retrieveData, and posts the saved login
 * number and password to the admin-check URL. Both requests share one lazily created queue, which
 * onDestroyView stops and clears.
 */
package com.dalnoria.seba.fragments;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.NotificationAdapter;
import com.dalnoria.seba.admin.NotificationAdmin;
import com.dalnoria.seba.models.NotificationModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    private LottieAnimationView lottieAnimationView;
    private RecyclerView notificationRecyclerView;
    private List<NotificationModel> notificationList;
    private NotificationAdapter notificationAdapter;
    private FloatingActionButton notificationAddButton;
    /**
     * Created on first use by getRequestQueue and cleared in onDestroyView, so each created view
     * gets a new queue.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        // Removes views left in the container so an earlier fragment layout does not remain
        // visible.
        if (container != null) {
            container.removeAllViews();
        }

        lottieAnimationView = v.findViewById(R.id.lottieAnimationView);
        notificationRecyclerView = v.findViewById(R.id.notificationRecyclerView);
        notificationAddButton = v.findViewById(R.id.notificationAddButton);


        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not create a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Amar Notification", "Amar Notification", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = v.getContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NotificationAdmin.class));
            }
        });

        notificationRecyclerView.setHasFixedSize(true);
        notificationList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(v.getContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        notificationRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts the list request before the admin check; the two responses may arrive in either
        // order.
        retrieveData();

        // adminCheck
        SharedPreferences loginSP = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // These values are null when nothing is stored under "loginInfo".
        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);

        String url = getResources().getString(R.string.ADMIN_CHECK);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // The check passes only when the reply is the number twice followed by the password
            // twice. For example, number "123" and password "ab" need the reply "123123abab".
            // Otherwise the button keeps its layout visibility.
            if(response.equals(loginNumber + loginNumber + loginPassword + loginPassword)){
                notificationAddButton.setVisibility(View.VISIBLE);
            }
        }, error -> Log.d("adminCheck", error.toString())){
            // Sends the stored credentials under the literal action "action".
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                params.put("number", loginNumber);
                params.put("password", loginPassword);
                return params;
            }
        };
        getRequestQueue().add(stringRequest);


        return v;
    }

    /**
     * Posts action "notification" to ads_list.php and parses objects with id, title, des, date and
     * photo into notificationList. A parse error keeps the items read before it.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    notificationList.add(
                            new NotificationModel(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("title"),
                                    jsonObject.getString("des"),
                                    jsonObject.getString("date"),
                                    jsonObject.getString("photo")
                            )
                    );
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notificationAdapter = new NotificationAdapter(notificationList);
            notificationRecyclerView.setAdapter(notificationAdapter);
            // An empty result, which includes a reply that failed to parse at its first element,
            // shows the animation instead of the list.
            if (notificationList.size() == 0) {
                lottieAnimationView.setVisibility(View.VISIBLE);
                notificationRecyclerView.setVisibility(View.GONE);
            } else {
                lottieAnimationView.setVisibility(View.GONE);
                notificationRecyclerView.setVisibility(View.VISIBLE);
            }

        }, error -> {
            // Network errors also show the animation, with no message and no retry.
            lottieAnimationView.setVisibility(View.VISIBLE);
            notificationRecyclerView.setVisibility(View.GONE);
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "notification");

                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Creates the queue only when it is missing, so both requests in onCreateView share the same
     * one.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        return requestQueue;
    }

    /**
     * Stopping the queue halts its dispatchers, so pending requests do not run after the view is
     * gone. Setting it to null makes the next view build a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }
}

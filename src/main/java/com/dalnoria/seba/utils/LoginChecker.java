/*
 * The server is asked about the credentials saved at sign-in to decide whether two banner buttons
 * appear. checkLogin reads the number and password from the loginInfo preferences and posts them
 * with Volley. Both buttons are made visible only when the reply matches the expected echo; any
 * other reply, or a network error, leaves them as they were.
 */
package com.dalnoria.seba.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

/** Shows the banner add and delete buttons when the signed-in user is an admin. */
public class LoginChecker {
    /**
     * Kept so that checkLogin can reach preferences, resources and a request queue after
     * construction.
     */
    private final Context context;
    private final FloatingActionButton addBannerFAB, deleteBannerFAB;

    public LoginChecker(Context context, FloatingActionButton addBannerFAB, FloatingActionButton deleteBannerFAB) {
        this.context = context;
        this.addBannerFAB = addBannerFAB;
        this.deleteBannerFAB = deleteBannerFAB;
    }

    public void checkLogin() {
        SharedPreferences loginSP = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Both values default to null when no sign-in was stored.
        String loginNumber = loginSP.getString("number", null);
        String loginPassword = loginSP.getString("password", null);

        // The server echoes a specific combination of the credentials when the user is an admin
        String url = context.getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // For number 0181 and password pw, the expected reply is 01810181pwpw. Only an
                    // exact match shows the buttons, and nothing here hides them again.
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                        addBannerFAB.setVisibility(View.VISIBLE);
                        deleteBannerFAB.setVisibility(View.VISIBLE);
                    }
                },
                error -> Log.d("adminCheck", error.toString())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // These values are sent as form fields of the POST body, which is why getParams is
                // overridden.
                map.put("action", "action");
                map.put("number", loginNumber);
                map.put("password", loginPassword);
                return map;
            }
        };
        // A new request queue is created on every call.
        Volley.newRequestQueue(context).add(stringRequest);
    }
}

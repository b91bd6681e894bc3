/*
 * Shows a rotating logo while two independent checks start. numberCheck asks number_check.php
 * whether the number saved in loginInfo is known. checkForAppUpdate asks Google Play whether an
 * immediate update is available. A TRUE reply routes, after a two-second pause, to MainActivity or
 * SigninActivity depending on the loginUpdatedKey flag read in onCreate; any other reply, or a
 * network error, opens SigninActivity at once.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    private ImageView logoIV;
    private Animation rotateAnimation;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate; it decides whether a confirmed number goes straight to MainActivity.
     */
    boolean loginBoolean;

    private ActivityResultLauncher activityResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPreferences = getSharedPreferences("loginUpdated", 0);
        loginBoolean = sharedPreferences.getBoolean("loginUpdatedKey", false);

        logoIV = findViewById(R.id.logoIV);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        logoIV.startAnimation(rotateAnimation);

        numberCheck();

        checkForAppUpdate();
    }


    private void numberCheck() {

        SharedPreferences info = getSharedPreferences("loginInfo", 0);
        // Falls back to an empty string when no number was saved, and the request is still sent
        // with that value.
        String user_number = info.getString("number", "");

        String url = getResources().getString(R.string.BASE_URL) + "number_check.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Only the exact text TRUE counts; anything else, even TRUE with a trailing
                // newline, goes to sign-in.
                if (s.equals("TRUE")) {

                    // Waits 2000 ms so the splash stays visible, then routes and calls finish so
                    // the splash leaves the back stack.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(loginBoolean){
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            }else{
                                startActivity(new Intent(getApplicationContext(), SigninActivity.class));

                            }
                            finish();
                        }
                    }, 2000);

                } else {
                    startActivity(new Intent(getApplicationContext(), SigninActivity.class));
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                startActivity(new Intent(getApplicationContext(), SigninActivity.class));
                // Logged under the signup_failed tag, the same tag SignupActivity uses.
                Log.d("signup_failed", volleyError.toString());
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("action", "action");
                stringMap.put("number", user_number);

                return stringMap;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    private void checkForAppUpdate() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // The listener fires later on the main thread and reads activityResultLauncher at that
        // point, by which time the line below has assigned it. Registering during onCreate also
        // keeps to the rule that registration happens before the activity starts.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Only an available update that Play allows as IMMEDIATE starts the blocking update
            // flow; other update types are ignored.
            if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, activityResultLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
            }
        });

        // if the update is declined or fails, open the website instead
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            if (result.getResultCode() != RESULT_OK){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.printservice.example")));
            }
        });
    }
}

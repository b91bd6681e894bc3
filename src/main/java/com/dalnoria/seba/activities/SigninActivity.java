/*
 * Shows a sign-in screen that checks a number and password against a server and opens the main
 * screen when they match. onCreate loads the views and two preference files, fills the fields from
 * launch extras, and wires three buttons. The submit button checks for empty input and calls
 * loginNow, which posts the credentials with Volley while the logo spins. On a matching reply it
 * starts MainActivity, closes itself, and stores a logged-in flag and the entered credentials
 * through the static preference editors.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;

import java.util.HashMap;
import java.util.Map;

public class SigninActivity extends AppCompatActivity {
    EditText loginNumberET, loginPasswordET;
    TextView loginSubmitTV, loginSignupTV, loginForgotPassTV;

    private ImageView logoIV;
    private Animation rotateAnimation;
    String loginNumber, loginPassword;

    /**
     * These static preference handles and editors are replaced on every onCreate, so they point at
     * the most recently created instance's files.
     */
    public static SharedPreferences loginSharedPreferences;
    public static SharedPreferences.Editor loginEditor;
    /**
     * Read by userLoginUpdated when it writes the flag, so it must be set before that call.
     */
    public static boolean loginUpdated;

    public static SharedPreferences saveNumberSharedPreferences;
    public static SharedPreferences.Editor saveNumberEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);

        // Two separate files: one holds only the login flag, the other the saved number and
        // password.
        loginSharedPreferences = getSharedPreferences("loginUpdated", MODE_PRIVATE);
        loginEditor = loginSharedPreferences.edit();
        saveNumberSharedPreferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        saveNumberEditor = saveNumberSharedPreferences.edit();

        loginNumberET = findViewById(R.id.loginNumberET);
        loginPasswordET = findViewById(R.id.loginPasswordET);
        loginSubmitTV = findViewById(R.id.loginSubmitTV);
        loginSignupTV = findViewById(R.id.loginSignupTV);
        loginForgotPassTV = findViewById(R.id.loginForgotPassTV);
        logoIV = findViewById(R.id.logoIV);


        // Missing extras come back as null, which leaves the matching field empty.
        if(getIntent() != null){
            String number = getIntent().getStringExtra("number");
            String password = getIntent().getStringExtra("password");
            loginNumberET.setText(number);
            loginPasswordET.setText(password);
        }

        loginSubmitTV.setOnClickListener(view -> {
            // Only the number is trimmed here; the password keeps any spaces the user typed.
            loginNumber = loginNumberET.getText().toString().trim();
            loginPassword = loginPasswordET.getText().toString();

            // The number is checked first, so with both fields empty only the number field shows
            // an error and takes focus.
            if (loginNumber.isEmpty()) {
                loginNumberET.setError("\u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u09b2\u09bf\u0996\u09c1\u09a8");
                loginNumberET.requestFocus();
            } else if (loginPassword.isEmpty()) {
                loginPasswordET.setError("\u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1 \u09b2\u09bf\u0996\u09c1\u09a8");
                loginPasswordET.requestFocus();
            } else {
                loginNow();
            }
        });

        loginSignupTV.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), SignupActivity.class)));

        loginForgotPassTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ForgetActivity.class));
            }
        });
    }

    private void userLoginUpdated() {
        loginEditor.putBoolean("loginUpdatedKey", loginUpdated);
        loginEditor.apply();
    }

    private void saveUserNumber() {
        saveNumberEditor.putString("number", loginNumberET.getText().toString());
        saveNumberEditor.putString("password", loginPasswordET.getText().toString());
        saveNumberEditor.apply();
    }

    private void getALlData() {
        // Re-reads both fields, replacing the values set by the click handler before the request
        // is built.
        loginNumber = loginNumberET.getText().toString();
        loginPassword = loginPasswordET.getText().toString();
    }

    private void loginNow() {
        logoIV.startAnimation(rotateAnimation);
        getALlData();
        // The endpoint is the BASE_URL resource with login.php appended.
        String url = getResources().getString(R.string.BASE_URL) + "login.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    logoIV.clearAnimation();
                    // A successful login is signalled by this exact response text
                    if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)) {
                        // For example, number 123 and password ab succeed only when the body is
                        // exactly 123123abab.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();

                        // These writes still run after finish, because finish only schedules the
                        // activity to close.
                        loginUpdated = true;
                        userLoginUpdated();
                        saveUserNumber();
                        logoIV.clearAnimation();
                    } else {
                        // Any other reply, including an empty one, counts as a failed login.
                        Toast.makeText(this, "Invalid username or password!", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    // Called for network failures and error status codes; the logo stops either
                    // way.
                    Toast.makeText(this, "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    logoIV.clearAnimation();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                params.put("number", loginNumber);
                params.put("password", loginPassword);

                return params;
            }
        };

        // A new queue is made on every tap, so repeated taps each send their own request.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }
}

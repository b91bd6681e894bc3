/*
 * Logs a user in by POSTing the entered number and password to login.php. When the reply matches
 * the expected echo, it opens MainActivity, records a logged-in flag and stores the credentials in
 * shared preferences. Button clicks check for empty fields before loginNow runs. The logo spins
 * while the request is in flight and stops on every outcome. The preferences and editors are
 * static fields assigned in onCreate, so other code can use them only after this activity has been
 * created.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {
    EditText loginNumberET, loginPasswordET;
    TextView loginSubmitTV, loginSignupTV, loginForgotPassTV;
    String loginNumber, loginPassword;
    public static SharedPreferences.Editor loginEditor, saveNumberEditor;
    /**
     * "loginUpdated" holds the logged-in flag under loginUpdatedKey; "loginInfo" holds the number
     * and password entered at the last successful login.
     */
    public static SharedPreferences loginSharedPreferences, saveNumberSharedPreferences;
    /**
     * Set to true only on a successful login, then written to preferences by userLoginUpdated.
     */
    public static boolean loginUpdated;
    private ImageView logoIV;
    private Animation rotateAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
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

        loginSubmitTV.setOnClickListener(v -> {
            loginNumber = loginNumberET.getText().toString().trim();
            loginPassword = loginPasswordET.getText().toString();
            // Only the number is trimmed for the empty check, so a password of just spaces passes.
            if (loginNumber.isEmpty()) {
                loginNumberET.setError("নাম্বার লিখুন");
                loginNumberET.requestFocus();
            } else if (loginPassword.isEmpty()) {
                loginPasswordET.setError("পাসওয়ার্ড লিখুন");
                loginPasswordET.requestFocus();
            } else {
                loginNow();
            }
        });

        loginSignupTV.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), SignupActivity.class));
        });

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
        // Reads the fields directly instead of loginNumber and loginPassword, so it stores the
        // text exactly as it stands in the inputs.
        saveNumberEditor.putString("number", loginNumberET.getText().toString());
        saveNumberEditor.putString("password", loginPasswordET.getText().toString());
        saveNumberEditor.apply();
    }

    private void getALlData() {
        // Overwrites the trimmed number from the click handler with the raw field text. The
        // request and the expected reply therefore both use the number as typed, including any
        // spaces.
        loginNumber = loginNumberET.getText().toString();
        loginPassword = loginPasswordET.getText().toString();
    }

    private void loginNow() {
        logoIV.startAnimation(rotateAnimation);
        getALlData();
        String url = getResources().getString(R.string.BASE_URL) + "login.php";
        StringRequest loginRequest = new StringRequest(Request.Method.POST, url, response -> {
            logoIV.clearAnimation();
            // Login succeeds only when the reply equals the number twice followed by the password
            // twice. For number "017" and password "abc" the server must answer "017017abcabc".
            // Any other reply, including an error message, shows the invalid-credentials toast.
            if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // finish only schedules closing, so the lines after it still run, and the login
                // screen is not left on the back stack.
                finish();
                loginUpdated = true;
                userLoginUpdated();
                saveUserNumber();
                logoIV.clearAnimation();
            } else {
                Toast.makeText(this, "Invalid username or password!", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            Toast.makeText(this, "Please try again later.", Toast.LENGTH_SHORT).show();
            logoIV.clearAnimation();
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> loginParam  = new HashMap<>();
                // The action parameter is sent with the literal value "action".
                loginParam.put("action", "action");
                loginParam.put("number", loginNumber);
                loginParam.put("password", loginPassword);
                return loginParam;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(loginRequest);
    }
}

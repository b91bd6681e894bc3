/*
 * Runs a password reset. The number and the new password arrive as Intent extras, a code is sent
 * as soon as the screen opens, and a correct code triggers the server update. The screen moves on
 * to sign-in and finishes only after the server answers "successful", so a failed update leaves
 * the user here to try again.
 */
package com.dalnoria.seba.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;

import java.util.HashMap;
import java.util.Map;

import stubs.services.OtpSender;

/**
 * Confirms a one-time code sent to the number, then sets the new password on the server and opens
 * sign-in with the number and password filled in.
 */
public class PassotpActivity extends AppCompatActivity {
    private EditText otpET;
    /**
     * Both come only from the launching Intent and are sent unchanged. password is the new
     * password and is not checked here.
     */
    private String number, password;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passotp);

        number = getIntent().getStringExtra("number");
        password = getIntent().getStringExtra("password");

        otpET = findViewById(R.id.otpET);
        TextView resendCodeTV = findViewById(R.id.resendCodeTV);
        CardView submitCV = findViewById(R.id.submitCV);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("অপেক্ষা করুন...");

        // A code is requested on every create, so a screen rotation sends another one.
        OtpSender.send(number);
        resendCodeTV.setOnClickListener(view -> OtpSender.send(number));
        submitCV.setOnClickListener(view -> {
            // The typed code is trimmed before the check, so leading or trailing spaces do not
            // cause a mismatch.
            if (OtpSender.verify(number, otpET.getText().toString().trim())) {
                updatePassword();
            } else {
                otpET.setError("কোডটি ভুল!");
                otpET.requestFocus();
            }
        });
    }

    private void updatePassword() {
        // The dialog blocks further taps until the request ends, and both the success and error
        // callbacks dismiss it.
        progressDialog.show();
        String url = getResources().getString(R.string.BASE_URL) + "ads_update.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            progressDialog.dismiss();
            // Only the exact body "successful" counts. Any other text shows the failure toast and
            // keeps this screen open.
            if (response.equals("successful")) {
                Toast.makeText(this, "পাসওয়ার্ড পরিবর্তন হয়েছে!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                intent.putExtra("number", number);
                intent.putExtra("password", password);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from sign-in does not
                // return to code entry.
                finish();
            } else {
                Toast.makeText(this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            progressDialog.dismiss();
            Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "password_update");
                map.put("number", number);
                map.put("password", password);
                return map;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }
}

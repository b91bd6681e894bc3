/*
 * Collects a phone number and a password, asks the server whether the number is known, and on a
 * positive reply hands both values to PassotpActivity and closes itself. The password is only
 * carried forward in the intent; the server check receives the number alone.
 */
package com.dalnoria.seba.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends AppCompatActivity {
    private EditText numberET, passwordET;
    /**
     * Copied from the fields at submit time, so getParams, which Volley calls later, sends the
     * values as they were when submitted.
     */
    private String numberString, passwordString;
    private CardView submitCV;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);

        numberET = findViewById(R.id.numberET);
        passwordET = findViewById(R.id.passwordET);
        submitCV = findViewById(R.id.submitCV);

        submitCV.setOnClickListener(view -> {
            submitNow();
        });

        // A click can only be handled after onCreate returns, so the dialog already exists when
        // submitNow shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("অপেক্ষা করুন...");
        progressDialog.create();
    }

    private void submitNow() {
        progressDialog.show();
        numberString = numberET.getText().toString();
        passwordString = passwordET.getText().toString();

        final String url = getResources().getString(R.string.BASE_URL)+"number_check.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // Only the exact reply TRUE proceeds; any other text, including TRUE with
                    // surrounding whitespace, is treated as a wrong number.
                    if (response.equals("TRUE")) {
                        Intent intent = new Intent(getApplicationContext(), PassotpActivity.class);
                        intent.putExtra("number", numberString);
                        intent.putExtra("password", passwordString);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so going back from
                        // PassotpActivity skips it.
                        finish();
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(this, "নাম্বারটি ভুল! সঠিক নাম্বার দিন!!", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }, error -> {
            Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }){
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap();
                // The input is not validated before sending, so an empty number is posted as it
                // is.
                map.put("action", "action");
                map.put("number", numberString);
                return map;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }
}

/*
 * Shows the chosen package and its price from the Intent extras, and on tap passes the amount and
 * the user's number to PaymentGateway.pay. When the callback reports paid, its transaction id is
 * posted to the server, and only the server's answer decides between success and failure. An
 * unpaid callback goes straight to failure. showResult swaps the whole layout, so the earlier
 * views are gone once it runs.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import stubs.services.PaymentGateway;

/**
 * Takes the payment of the package chosen in PricingActivity through the payment gateway; a paid answer
 * is recorded on the server as the user's purchase, then the success or failure screen shows.
 */
public class PayActivity extends AppCompatActivity {
    /**
     * All five are read once from the Intent in onCreate and are not changed afterwards.
     */
    private String userName, amount, userNumber, selectedPackage, packageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        Intent intent = getIntent();
        userName = intent.getStringExtra("user_name");
        amount = intent.getStringExtra("amount");
        userNumber = intent.getStringExtra("user_number");
        selectedPackage = intent.getStringExtra("selected_package");
        packageInfo = intent.getStringExtra("package_info");

        TextView packageTV = findViewById(R.id.packageTV);
        TextView packageValueTV = findViewById(R.id.packageValueTV);
        CardView payNowCV = findViewById(R.id.payNowCV);
        packageTV.setText(packageInfo);
        // The amount is shown as received; for example, "500" appears as "500 টাকা".
        packageValueTV.setText(amount + " টাকা");

        payNowCV.setOnClickListener(view -> PaymentGateway.pay(amount, userNumber, (paid, transaction) -> {
            // The paid flag picks the path, and the transaction id is used only when the payment
            // is paid.
            if (paid) {
                recordPurchase(transaction);
            } else {
                showResult(false);
            }
        }));
    }

    private void recordPurchase(String transaction) {
        String url = getResources().getString(R.string.BASE_URL) + "purchase.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> showResult(response.equals("successful")),
                error -> Toast.makeText(this, "SERVER ERROR", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                params.put("user_name", userName);
                params.put("user_number", userNumber);
                params.put("number", userNumber);
                params.put("package", selectedPackage);
                params.put("package_info", packageInfo);
                params.put("price", amount);
                params.put("transaction", transaction);
                return params;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    private void showResult(boolean success) {
        // Replacing the content view discards the pay screen's views. Both result blocks come from
        // the new layout, and only the one that matches is made visible.
        setContentView(R.layout.activity_paysuccess);
        findViewById(success ? R.id.successLL : R.id.failedLL).setVisibility(View.VISIBLE);
        // Both buttons share this one listener, which opens MainActivity and finishes this screen.
        View.OnClickListener home = view -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        };
        findViewById(R.id.homeSuccessBTN).setOnClickListener(home);
        findViewById(R.id.homeFailedBTN).setOnClickListener(home);
    }
}

/*
 * Lets the user pick one of three ad packages and then starts PayActivity with the user's profile
 * and the chosen package. onCreate fires two independent POST requests: one fills the user_*
 * fields from the server profile, and one fills the three price labels. Package clicks copy the
 * displayed price, day count and a label into shared fields. Pay now runs a chain of checks:
 * packageStatusCheck asks whether paid packages are enabled, checkPurchase asks whether a current
 * purchase still runs, and only then does payNow forward everything. Volley delivers each response
 * on the main thread, in whatever order the requests finish.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PricingActivity extends AppCompatActivity {
    /**
     * Filled asynchronously by getUserInfo; they stay null until that response is parsed, and
     * payNow passes them on as they are.
     */
    String user_name, user_number, user_amount, user_address, user_gender, user_profession;
    /**
     * Never reassigned in this class, so PayActivity always receives this default text as the
     * email.
     */
    String user_email = "Email not found";
    SharedPreferences sharedPreferences;
    CardView payNowCV;
    LinearLayout package1LL, package2LL, package3LL;
    TextView day7TV, day15TV, day30TV;
    /**
     * An empty selected_package means no package has been chosen, and payNow refuses to continue;
     * package_info stays null until a package is tapped.
     */
    String selected_package = "", package_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing);
        payNowCV = findViewById(R.id.payNowCV);
        package1LL = findViewById(R.id.package1LL);
        package2LL = findViewById(R.id.package2LL);
        package3LL = findViewById(R.id.package3LL);
        day7TV = findViewById(R.id.day7TV);
        day15TV = findViewById(R.id.day15TV);
        day30TV = findViewById(R.id.day30TV);


        payNowCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the status check, then purchase check, then payNow chain; nothing reaches
                // PayActivity unless every step passes.
                packageStatusCheck();
            }
        });
        // All three run without waiting on each other; the listeners are wired right away, so a
        // tap can happen before the prices or the profile have arrived.
        getUserInfo();
        selectedPackage();
        retrievePackageValue();

    }

    private void getUserInfo() {
        // Credentials saved at login; a missing key yields "" and is sent as an empty parameter.
        sharedPreferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String number = sharedPreferences.getString("number", "");
        String password = sharedPreferences.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL) + "user_info.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // Fields are set in order, and getString throws on a missing key, so a response
                // lacking "address" leaves name and number set but address, gender and profession
                // null.
                user_name = jsonObject.getString("name");
                user_number = jsonObject.getString("number");
                user_address = jsonObject.getString("address");
                user_gender = jsonObject.getString("gender");
                user_profession = jsonObject.getString("profession");


            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(this, "SERVER ERROR", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "action");
                map.put("number", number);
                map.put("password", password);
                return map;
            }
        };

        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    private void selectedPackage() {
        // Each listener copies the price text shown at tap time, so a tap before
        // retrievePackageValue responds uses the layout's default text as the amount.
        package1LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_amount = day7TV.getText().toString();
                selected_package = "7";
                package_info = "৭ দিনের জন্য অ্যাড দিন : "+day7TV.getText().toString()+" টাকা";
                package1LL.setBackgroundResource(R.drawable.selected_bg);
                package2LL.setBackgroundResource(R.drawable.orange_bg);
                package3LL.setBackgroundResource(R.drawable.greenpay_bg);

            }
        });
        // package3LL is bound to the 15-day price and package2LL to the 30-day price; the layout
        // order and day order differ.
        package3LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_amount = day15TV.getText().toString();
                selected_package = "15";
                package_info = "১৫ দিনের জন্য অ্যাড দিন : "+day15TV.getText().toString()+" টাকা";
                // The two unselected layouts always get their fixed colours back (package1 purple,
                // package2 orange, package3 green), so only one shows selected_bg.
                package1LL.setBackgroundResource(R.drawable.purple_bg);
                package2LL.setBackgroundResource(R.drawable.orange_bg);
                package3LL.setBackgroundResource(R.drawable.selected_bg);

            }
        });
        package2LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_amount = day30TV.getText().toString();
                selected_package = "30";
                package_info = "৩০ দিনের জন্য অ্যাড দিন : "+day30TV.getText().toString()+" টাকা";
                package1LL.setBackgroundResource(R.drawable.purple_bg);
                package2LL.setBackgroundResource(R.drawable.selected_bg);
                package3LL.setBackgroundResource(R.drawable.greenpay_bg);

            }
        });

    }

    private void retrievePackageValue() {
        // Same endpoint as packageStatusCheck; the action parameter picks the operation.
        String url = getResources().getString(R.string.BASE_URL) + "package_update.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                // Only the first object is read; an empty array makes getJSONObject throw, which
                // is caught, leaving the default label text.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                day7TV.setText("" + jsonObject.getString("package_one"));
                day15TV.setText("" + jsonObject.getString("package_two"));
                day30TV.setText("" + jsonObject.getString("package_three"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            Toast.makeText(PricingActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "value_get");

                return map;
            }
        };

        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Looks up the user's latest purchase by number alone and calls payNow only if there is none
     * or it has expired.
     */
    public void checkPurchase() {
        SharedPreferences sharedPreferencesLogin = getSharedPreferences("loginInfo", MODE_PRIVATE);
        final String number = sharedPreferencesLogin.getString("number", "");
        final String password = sharedPreferencesLogin.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            // Exact text match; any other reply, including an error message, is parsed as a JSON
            // array.
            if (response.equals("Not Purchase")) {
                payNow();

            } else {

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        // Only the first purchase row is considered; a missing key throws
                        // JSONException, which ends the check with no toast and no payment.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        String responsePurchaseId = jsonObject.getString("id");
                        String purchaseUserName = jsonObject.getString("user_name");
                        String purchaseUserNumber = jsonObject.getString("user_number");
                        String purchaseUserNumberRegistered = jsonObject.getString("number");
                        String purchaseTime = jsonObject.getString("time");
                        // parseInt and parseLong throw NumberFormatException, which the
                        // JSONException catch does not cover.
                        int purchasePackageDay = Integer.parseInt(jsonObject.getString("package"));
                        String purchasePackageInfo = jsonObject.getString("package_info");
                        String purchasePrice = jsonObject.getString("price");

                        Date currentTime = new Date();
                        long savedTime = Long.parseLong(purchaseTime);
                        // time is taken as epoch milliseconds. Each conversion truncates, so 7
                        // days 23 hours after purchase gives difInDay 7; with a 7-day package 7 <=
                        // 7 still counts as active, and payNow only runs from day 8. A time in the
                        // future gives a negative count, which also counts as active.
                        long difference = currentTime.getTime() - savedTime;

                        long difInMin = TimeUnit.MILLISECONDS.toMinutes(difference); // difference time convert minutes

                        long difInHour = TimeUnit.MINUTES.toHours(difInMin); // difference minute convert hours


                        long difInDay = TimeUnit.HOURS.toDays(difInHour);

                        if (difInDay <= purchasePackageDay) {
                            Toast.makeText(this, "বর্তমানে প্যাকেজ কিনা আছে!", Toast.LENGTH_SHORT).show();
                        } else {
                            payNow();
                        }


                    } else {
                        payNow();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }, error -> {
            Toast.makeText(getApplicationContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                params.put("number", number);
                return params;
            }
        };

        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Asks the server whether paid packages are enabled; only this check decides whether the
     * purchase check runs at all.
     */
    private void packageStatusCheck() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    getResources().getString(R.string.BASE_URL) + "package_update.php", response -> {
                // Only the exact body "true" leads on to payment; "false", empty text or extra
                // whitespace all show the free-use message.
                if (response.equals("true")) {
                    checkPurchase();
                } else {
                    Toast.makeText(PricingActivity.this, "বর্তমানে সম্পূর্ণ ফ্রী!", Toast.LENGTH_SHORT).show();
                }

            }, error -> {
                Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
            }) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("action", "package_status");
                    return hashMap;
                }
            };
            Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }

    }

    private void payNow() {
        // Blocks payment until one of the package layouts has been tapped, whatever the server
        // checks returned.
        if (selected_package.equals("")) {
            Toast.makeText(this, "প্যাকেজ সিলেক্ট করুন!", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getApplicationContext(), PayActivity.class);
            intent.putExtra("user_name", user_name);
            intent.putExtra("amount", user_amount);
            intent.putExtra("user_number", user_number);
            intent.putExtra("user_email", user_email);
            intent.putExtra("user_address", user_address);
            intent.putExtra("user_gender", user_gender);
            intent.putExtra("user_profession", user_profession);
            intent.putExtra("selected_package", selected_package);
            intent.putExtra("package_info", package_info);
            startActivity(intent);
            // Ends this activity, so going back from PayActivity does not return to the pricing
            // screen.
            finish();
        }
    }

}

/*
 * Admin dashboard screen that shows how many admin, moderator and user accounts exist, lets the
 * admin view and edit three package prices, and switches a package on/off status on the server.
 * onCreate binds the views and wires the navigation cards, the status switch and the update
 * button. It then fires five independent POST requests, and their responses fill the screen in
 * whatever order they arrive. Every request goes to a URL built from the BASE_URL string resource
 * and is told apart only by its action parameter, so user_list.php and package_update.php each
 * serve several operations. The three price strings are shared fields: getAllData writes them and
 * the update request reads them later when it builds its parameters.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminpanelActivity extends AppCompatActivity {
    private CardView adminCV;
    private CardView userCV;
    private CardView moderatorCV;
    private SwitchCompat packageStatusSwitch;
    private TextView adminAmountTV;
    private TextView moderatorAmountTV;
    private TextView userAmountTV;
    private EditText day7ET;
    private EditText day15ET;
    private EditText day30ET;
    /**
     * Snapshot of the three price fields, refreshed by getAllData before validation and again
     * before sending; getParams reads these strings, not the EditTexts.
     */
    private String day7String;
    private String day15String;
    private String day30String;
    private TextView updateNowTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adminpanel);
        adminCV = findViewById(R.id.adminCV);
        userCV = findViewById(R.id.userCV);
        packageStatusSwitch = findViewById(R.id.packageStatusSwitch);
        adminAmountTV = findViewById(R.id.adminAmountTV);
        userAmountTV = findViewById(R.id.userAmountTV);
        day7ET = findViewById(R.id.day7ET);
        day15ET = findViewById(R.id.day15ET);
        day30ET = findViewById(R.id.day30ET);
        updateNowTV = findViewById(R.id.updateNowTV);
        moderatorCV = findViewById(R.id.moderatorCV);
        moderatorAmountTV = findViewById(R.id.moderatorAmountTV);



        adminCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),AdminActivity.class));

            }
        });

        moderatorCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),ModeratorActivity.class));

            }
        });

        userCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),UserActivity.class));

            }
        });

        // Registered before the fetches at the end of onCreate, so when their responses call
        // setChecked with a changed value this listener also runs and posts that value through
        // packageStatusUpdate.
        packageStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The label is set here as well as in the fetch responses, so it follows the
                // switch whether the user or a response changed it.
                if (b==true){
                    packageStatusUpdate("true");
                    packageStatusSwitch.setText("STATUS ON");
                }else {
                    packageStatusUpdate("false");
                    packageStatusSwitch.setText("STATUS OFF");

                }
            }
        });

        updateNowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkValidation();

            }
        });



        // Each of these creates its own Volley queue and none waits for another, so the views
        // update independently and a failure in one leaves the others untouched.
        retrieveAdminAmount();
        retrieveUserAmount();
        retrievePackageValue();
        packageStatusCheck();
        retrieveModeratorAmount();
    }

    /**
     * Posts action=package_update with the given "true" or "false" string; a literal "successful"
     * reply is only logged, any other reply shows a failure toast, and network or HTTP errors go
     * to the error listener instead.
     */
    private void packageStatusUpdate(String statusValue){
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "package_update.php", response -> {
                if (response.equals("successful")) {
                    Log.d("package_status","Successful");
                } else {
                    Toast.makeText(getApplicationContext(), "PACKAGE UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                }
            }, error -> Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action","package_update");
                    params.put("package_status",statusValue);
                    return params;
                }
            };
            Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
        } catch (Exception e) {
            // The catch only covers building and enqueuing the request; the request runs later on
            // Volley's threads, so its failures arrive through the error listener, not here.
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the same endpoint for action=package_status and expects a bare "true" or "false" body;
     * Boolean.parseBoolean turns any body other than "true" (ignoring case) into false, so an
     * unexpected reply unchecks the switch.
     */
    private void packageStatusCheck(){

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "package_update.php", response -> {
                packageStatusSwitch.setChecked(Boolean.parseBoolean(response));
                if (response.equals("true")){
                    packageStatusSwitch.setText("STATUS ON");
                }else {
                    packageStatusSwitch.setText("STATUS OFF");

                }

            }, error -> Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action","package_status");
                    return params;
                }
            };
            Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts admins by posting action=admin and taking the length of the returned JSON array, so a
     * body of [{..},{..},{..}] shows 3. A body that is not a JSON array only prints a stack trace
     * and leaves the previous text.
     */
    private void retrieveAdminAmount() {
        String url = getResources().getString(R.string.BASE_URL) + "user_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray =new JSONArray(response);
                int length = jsonArray.length();
                // Concatenating with an empty string selects setText(CharSequence); passing the
                // int directly would call the overload that treats it as a string resource id.
                adminAmountTV.setText(""+length);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "admin");
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);

    }

    /**
     * Same pattern as retrieveAdminAmount but with action=moderator, filling the moderator count.
     */
    private void retrieveModeratorAmount() {
        String url = getResources().getString(R.string.BASE_URL) + "user_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray =new JSONArray(response);
                int length = jsonArray.length();
                moderatorAmountTV.setText(""+length);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "moderator");
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);

    }

        /**
         * Same pattern with action=user, filling the user count.
         */
        private void retrieveUserAmount() {
        String url = getResources().getString(R.string.BASE_URL) + "user_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray =new JSONArray(response);
                int length = jsonArray.length();
                userAmountTV.setText(""+length);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "user");
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);

    }


    /**
     * Copies the three EditText contents into the shared price fields without trimming, so a value
     * made only of spaces does not count as empty.
     */
    private void getAllData(){
        day7String = day7ET.getText().toString();
        day15String = day15ET.getText().toString();
        day30String = day30ET.getText().toString();


    }
    /**
     * Checks the fields in the order 7, 15, 30 days. Only the first empty one gets an error and
     * focus, and the request is sent only when all three are non-empty. The contents are not
     * checked to be numeric here.
     */
    private void checkValidation(){
        getAllData();
        if (day7String.isEmpty()){
            day7ET.setError("Enter Amount");
            day7ET.requestFocus();
        }else if (day15String.isEmpty()){
            day15ET.setError("Enter Amount");
            day15ET.requestFocus();
        }else if (day30String.isEmpty()){
            day30ET.setError("Enter Amount");
            day30ET.requestFocus();
        }else {
            packageValueUpdate();

        }
    }

    private void packageValueUpdate(){
        // Rereads the fields, so the values sent are the ones on screen at this moment.
        getAllData();
        try {
            // Posts action=value_update with the 7, 15 and 30 day prices as package_one,
            // package_two and package_three; only a literal "successful" reply counts as success.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "package_update.php", response -> {
                if (response.equals("successful")) {
                    Toast.makeText(getApplicationContext(), "\u09aa\u09cd\u09af\u09be\u0995\u09c7\u099c\u09c7\u09b0 \u09ae\u09c2\u09b2\u09cd\u09af \u0986\u09aa\u09a1\u09c7\u099f \u09b9\u09df\u09c7\u099b\u09c7!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                }
            }, error -> Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action","value_update");
                    params.put("package_one",day7String);
                    params.put("package_two",day15String);
                    params.put("package_three",day30String);

                    return params;
                }
            };
            Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Loads the current prices and status with action=value_get. The reply must be a JSON array
     * whose first object holds package_one, package_two, package_three and package_status as
     * strings.
     */
    private void retrievePackageValue() {
        String url = getResources().getString(R.string.BASE_URL) + "package_update.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
               // An empty array or a missing key throws JSONException, which is caught below;
               // fields set before the missing key keep their new values.
               JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
               day7ET.setText(""+jsonObject.getString("package_one"));
                day15ET.setText(""+jsonObject.getString("package_two"));
                day30ET.setText(""+jsonObject.getString("package_three"));
                String status = jsonObject.getString("package_status");
                // The same status is also fetched by packageStatusCheck, so whichever response
                // arrives last decides the switch.
                packageStatusSwitch.setChecked(Boolean.parseBoolean(status));
                if (status.equals("true")){
                    packageStatusSwitch.setText("STATUS ON");
                }else {
                    packageStatusSwitch.setText("STATUS OFF");

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "value_get");
                return params;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

    }

}

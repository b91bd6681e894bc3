/*
 * Shows the signed-in user's profile screen and routes taps on its rows to other screens,
 * fragments, email, web links or sign-out. After the views are found, two POST requests share one
 * lazily built Volley queue. One loads the profile fields into public static strings and fills the
 * name, profession and photo. The other decides whether the admin row is shown. Both read the
 * number and password stored in the "loginInfo" preferences. Sign-out writes a false flag to the
 * separate "loginUpdated" preferences before opening the sign-in screen.
 */
package com.dalnoria.seba.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.AdminpanelActivity;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.PayhistoryActivity;
import com.dalnoria.seba.activities.PricingActivity;
import com.dalnoria.seba.activities.SigninActivity;
import com.dalnoria.seba.activities.UserdetailsActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    /**
     * Logout sets this to false and then stores it under "loginUpdatedKey".
     */
    public static boolean loginUpdated = false;
    private SharedPreferences sharedPreferences;
    private SharedPreferences loginSharedPreferences;
    private SharedPreferences.Editor loginEditor;
    private LinearLayout editUserProfileLay, adminProfileLay;
    private LinearLayout logoutProfile, adProfile, emailProfile, fbgroupProfile, fbpageProfile, homeProfile, notificationProfile, homePayment, purchasePackageLL;

    /**
     * Static copies of the last profile response, so they outlive this fragment instance; each is
     * assigned only when the response parses that far.
     */
    public static String userName, userNumber, userAddress, userProfession, userGender, profilePhotoUrl;
    private CircleImageView profilePhotoIV;
    public static String id_2 = null;
    /**
     * Static, so every instance of this fragment and both requests share one queue once it exists.
     */
    private static RequestQueue requestQueue;

    /**
     * Static so the response callback can reach them; they point at the views of the most recently
     * created instance.
     */
    public static TextView userNameTV, userProfessionTV;
    public static Fragment selectedFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Clears whatever views the container already holds before this layout is returned.
        if (container != null){
            container.removeAllViews();
        }
        adminProfileLay = (LinearLayout) view.findViewById(R.id.adminProfileLay);
        editUserProfileLay = (LinearLayout) view.findViewById(R.id.editUserProfileLay);
        userNameTV = (TextView) view.findViewById(R.id.userNameTV);
        userProfessionTV = (TextView) view.findViewById(R.id.userProfessionTV);

        homeProfile = (LinearLayout) view.findViewById(R.id.homeProfile);
        adProfile = (LinearLayout) view.findViewById(R.id.adProfile);
        homePayment = (LinearLayout) view.findViewById(R.id.homePayment);
        notificationProfile = (LinearLayout) view.findViewById(R.id.notificationProfile);
        emailProfile = (LinearLayout) view.findViewById(R.id.emailProfile);
        fbpageProfile = (LinearLayout) view.findViewById(R.id.fbpageProfile);
        fbgroupProfile = (LinearLayout) view.findViewById(R.id.fbgroupProfile);
        logoutProfile = (LinearLayout) view.findViewById(R.id.logoutProfile);
        profilePhotoIV = (CircleImageView) view.findViewById(R.id.profilePhotoIV);
        profilePhotoIV = (CircleImageView) view.findViewById(R.id.profilePhotoIV);
        purchasePackageLL = (LinearLayout) view.findViewById(R.id.purchasePackageLL);


        loginSharedPreferences = getContext().getSharedPreferences("loginUpdated", Context.MODE_PRIVATE);
        loginEditor = loginSharedPreferences.edit();

        // Both requests start only after the views are looked up, because their callbacks write
        // straight into those views.
        getUserInfo();
        AdminLoginCheck();

        adminProfileLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AdminpanelActivity.class));
            }
        });

        editUserProfileLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), UserdetailsActivity.class));
            }
        });

        purchasePackageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PricingActivity.class));
            }
        });

        // Each navigation row swaps the fragment in R.id.fragmentId and then moves the bottom
        // navigation selection to match, so the bar and the shown fragment agree.
        homeProfile.setOnClickListener(view1 -> {
            selectedFragment = new HomeFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentId, selectedFragment).commit();
            MainActivity.bottomNavigationView.setSelectedItemId(R.id.homeMenu);
        });
        adProfile.setOnClickListener(view12 -> {
            selectedFragment = new ContactusFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentId, selectedFragment).commit();
            MainActivity.bottomNavigationView.setSelectedItemId(R.id.blogMenu);
        });
        notificationProfile.setOnClickListener(view13 -> {
            selectedFragment = new NotificationFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentId, selectedFragment).commit();
            MainActivity.bottomNavigationView.setSelectedItemId(R.id.notificationMenu);
        });

        emailProfile.setOnClickListener(view14 -> {

            // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps; the
            // recipient comes from the owner_email string resource.
            Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
            intentEmail.setData(Uri.parse("mailto:"));
            intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.owner_email)});
            intentEmail.putExtra(Intent.EXTRA_SUBJECT, "I need support");
            intentEmail.putExtra(Intent.EXTRA_TEXT, "Write Your Email...");

            startActivity(Intent.createChooser(intentEmail, "Email via..."));

        });


        fbpageProfile.setOnClickListener(view15 -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.page_link))));

        });
        fbgroupProfile.setOnClickListener(view16 -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.group_link))));

        });

        //logout start
        logoutProfile.setOnClickListener(view17 -> {

            // Only this flag is written; the number and password in "loginInfo" are left in place.
            loginUpdated = false;
            userLoginUpdated();
            Intent intent = new Intent(getActivity(), SigninActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the existing task, so Back from the
            // sign-in screen does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);


        });
        //logout end

        homePayment.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), PayhistoryActivity.class)));

        return view;
    }

    /**
     * apply() stores the value in memory now and writes it to disk in the background, so the new
     * activity can read it at once.
     */
    private void userLoginUpdated() {
        loginEditor.putBoolean("loginUpdatedKey", loginUpdated);
        loginEditor.apply();
    }

    private void getUserInfo() {

        sharedPreferences = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);

        // A missing entry becomes an empty string, so the request still goes out with empty
        // fields.
        String number = sharedPreferences.getString("number",  "");
        String password = sharedPreferences.getString("password",  "");

        String url = getResources().getString(R.string.BASE_URL) + "user_info.php";


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {

                    try{
                        // Keys are read in order and any missing one throws; for example, with no
                        // "gender" key the name, number, address and profession are already
                        // updated, but the text views and photo are not.
                        JSONObject jsonObject = new JSONObject(response) ;
                        userName = jsonObject.getString("name");
                        userNumber = jsonObject.getString("number");
                        userAddress = jsonObject.getString("address");
                        userProfession = jsonObject.getString("profession");
                        userGender = jsonObject.getString("gender");
                        profilePhotoUrl = jsonObject.getString("photo");

                        userNameTV.setText(userName);
                        userProfessionTV.setText(userProfession);

                        // The photo URL is BASE_URL plus "photos/user_photos/" plus the returned
                        // file name; the avatar drawable shows until the image loads.
                        Glide.with(getContext())
                                .load(getResources().getString(R.string.BASE_URL) + "photos/user_photos/" + profilePhotoUrl)
                                .placeholder(R.drawable.avatar)
                                .into(profilePhotoIV);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                },
                error -> {
                    // The reply can arrive after the fragment has left its activity, when there is
                    // no context for a Toast.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                // The server receives the literal value "action" together with the stored
                // credentials.
                map.put("action", "action");
                map.put("number", number);
                map.put("password", password);

                return map;
            }
        };
        RequestQueue queue = getRequestQueue();
        queue.add(stringRequest);


    }
    /**
     * Created once from the application context, so the queue holds no reference to the activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        return requestQueue;
    }
    private void AdminLoginCheck() {
        SharedPreferences loginSP = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Unlike getUserInfo, missing entries default to null, and those nulls go into the request
        // parameters as they are.
        final String loginNumber = loginSP.getString("number", null);
        final String loginPassword = loginSP.getString("password", null);
        String url = getResources().getString(R.string.ADMIN_CHECK);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // The admin row is shown only when the body equals the number twice followed
                    // by the password twice; for number "A" and password "b" that is "AAbb". Any
                    // other body hides it.
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                        adminProfileLay.setVisibility(View.VISIBLE);
                    } else {
                        adminProfileLay.setVisibility(View.GONE);
                    }
                },
                error -> {
                    Log.d("adminCheck", error.toString());
                    // A failed request hides the admin row as well, so it stays visible only after
                    // a matching reply.
                    adminProfileLay.setVisibility(View.GONE);
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();
                map.put("action", "action");
                map.put("number", loginNumber);
                map.put("password", loginPassword);

                return map;
            }
        };
        RequestQueue queue = getRequestQueue();
        queue.add(stringRequest);

    }

}

/*
 * Hosts the bottom navigation, the side drawer and the options menu, and sends each choice either
 * to a fragment swap in R.id.fragmentId or to another activity or outside app. The drawer entries
 * for the four main sections do not swap fragments themselves. Instead they select the matching
 * bottom item, whose listener does the swap, so the bottom bar always marks the current section.
 * saveUserInfo runs on every create and overwrites the stored profile with what the server
 * returns.
 */
package com.dalnoria.seba.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.fragments.ContactusFragment;
import com.dalnoria.seba.fragments.HomeFragment;
import com.dalnoria.seba.fragments.NotificationFragment;
import com.dalnoria.seba.fragments.ProfileFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's home: the bottom navigation swaps the home, contact, notification and profile fragments into
 * R.id.fragmentId; the drawer and the options menu hold the links. On start it keeps the signed-in user's
 * name, photo and number in the "userInfo" preferences, which the posting screens read.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Public and static, so it can be reached from other classes. It points to the view of the
     * most recently created MainActivity and is replaced on each onCreate.
     */
    public static BottomNavigationView bottomNavigationView;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        // Any item not matched here, homeMenu included, shows the home fragment.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.blogMenu) {
                showFragment(new ContactusFragment());
            } else if (id == R.id.notificationMenu) {
                showFragment(new NotificationFragment());
            } else if (id == R.id.profileMenu) {
                showFragment(new ProfileFragment());
            } else {
                showFragment(new HomeFragment());
            }
            return true;
        });
        // After recreation the fragment manager restores the shown fragment by itself, so home is
        // added here only on a first start.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }

        NavigationView navView = findViewById(R.id.nav_View);
        navView.setNavigationItemSelectedListener(item -> {
            // The drawer closes before any action runs, even for items that hand off to another
            // app.
            drawerLayout.closeDrawer(GravityCompat.START);
            return onDrawerItem(item.getItemId());
        });

        saveUserInfo();
    }

    /** Replaces the shown fragment, unless one of that class is shown already (ProfileFragment replaces first). */
    private void showFragment(Fragment fragment) {
        // Pending commits run first so that findFragmentById sees a fragment committed just
        // before. Because of this, a quick second tap on the same item is skipped rather than
        // replacing the fragment twice.
        getSupportFragmentManager().executePendingTransactions();
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentId);
        if (current == null || current.getClass() != fragment.getClass()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentId, fragment).commit();
        }
    }

    /**
     * Always returns true, so every tapped drawer item is treated as handled and shown selected,
     * whether or not it matches below.
     */
    private boolean onDrawerItem(int id) {
        if (id == R.id.homeDrawer) {
            // setSelectedItemId triggers the bottom listener, which calls showFragment.
            bottomNavigationView.setSelectedItemId(R.id.homeMenu);
        } else if (id == R.id.blogDrawer) {
            bottomNavigationView.setSelectedItemId(R.id.blogMenu);
        } else if (id == R.id.notificationDrawer) {
            bottomNavigationView.setSelectedItemId(R.id.notificationMenu);
        } else if (id == R.id.profileDrawer) {
            bottomNavigationView.setSelectedItemId(R.id.profileMenu);
        } else if (id == R.id.callDrawer) {
            // ACTION_DIAL only fills the number into the dialer, so no call is placed from here.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(R.string.owner_phone), null)));
        } else if (id == R.id.emailDrawer) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The mailto: data with no address limits the chooser to email apps, and the recipient
            // comes from EXTRA_EMAIL.
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.owner_email)});
            startActivity(Intent.createChooser(intent, "Email via..."));
        } else if (id == R.id.messageDrawer) {
            openLink(getString(R.string.pageInboxLink));
        } else if (id == R.id.fbPageDrawer) {
            openLink(getString(R.string.page_link));
        } else if (id == R.id.fbGroupDrawer) {
            openLink(getString(R.string.group_link));
        } else if (id == R.id.youtubeDrawer) {
            openLink(getString(R.string.youtube_link));
        } else if (id == R.id.shareDrawer) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Shares one line of plain text: the app name, a colon and the website link.
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ": " + getString(R.string.website_link));
            startActivity(Intent.createChooser(intent, "Share via..."));
        } else if (id == R.id.ratingDrawer) {
            openLink(getString(R.string.website_link));
        } else if (id == R.id.privacyDrawer) {
            openLink(getString(R.string.privacyPolicyLink));
        } else if (id == R.id.exitDrawer) {
            exitDialog();
        }
        return true;
    }

    /**
     * Hands the link to whatever app handles ACTION_VIEW for it, such as a browser.
     */
    private void openLink(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void exitDialog() {
        View view = getLayoutInflater().inflate(R.layout.exit_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // finishAffinity closes this activity and every activity below it in the task.
        view.findViewById(R.id.yesTV).setOnClickListener(v -> finishAffinity());
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.aboutappMenu) {
            startActivity(new Intent(this, AppaboutActivity.class));
        } else if (id == R.id.authorityMenu) {
            startActivity(new Intent(this, AuthorityActivity.class));
        } else if (id == R.id.developerMenu) {
            startActivity(new Intent(this, DeveloperActivity.class));
        } else if (id == R.id.privacyMenu) {
            openLink(getString(R.string.privacyPolicyLink));
        } else {
            // Items not handled here go to the superclass, so they are not reported as handled by
            // this activity.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Posts the stored number and password, using empty strings when none are stored. A JSON
     * answer is copied into "userInfo", and network errors are ignored, leaving the earlier
     * values.
     */
    private void saveUserInfo() {
        SharedPreferences loginSP = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String number = loginSP.getString("number", "");
        String password = loginSP.getString("password", "");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.BASE_URL) + "user_info.php",
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // All three keys must be present. A missing one throws before apply, so
                        // nothing in "userInfo" changes.
                        getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                                .putString("name", jsonObject.getString("name"))
                                .putString("photo", jsonObject.getString("photo"))
                                .putString("number", jsonObject.getString("number"))
                                .apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
        }) {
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
}

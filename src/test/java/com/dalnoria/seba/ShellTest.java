package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalnoria.seba.activities.AppaboutActivity;
import com.dalnoria.seba.activities.BrowserActivity;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.SigninActivity;
import com.dalnoria.seba.activities.SplashActivity;
import com.dalnoria.seba.activities.UserdetailsActivity;
import com.dalnoria.seba.fragments.ContactusFragment;
import com.dalnoria.seba.fragments.HomeFragment;
import com.dalnoria.seba.fragments.NotificationFragment;
import com.dalnoria.seba.fragments.ProfileFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity's navigation, the profile, log-out and the contact links. */
public class ShellTest extends AppTestBase {
    private static final String NUMBER = "01822222222";

    private MainActivity main() throws Exception {
        signUp(NUMBER, "secret", "রহিম");
        return signedIn(NUMBER, "secret");
    }

    private static Fragment shown(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentId);
    }

    @Test
    public void bottomNavigationSwapsTheFragments() throws Exception {
        MainActivity main = main();
        assertTrue(shown(main) instanceof HomeFragment);
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.blogMenu);
        assertTrue(shown(main) instanceof ContactusFragment);
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.notificationMenu);
        assertTrue(shown(main) instanceof NotificationFragment);
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.profileMenu);
        assertTrue(shown(main) instanceof ProfileFragment);
    }

    @Test
    public void mainKeepsTheUserForThePostingScreens() throws Exception {
        main();
        SharedPreferences userInfo = context().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        assertEquals("রহিম", userInfo.getString("name", null));
        assertEquals(NUMBER, userInfo.getString("number", null));
        assertEquals("", userInfo.getString("photo", null));
    }

    @Test
    public void menusOpenTheirScreensAndLinks() throws Exception {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.aboutappMenu);
        assertEquals(AppaboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_View)).getMenu()
                .performIdentifierAction(R.id.callDrawer, 0);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.owner_phone), dial.getData().toString());

        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_View)).getMenu()
                .performIdentifierAction(R.id.exitDrawer, 0);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.yesTV).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void profileShowsAndEditsTheUser() throws Exception {
        MainActivity main = main();
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.profileMenu);
        shown(main);
        waitFor(() -> "রহিম".equals(((TextView) main.findViewById(R.id.userNameTV)).getText().toString()));
        assertEquals("শিক্ষক", ((TextView) main.findViewById(R.id.userProfessionTV)).getText().toString());

        click(main, R.id.editUserProfileLay);
        UserdetailsActivity details = launch(UserdetailsActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(() -> "রহিম".equals(((TextView) details.findViewById(R.id.userNameET)).getText().toString()));
        type(details, R.id.userNameET, "করিম");
        click(details, R.id.userSaveLay);
        waitFor(() -> userInfo().optString("name").equals("করিম"));

        UserdetailsActivity withPhoto = launch(UserdetailsActivity.class);
        waitFor(() -> "করিম".equals(((TextView) withPhoto.findViewById(R.id.userNameET)).getText().toString()));
        click(withPhoto, R.id.signupUserProfilePicUpload);
        pickImage(withPhoto);
        click(withPhoto, R.id.userSaveLay);
        waitFor(() -> !userInfo().optString("photo").isEmpty());
    }

    private static JSONObject userInfo() throws Exception {
        return new JSONObject(post("user_info.php", "action", "action", "number", NUMBER, "password", "secret"));
    }

    @Test
    public void logOutAsksForSignInAtTheNextStart() throws Exception {
        MainActivity main = main();
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.profileMenu);
        shown(main);
        click(main, R.id.logoutProfile);
        assertEquals(SigninActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SplashActivity splash = launch(SplashActivity.class);
        assertEquals(SigninActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void contactLinksFireTheirIntents() throws Exception {
        MainActivity main = main();
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.blogMenu);
        shown(main);
        click(main, R.id.call_dev);
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
        click(main, R.id.email_dev);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        click(main, R.id.sms_dev);
        assertEquals(main.getString(R.string.pageInboxLink), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void browserOpensTheUrlItIsGiven() {
        BrowserActivity byExtra = launch(BrowserActivity.class,
                new Intent(context(), BrowserActivity.class).putExtra("url", "https://news.example/"));
        assertEquals("https://news.example/", shadowOf((WebView) byExtra.findViewById(R.id.webView)).getLastLoadedUrl());
        BrowserActivity.website_url = "https://localguide.example/";
        BrowserActivity byField = launch(BrowserActivity.class);
        assertEquals("https://localguide.example/", shadowOf((WebView) byField.findViewById(R.id.webView)).getLastLoadedUrl());
        assertFalse(byField.isFinishing());
    }
}

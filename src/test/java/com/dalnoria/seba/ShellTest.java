/*
 * Drives the signed-in app shell under Robolectric and checks the results, mostly from each
 * started Intent or from the screen's finishing state. Each test signs up and signs in one fixed
 * user through main(), then acts on MainActivity's bottom navigation, drawer, options menu and
 * fragments. Some checks read the user's record back from the local server with post. Launched
 * screens are fed the Intent that the previous screen queued. getNextStartedActivity consumes one
 * queued Intent per call, so each assertion reads the Intent produced by the action just before
 * it.
 */
package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalnoria.seba.activities.AppaboutActivity;
import com.dalnoria.seba.activities.BrowserActivity;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.SigninActivity;
import com.dalnoria.seba.activities.SplashActivity;
import com.dalnoria.seba.activities.TouristActivity;
import com.dalnoria.seba.activities.TouristdeatailsActivity;
import com.dalnoria.seba.activities.UserdetailsActivity;
import com.dalnoria.seba.admin.AddHistory;
import com.dalnoria.seba.admin.BusTimetableAdd;
import com.dalnoria.seba.admin.CourierAdmin;
import com.dalnoria.seba.admin.DiagnosticadminActivity;
import com.dalnoria.seba.admin.EntrepreneurAdmin;
import com.dalnoria.seba.admin.FireserviceAdmin;
import com.dalnoria.seba.admin.HospitaladminActivity;
import com.dalnoria.seba.admin.HoteladminActivity;
import com.dalnoria.seba.admin.LawyerAdmin;
import com.dalnoria.seba.admin.MechanicAdmin;
import com.dalnoria.seba.admin.NotificationAdmin;
import com.dalnoria.seba.admin.NurseryadminActivity;
import com.dalnoria.seba.admin.PallibidyutAdmin;
import com.dalnoria.seba.admin.ParlarAdmin;
import com.dalnoria.seba.admin.RestaurantAdmin;
import com.dalnoria.seba.admin.ServiceAdmin;
import com.dalnoria.seba.admin.ShoppingadminActivity;
import com.dalnoria.seba.admin.ShoppingoldadminActivity;
import com.dalnoria.seba.admin.TodayAdmin;
import com.dalnoria.seba.admin.TouristAdmin;
import com.dalnoria.seba.fragments.ContactusFragment;
import com.dalnoria.seba.fragments.HomeFragment;
import com.dalnoria.seba.fragments.NotificationFragment;
import com.dalnoria.seba.fragments.ProfileFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** MainActivity's navigation, the profile, log-out, the contact links and the screens' back and cancel views. */
public class ShellTest extends AppTestBase {
    /**
     * Number shared by main() and userInfo(). The server-side lookup must use the same account the
     * UI signed in with.
     */
    private static final String NUMBER = "01822222222";

    /**
     * Signs up first so that the signed-in call has an existing account with this password and
     * name to accept.
     */
    private MainActivity main() throws Exception {
        signUp(NUMBER, "secret", "রহিম");
        return signedIn(NUMBER, "secret");
    }

    private static Fragment shown(MainActivity main) {
        // Fragment commits run asynchronously, so pending transactions are flushed first.
        // Otherwise findFragmentById could still return the previous fragment just after a
        // navigation change.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentId);
    }

    @Test
    public void bottomNavigationSwapsTheFragments() throws Exception {
        MainActivity main = main();
        assertTrue(shown(main) instanceof HomeFragment);
        // bottomNavigationView is a static field on MainActivity, so it holds the view of the most
        // recently created MainActivity, here the one from main().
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
        // Expects an empty string, not the null default. The key must therefore be written even
        // though this account was made without a photo.
        assertEquals("", userInfo.getString("photo", null));
    }

    @Test
    public void menusOpenTheirScreensAndLinks() throws Exception {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.aboutappMenu);
        assertEquals(AppaboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_View)).getMenu()
                .performIdentifierAction(R.id.callDrawer, 0);
        // A drawer item fires its listener through performIdentifierAction. The dial Intent must
        // carry the owner_phone string resource as a tel: URI.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.owner_phone), dial.getData().toString());

        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_View)).getMenu()
                .performIdentifierAction(R.id.exitDrawer, 0);
        // getLatestDialog returns the most recently shown dialog. It is the exit confirmation only
        // because the drawer action just opened it.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.yesTV).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void profileShowsAndEditsTheUser() throws Exception {
        MainActivity main = main();
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.profileMenu);
        shown(main);
        // The profile fields fill from a network reply, so the test polls instead of asserting at
        // once.
        waitFor(() -> "রহিম".equals(((TextView) main.findViewById(R.id.userNameTV)).getText().toString()));
        assertEquals("শিক্ষক", ((TextView) main.findViewById(R.id.userProfessionTV)).getText().toString());

        click(main, R.id.editUserProfileLay);
        // The edit screen is launched with the Intent that the click on editUserProfileLay queued
        // on MainActivity.
        UserdetailsActivity details = launch(UserdetailsActivity.class, shadowOf(main).getNextStartedActivity());
        waitFor(() -> "রহিম".equals(((TextView) details.findViewById(R.id.userNameET)).getText().toString()));
        type(details, R.id.userNameET, "করিম");
        click(details, R.id.userSaveLay);
        // Reads the record back from the server rather than the screen, so the check passes only
        // once the save has reached the server.
        waitFor(() -> userInfo().optString("name").equals("করিম"));

        // A fresh screen without an Intent. Its name field waiting for "করিম" shows that it loads
        // the value saved in the step before.
        UserdetailsActivity withPhoto = launch(UserdetailsActivity.class);
        waitFor(() -> "করিম".equals(((TextView) withPhoto.findViewById(R.id.userNameET)).getText().toString()));
        click(withPhoto, R.id.signupUserProfilePicUpload);
        pickImage(withPhoto);
        click(withPhoto, R.id.userSaveLay);
        // The photo field starts empty (see mainKeepsTheUserForThePostingScreens), so any
        // non-empty value shows the picked image was uploaded.
        waitFor(() -> !userInfo().optString("photo").isEmpty());

        UserdetailsActivity offline = launch(UserdetailsActivity.class);
        waitFor(() -> "করিম".equals(((TextView) offline.findViewById(R.id.userNameET)).getText().toString()));
        // The server is stopped before saving so the request fails. The error toast must appear
        // and the screen must stay open, unlike a successful save.
        server.stop();
        click(offline, R.id.userSaveLay);
        waitForToast("SERVER ERROR! TRY AGAIN.");
        assertFalse(offline.isFinishing());
    }

    private static JSONObject userInfo() throws Exception {
        // Fetches the stored user as a JSONObject. The number and password must match the account
        // made in main().
        return new JSONObject(post("user_info.php", "action", "action", "number", NUMBER, "password", "secret"));
    }

    @Test
    public void logOutAsksForSignInAtTheNextStart() throws Exception {
        MainActivity main = main();
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.profileMenu);
        shown(main);
        click(main, R.id.logoutProfile);
        // Log-out itself starts SigninActivity.
        assertEquals(SigninActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A fresh SplashActivity also routes to SigninActivity. This shows the stored sign-in was
        // cleared, not just that a screen was shown.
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
        // The email link is wrapped in a chooser, so the outer action is ACTION_CHOOSER rather
        // than the send action inside it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        click(main, R.id.sms_dev);
        // The SMS link opens the pageInboxLink string resource as its data, so the Intent's data
        // string is compared with that resource.
        assertEquals(main.getString(R.string.pageInboxLink), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void browserOpensTheUrlItIsGiven() {
        BrowserActivity byExtra = launch(BrowserActivity.class,
                new Intent(context(), BrowserActivity.class).putExtra("url", "https://news.example/"));
        assertEquals("https://news.example/", shadowOf((WebView) byExtra.findViewById(R.id.webView)).getLastLoadedUrl());
        // Second source: the static website_url, used when the Intent has no extra. Being static,
        // the value stays set after this test unless something resets it.
        BrowserActivity.website_url = "https://localguide.example/";
        BrowserActivity byField = launch(BrowserActivity.class);
        assertEquals("https://localguide.example/", shadowOf((WebView) byField.findViewById(R.id.webView)).getLastLoadedUrl());
        assertFalse(byField.isFinishing());
    }

    /** Clicks the screen's view whose text or description is that word (its layout's onClick handler) and checks that the screen closes. */
    private static void closesBy(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on text that contains the word, as well as
        // on content descriptions. So "back" also finds views labelled "Back" or "Go back".
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Exactly one match is required, with the screen's class name as the failure message. A
        // second view containing the word would fail the check even if the screen can still be
        // closed.
        assertEquals(screen.getClass().getSimpleName(), 1, found.size());
        found.get(0).performClick();
        assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
    }

    @Test
    public void backAndCancelViewsCloseTheirScreens() throws Exception {
        // The admin forms listed below are opened while signed in as the admin.
        signedInAsAdmin();
        for (Class<? extends Activity> form : List.of(AddHistory.class, NotificationAdmin.class, TodayAdmin.class,
                DiagnosticadminActivity.class, HospitaladminActivity.class, ShoppingadminActivity.class, ShoppingoldadminActivity.class,
                ServiceAdmin.class, CourierAdmin.class, BusTimetableAdd.class, HoteladminActivity.class, PallibidyutAdmin.class,
                FireserviceAdmin.class, TouristAdmin.class, RestaurantAdmin.class, ParlarAdmin.class, NurseryadminActivity.class,
                LawyerAdmin.class, MechanicAdmin.class, EntrepreneurAdmin.class)) {
            // Every listed form must have one view labelled back that finishes it.
            closesBy(launch(form), "back");
        }
        // Only these three forms are checked for a separate cancel view as well.
        for (Class<? extends Activity> form : List.of(AddHistory.class, NotificationAdmin.class, TodayAdmin.class)) {
            closesBy(launch(form), "cancel");
        }
        UserdetailsActivity profile = launch(UserdetailsActivity.class);
        click(profile, R.id.userCancelLay);
        assertTrue(profile.isFinishing());

        // Seeds one spot with an empty photo URL so the tourist list has a row whose details can
        // be opened.
        post("ads_upload.php", "action", "tourist", "touristName", "সোনামসজিদ", "touristUpazila", "শিবগঞ্জ",
                "touristPhotoUrl", "", "user_number", ADMIN_NUMBER, "post_time", "1700000000000");
        TouristActivity spots = launch(TouristActivity.class);
        row(spots.findViewById(R.id.touristRecyclerView), 0).findViewById(R.id.tourDetailsTV).performClick();
        // Both the details screen, opened from the list row's Intent, and the list itself must
        // close by their back view.
        closesBy(launch(TouristdeatailsActivity.class, nextStarted(spots)), "back");
        closesBy(spots, "back");
    }
}

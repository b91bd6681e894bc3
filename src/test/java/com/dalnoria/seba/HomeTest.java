package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalnoria.seba.activities.*;
import com.dalnoria.seba.fragments.HomeFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;

/** The home grid, banners, notice and popup ad of HomeFragment. */
public class HomeTest extends AppTestBase {
    private static final Class<?>[] TILES = {DiseaseActivity.class, HospitalActivity.class, DiagnosticActivity.class,
            BloodActivity.class, TouristActivity.class, HouserentActivity.class, ShoppingActivity.class,
            FireserviceActivity.class, EmergencyserviceActivity.class, PoliceActivity.class, LawyerActivity.class,
            BrowserActivity.class, RestaurantActivity.class, CourierActivity.class, BusTimetableActivity.class,
            BusTimetableActivity.class, TodayActivity.class, HotelActivity.class, CarActivity.class, MechanicActivity.class,
            JobActivity.class, EntrepreneurActivity.class, TeacherActivity.class, ParlarActivity.class,
            NurseryActivity.class, FlatActivity.class, PallibidyutActivity.class, VideoActivity.class,
            EducationActivity.class, HistoryActivity.class};

    static final String PHOTO = Base64.getMimeEncoder().encodeToString(new byte[600]);

    private MainActivity home() throws Exception {
        HomeFragment.homeAdShow = "NO";
        signUp("01833333333", "secret", "রহিম");
        return signedIn("01833333333", "secret");
    }

    @Test
    public void everyTileOpensItsScreen() throws Exception {
        MainActivity main = home();
        RecyclerView grid = main.findViewById(R.id.homeRecyclerView);
        assertEquals(30, grid.getAdapter().getItemCount());
        for (int i = 0; i < TILES.length; i++) {
            grid.scrollToPosition(i);
            waitFor(() -> true);
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.homeItemCV).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals("tile " + i, TILES[i].getName(), next.getComponent().getClassName());
            if (i == 15) assertEquals("trainTimetable", BusTimetableActivity.type);
            Activity screen = Robolectric.buildActivity(TILES[i].asSubclass(Activity.class), next).setup().get();
            waitFor(() -> true);
            assertTrue(screen.getWindow().getDecorView().isShown());
        }
    }

    private static int slides(MainActivity main) {
        ViewGroup slider = main.findViewById(R.id.homeImageSlider);
        return ((ViewPager2) slider.getChildAt(0)).getAdapter().getItemCount();
    }

    @Test
    public void bannersShowAndOnlyAnAdminMayChangeThem() throws Exception {
        post("banner_upload.php", "action", "home", "photo", PHOTO);
        MainActivity main = home();
        waitFor(() -> slides(main) == 1);
        waitFor(() -> true);
        assertEquals(View.GONE, main.findViewById(R.id.addBannerFAB).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.deleteBannerFAB).getVisibility());
    }

    @Test
    public void adminAddsAndDeletesABanner() throws Exception {
        HomeFragment.homeAdShow = "NO";
        MainActivity main = signedInAsAdmin();
        waitFor(() -> main.findViewById(R.id.addBannerFAB).getVisibility() == View.VISIBLE);
        click(main, R.id.addBannerFAB);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        add.findViewById(R.id.adBannerCV).performClick();
        pickImage(main);
        add.findViewById(R.id.isSubmit).performClick();
        waitFor(() -> banners().length() == 1);

        click(main, R.id.deleteBannerFAB);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewIS);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.deleteBannerCV).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> banners().length() == 0);
    }

    private static JSONArray banners() throws Exception {
        return new JSONArray(post("banner_list.php", "action", "home"));
    }

    @Test
    public void noticeShowsAndAdminChangesIt() throws Exception {
        post("notice_update.php", "action", "setNotice", "notice", "আজ হাসপাতাল বন্ধ");
        HomeFragment.homeAdShow = "NO";
        MainActivity main = signedInAsAdmin();
        TextView marquee = main.findViewById(R.id.marqueeTextView);
        waitFor(() -> marquee.getText().toString().equals("আজ হাসপাতাল বন্ধ"));
        click(main, R.id.noticeTV);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.disclaimerET) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.disclaimerET)).setText("নতুন নোটিশ");
        dialog.findViewById(R.id.okayFD).performClick();
        waitFor(() -> notice().equals("নতুন নোটিশ"));
    }

    private static String notice() throws Exception {
        return new JSONArray(post("notice_update.php", "action", "getNotice")).getJSONObject(0).getString("notice");
    }

    @Test
    public void popupAdShowsOncePerRunAndAdminReplacesIt() throws Exception {
        HomeFragment.homeAdShow = "YES";
        MainActivity main = signedInAsAdmin();
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing() && popup.findViewById(R.id.homeAdIV) != null);
        assertEquals("NO", HomeFragment.homeAdShow);
        View upload = popup.findViewById(R.id.homeAdIVUpload);
        waitFor(() -> upload.getVisibility() == View.VISIBLE);
        upload.performClick();
        AlertDialog replace = (AlertDialog) ShadowDialog.getLatestDialog();
        replace.findViewById(R.id.adBannerCV).performClick();
        pickImage(main);
        replace.findViewById(R.id.isSubmit).performClick();
        waitFor(() -> new JSONArray(post("banner_list.php", "action", "popup")).length() == 1);

        // The user leaves home for the profile before the popup's reply lands: the app keeps running.
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.notificationMenu);
        HomeFragment.homeAdShow = "YES";
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.homeMenu);
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.profileMenu);
        main.getSupportFragmentManager().executePendingTransactions();
        settle();
    }
}

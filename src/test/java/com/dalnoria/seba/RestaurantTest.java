/*
 * Exercises the restaurant screen against the server. Rows are seeded with ads_upload.php and
 * given a status with ads_update.php. RestaurantActivity is then opened as a plain user, a
 * moderator or the admin, and the tests check the list, search, map and call intents, the add
 * form, the owner's popup menu and the admin's status menu. After each change the server list is
 * read back. asUser and asAdmin only store the sign-in rather than signing in on screen. The list
 * helper scrolls every row into view, so rows the viewer may not see drop out before counts are
 * compared. Banners go through banner_upload.php and banner_list.php.
 */
package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.RestaurantActivity;
import com.dalnoria.seba.admin.RestaurantAdmin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Base64;

/** Restaurants: the list by role, search, details and contact, the free add form, owner edit and delete, moderation, banners. */
public class RestaurantTest extends AppTestBase {
    /**
     * The same MIME Base64 text serves as the photo of every seeded restaurant and banner; the
     * tests count rows and never inspect the picture.
     */
    private static final String PHOTO = Base64.getMimeEncoder().encodeToString(new byte[600]);
    /**
     * USER is the signed-in viewer in most tests; OTHER owns restaurants that USER may see but not
     * manage.
     */
    private static final String USER = "01844444444", OTHER = "01855555555";

    /** A restaurant as RestaurantAdmin uploads it, given that status; returns its id. */
    private static String restaurant(String name, String upazila, String owner, String status) throws Exception {
        // The upload sends no status field; the status comes from the ads_update.php call below,
        // once the id is known.
        post("ads_upload.php", "action", "restaurant", "restaurantName", name, "restaurantNumber", "01700000008",
                "restaurantUpazila", upazila, "restaurantAddress", "বড় ইন্দারা মোড়", "restaurantMenu", "কালাই রুটি",
                "restaurantService", "হোম ডেলিভারি", "restaurantOpen", "সকাল ৮টা - রাত ১১টা", "restaurantPhotoUrl", PHOTO,
                "user_number", owner, "post_time", String.valueOf(System.currentTimeMillis()));
        JSONArray all = restaurants();
        // The new row is taken to be the last one listed, so this depends on ads_list.php
        // returning restaurants in upload order. Tests rely on the same order when they expect the
        // first seeded restaurant at row 0.
        String id = all.getJSONObject(all.length() - 1).getString("id");
        post("ads_update.php", "action", "restaurant_status", "id", id, "status", status);
        return id;
    }

    private static JSONArray restaurants() throws Exception {
        return new JSONArray(post("ads_list.php", "action", "restaurant"));
    }

    /**
     * Scans the whole list; null means no row has that id, which the delete tests use as proof of
     * removal.
     */
    private static JSONObject byId(String id) throws Exception {
        JSONArray all = restaurants();
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list once the user has scrolled through it (rows hidden from the viewer go as they are bound). */
    private static RecyclerView list(RestaurantActivity activity, int count) {
        // Each pass scrolls to every position so each row gets bound. Binding can remove rows the
        // viewer may not see and shrink the adapter, so passes repeat until a whole pass ends with
        // the count it started with. Example: three seeded, one Payment Due, a plain user. The
        // first pass starts at 3 and ends at 2; the second starts and ends at 2, and the assertion
        // compares that 2 with count.
        RecyclerView list = activity.findViewById(R.id.restaurantRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        int seen;
        do {
            seen = list.getAdapter().getItemCount();
            for (int i = 0; i < seen; i++) {
                list.scrollToPosition(i);
                // The condition is already true, so this call is kept only for its side effect
                // between scrolls, before the next position is requested.
                waitFor(() -> true);
            }
            // Settling after the pass lets removals triggered by the last bound rows land before
            // the loop compares counts.
            settle();
        } while (list.getAdapter().getItemCount() != seen);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /** A user signed in (the restaurant screens read only the stored number and password). */
    private static void asUser(String number) throws Exception {
        // signUp registers the account on the server first, so the stored credentials match a real
        // user when the screen checks them.
        signUp(number, "secret", "রহিম");
        storeSignIn(number, "secret");
    }

    private static void asAdmin() throws Exception {
        // Unlike asAdmin in the services tests, this one also signs up the admin account before
        // storing its credentials.
        signUp(ADMIN_NUMBER, ADMIN_PASSWORD, "Admin");
        storeSignIn(ADMIN_NUMBER, ADMIN_PASSWORD);
    }

    /**
     * Only Approved restaurants reach a plain user. Of the three seeded, the Payment Due one is
     * dropped, leaving 2, and the status label stays hidden.
     */
    @Test
    public void userSeesApprovedRestaurantsSearchesAndContactsOne() throws Exception {
        restaurant("রাঁধুনি", "শিবগঞ্জ", OTHER, "Approved");
        restaurant("ভোজন বিলাস", "নাচোল", OTHER, "Payment Due");
        restaurant("কালাই ঘর", "চাঁপাইনবাবগঞ্জ সদর", OTHER, "Approved");
        asUser(USER);
        RestaurantActivity activity = launch(RestaurantActivity.class);
        RecyclerView list = list(activity, 2);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.statusTV).getVisibility());

        ((SearchView) activity.findViewById(R.id.restaurantSearchView)).setQuery("সদর", false);
        // The query set just above, without submitting, filters at once. It matches only the
        // restaurant whose upazila contains it, so search covers the upazila field as well as
        // names.
        assertEquals(1, list.getAdapter().getItemCount());
        View restaurant = row(list, 0);
        assertEquals("কালাই ঘর", text(restaurant, R.id.restaurantNameTV));
        restaurant.findViewById(R.id.restaurantMapTV).performClick();
        // The map link queries by the restaurant's name, not its address.
        assertEquals("geo:0,0?q=কালাই ঘর", nextStarted(activity).getData().toString());

        restaurant.findViewById(R.id.restaurantDetailsTV).performClick();
        Dialog details = dialog();
        // The details dialog's fields are found under its content view; menu and service are the
        // values restaurant() seeded.
        assertEquals("কালাই রুটি", text(details.findViewById(android.R.id.content), R.id.restaurantMenuTV));
        assertEquals("হোম ডেলিভারি", text(details.findViewById(android.R.id.content), R.id.restaurantServiceTV));
        details.findViewById(R.id.restaurantCallNow).performClick();
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The call button dials the seeded number through a dial intent rather than calling
        // directly.
        assertEquals("tel:01700000008", call.getDataString());
    }

    /**
     * A moderator is registered through ads_upload.php with action moderator. Such a user sees
     * rows of every status with the label shown, but tapping the menu icon opens nothing.
     */
    @Test
    public void moderatorSeesEveryStatusButOnlyAnAdminModerates() throws Exception {
        restaurant("রাঁধুনি", "শিবগঞ্জ", OTHER, "Approved");
        restaurant("ভোজন বিলাস", "নাচোল", OTHER, "Pending");
        post("ads_upload.php", "action", "moderator", "number", USER, "password", "secret");
        asUser(USER);
        RestaurantActivity activity = launch(RestaurantActivity.class);
        View pending = row(list(activity, 2), 1);
        assertEquals("Pending", text(pending, R.id.statusTV));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.statusTV).getVisibility());
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        pending.findViewById(R.id.menuIV).performClick();
        settle();
        // A new popup would replace the latest one recorded, so the same instance before and after
        // means no menu opened.
        assertSame(before, ShadowPopupMenu.getLatestPopupMenu());

        asAdmin();
        // After switching to the admin, the same two rows are listed; list asserts the count.
        list(launch(RestaurantActivity.class), 2);
    }

    /**
     * Any user may post once the agreement dialog is accepted. The upload is stored as Pending
     * under the poster's number.
     */
    @Test
    public void anyUserPostsForFreeAfterAgreeing() throws Exception {
        asUser(USER);
        RestaurantActivity activity = launch(RestaurantActivity.class);
        click(activity, R.id.restaurantAddButton);
        dialog().findViewById(R.id.iAgreeBTN).performClick();
        RestaurantAdmin form = launch(RestaurantAdmin.class, nextStarted(activity));
        click(form, R.id.restaurantSubmit);
        waitForToast("ফটো সিলেক্ট করুন");
        click(form, R.id.restaurantLogoUploadCV);
        pickImage(form);
        type(form, R.id.restaurantNameET, "পদ্মা হোটেল");
        type(form, R.id.restaurantNumberET, "01766666666");
        click(form, R.id.restaurantSubmit);
        // The form checks the photo first, then the upazila, then the other fields. Address and
        // menu are still empty when this toast appears.
        waitForToast("উপজেলা সিলেক্ট করুন");
        ((Spinner) form.findViewById(R.id.restaurantUpazilaSpinner)).setSelection(4);
        // Position 4 of this spinner is stored as নাচোল, as asserted below.
        type(form, R.id.restaurantAddressET, "নাচোল বাজার");
        type(form, R.id.restaurantMenuET, "ভাত, মাছ");
        type(form, R.id.restaurantServiceET, "");
        // An empty service field gets an error on the field itself instead of a toast.
        click(form, R.id.restaurantSubmit);
        assertEquals("খালি রাখা যাবে না", ((TextView) form.findViewById(R.id.restaurantServiceET)).getError().toString());
        type(form, R.id.restaurantServiceET, "বসে খাওয়া");
        type(form, R.id.restaurantOpenET, "সারাদিন");
        click(form, R.id.restaurantSubmit);
        // The upload finishes asynchronously, so the server list is polled until the row appears.
        waitFor(() -> restaurants().length() == 1);
        JSONObject posted = restaurants().getJSONObject(0);
        assertEquals("পদ্মা হোটেল", posted.getString("name"));
        assertEquals("নাচোল", posted.getString("upazila"));
        assertEquals(USER, posted.getString("user_number"));
        assertEquals("Pending", posted.getString("status"));
        // photo holds a file name under photos/restaurant_photos/, and that file must be served
        // and non-empty.
        assertTrue(get("photos/restaurant_photos/" + posted.getString("photo")).length > 0);
        dialog().findViewById(R.id.backToHomeSuccess).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(form).getComponent().getClassName());
    }

    /**
     * USER's restaurant sits at row 0 by upload order and OTHER's at row 1, where a long press
     * opens no menu.
     */
    @Test
    public void ownerEditsAndDeletesARestaurantOthersCannot() throws Exception {
        String own = restaurant("রাঁধুনি", "শিবগঞ্জ", USER, "Approved");
        restaurant("কালাই ঘর", "চাঁপাইনবাবগঞ্জ সদর", OTHER, "Approved");
        asUser(USER);
        RestaurantActivity activity = launch(RestaurantActivity.class);
        RecyclerView list = list(activity, 2);
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        row(list, 1).findViewById(R.id.itemCV).performLongClick();
        settle();
        assertSame(before, ShadowPopupMenu.getLatestPopupMenu());

        // A long press on the owner's own card opens the menu; its update option shows an edit
        // dialog filled from the stored row.
        chooseFromMenu(row(list, 0).findViewById(R.id.itemCV), true, R.id.updateUserOption);
        Dialog edit = dialog();
        assertEquals("কালাই রুটি", ((TextView) edit.findViewById(R.id.restaurantMenuET)).getText().toString());
        ((TextView) edit.findViewById(R.id.restaurantMenuET)).setText("কালাই রুটি, হাঁসের মাংস");
        edit.findViewById(R.id.updateUserUpdateNow).performClick();
        waitForToast("SUCCESSFULLY UPDATED!");
        assertEquals("কালাই রুটি, হাঁসের মাংস", byId(own).getString("menu"));

        // Delete asks for confirmation first; afterwards the id is gone and only OTHER's
        // restaurant remains.
        chooseFromMenu(row(list, 0).findViewById(R.id.itemCV), true, R.id.deleteUserOption);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertEquals(null, byId(own));
        assertEquals(1, restaurants().length());
    }

    /**
     * The admin taps the menu icon instead of long-pressing. Each status step restarts
     * RestaurantActivity, yet the menu view from the first screen is reused for every step.
     */
    @Test
    public void adminApprovesPendsDeclinesMarksDueAndDeletes() throws Exception {
        String id = restaurant("ভোজন বিলাস", "নাচোল", OTHER, "Pending");
        asAdmin();
        RestaurantActivity activity = launch(RestaurantActivity.class);
        View menu = row(list(activity, 1), 0).findViewById(R.id.menuIV);
        // Each step holds the R.id field name of the menu item, the status the server should then
        // store, and the toast, e.g. pending, Pending, Successfully Pending!.
        String[][] steps = {{"approve", "Approved", "Successfully Approved!"}, {"pending", "Pending", "Successfully Pending!"},
                {"decline", "Declined", "Successfully Declined!"}, {"paymentDue", "Payment Due", "Payment Due Selected!"}};
        for (String[] step : steps) {
            // The item id is read by reflection from R.id, so renaming a menu item makes getField
            // throw NoSuchFieldException.
            chooseFromMenu(menu, false, R.id.class.getField(step[0]).getInt(null));
            waitForToast(step[2]);
            assertEquals(step[1], byId(id).getString("status"));
            assertEquals(RestaurantActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        }
        chooseFromMenu(menu, false, R.id.delete);
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertEquals(0, restaurants().length());
    }

    /**
     * The slider's first child is a ViewPager2, and its adapter size is the number of banners
     * shown.
     */
    private static int slides(RestaurantActivity activity) {
        ViewGroup slider = activity.findViewById(R.id.restaurantImageSlider);
        return ((ViewPager2) slider.getChildAt(0)).getAdapter().getItemCount();
    }

    private static JSONArray banners() throws Exception {
        return new JSONArray(post("banner_list.php", "action", "restaurant"));
    }

    @Test
    public void bannersShowAndOnlyAnAdminAddsAndDeletesThem() throws Exception {
        // One banner is uploaded straight to the server; a plain user then sees it as a single
        // slide, with both banner buttons hidden.
        post("banner_upload.php", "action", "restaurant", "photo", PHOTO);
        asUser(USER);
        RestaurantActivity user = launch(RestaurantActivity.class);
        waitFor(() -> slides(user) == 1);
        settle();
        assertEquals(View.GONE, user.findViewById(R.id.addBannerFAB).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.deleteBannerFAB).getVisibility());

        asAdmin();
        RestaurantActivity activity = launch(RestaurantActivity.class);
        // The admin's banner buttons become visible only after a wait, so the add button is not
        // clicked before then.
        waitFor(() -> activity.findViewById(R.id.addBannerFAB).getVisibility() == View.VISIBLE);
        click(activity, R.id.addBannerFAB);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        add.findViewById(R.id.adBannerCV).performClick();
        // The picked image is delivered to the activity, not the dialog, so pickImage is given the
        // activity.
        pickImage(activity);
        add.findViewById(R.id.isSubmit).performClick();
        waitFor(() -> banners().length() == 2);

        click(activity, R.id.deleteBannerFAB);
        RecyclerView slider = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewIS);
        // The delete dialog loads its list asynchronously; the wait ends once both banners are in
        // it.
        waitFor(() -> slider.getAdapter() != null && slider.getAdapter().getItemCount() == 2);
        row(slider, 0).findViewById(R.id.deleteBannerCV).performClick();
        confirm();
        waitForToast("SUCCESSFULLY DELETED!");
        assertEquals(1, banners().length());
    }
}
